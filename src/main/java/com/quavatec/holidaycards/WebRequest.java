/*
 * Plain holder for one request: the constructor sets only the url and the listener, and callers
 * fill file, request and responseClass afterwards through the public fields.
 */
package com.quavatec.holidaycards;

/**
 * One call queued on WebClient: the url it is posted to, an optional file and XML request, the class
 * the answer is read as (null gives the raw bytes) and the listener that gets the result.
 */
public class WebRequest<T> {

    public String url;
    public String file;
    public Object request;
    public Class<T> responseClass;
    public WebListener<T> listener;

    public WebRequest(String url, WebListener<T> listener) {
        this.url = url;
        this.listener = listener;
    }
}
