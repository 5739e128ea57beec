/*
 * Turns raw response bytes fetched from a URL into an instance of the requested type.
 */
package app.net.http;

public interface ResponseParser{
    public <T> T parse(String url, Class<T> type, String encoding, byte[] data, HttpResponse2 response);
}
