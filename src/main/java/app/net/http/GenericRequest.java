/*
 * Binds AbstractRequest's result to any type T, with itself as the self type.
 */
package app.net.http;

public class GenericRequest<T> extends AbstractRequest<T, GenericRequest<T>> {

}
