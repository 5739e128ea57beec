/*
 * Mutable record of one HTTP response: status code and reason phrase (200 and "OK" until set),
 * body bytes or a file, headers, an open stream, attempt count and state flags. Most setters
 * return this so calls can be chained. markFinished and reset toggle the finished flag, and reset
 * also closes any stream so the object can be prepared for another use.
 */
package app.net.http;

import java.io.Closeable;
import java.io.File;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import com.androidquery.util.AQUtility;

public class HttpResponse2{

    private File file;
    private byte[] content;
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    private Closeable stream;
    private Header[] headers;
    private int attempts;
    private long startTime;
    private boolean fromCache;
    private boolean reusable;
    private boolean finished;

    public HttpResponse2(){
        new Date();
        // A new response counts as its first attempt.
        attempts = 1;
        startTime = System.currentTimeMillis();
    }

    public HttpResponse2 setStatusCode(int code){
        statusCode = code;
        return this;
    }
    protected HttpResponse2 setClient(DefaultHttpClient client){
        return this;
    }
    protected HttpResponse2 setHttpContext(HttpContext context){
        return this;
    }
    protected HttpResponse2 setAttempts(int attempts){
        this.attempts = attempts;
        return this;
    }
    protected HttpResponse2 setCharset(String charset){
       return this;
    }

    public HttpResponse2 setReasonPhrase(String reasonPhrase){
        this.reasonPhrase = reasonPhrase;
        return this;
    }

    public byte[] getContent(){
        return this.content;
    }

    protected boolean isFinished(){
        return finished;
    }

    protected File getFile(){
        return file;
    }

    protected boolean isFromCache(){
        return fromCache;
    }

    public String getReasonPhrase(){
        return reasonPhrase;
    }

    protected boolean isReusable(){
        return reusable;
    }

    public int getAttempts(){
        return attempts;
    }
    /**
     * Clears finished, then closes and drops any stream left from earlier use.
     */
    protected  HttpResponse2 reset(){
        long time = System.currentTimeMillis();
        finished = false;
        closeStream();
        return this;
    }

    protected HttpResponse2 setReusable(boolean enable){
        this.reusable = enable;
        return this;
    }
    /**
     * Finishing also turns off reusable, so a finished response does not report itself as reusable
     * until setReusable is called again.
     */
    public HttpResponse2 markFinished(){
        long time = System.currentTimeMillis();
        finished = true;
        reusable = false;
        return this;
    }

    public int getStatusCode(){
        return statusCode;
    }

    protected HttpResponse2 setHeaders(Header[] headerArray){
        headers = headerArray;
        return this;
    }

    protected void setStream(Closeable is){
        stream = is;
    }


    protected HttpResponse2 setLastModified(Date lastModified){
        return this;
    }

    /**
     * The field is nulled after closing so the response no longer holds the stream.
     */
    public void closeStream(){
        AQUtility.close(stream);
        stream = null;
    }

    protected HttpResponse2 setFollowRedirects(boolean follow){
        return this;
    }

    protected HttpResponse2 setRequestTag(String tag) {
        return this;
    }


    /**
     * Case-insensitive linear search that returns the first header with a matching name, so
     * "content-type" matches "Content-Type". It returns null when no headers are set or none
     * match, and name must be non-null.
     */
    public String getHeader(String name){
        if(headers == null) return null;
        for(int i=0; i<headers.length; i++){
            Header h = headers[i];
            if(name.equalsIgnoreCase(h.getName())){
                return h.getValue();
            }
        }
        return null;
    }

    protected HttpResponse2 setContent(byte[] content) {
        this.content = content;
        return this;
    }
    protected HttpResponse2 setFile(File file){
        this.file = file;
        return this;
    }
}
