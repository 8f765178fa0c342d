/*
 * Sends queued HTTP POST requests one at a time on a single daemon worker thread that the
 * constructor starts. Any thread calls request() to append to the shared queue and wake the
 * worker. run() waits up to a second, then drains the queue in arrival order through send().
 * send() builds the body from a file, an XML-serialized object, or both, then reports to the
 * request's listener: a parsed object or raw bytes on status 200, an ErrorResponse otherwise.
 * stop() clears the flag and interrupts the worker.
 */
package com.quavatec.holidaycards;

import android.util.Log;

import com.quavatec.holidaycards.bean.ErrorResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.simpleframework.xml.core.ElementException;
import org.simpleframework.xml.core.Persister;

public class WebClient implements Runnable {

    public static final String HOST = "http://downloads.example/cards/";

    private HttpClient httpClient;
    private Persister persister;
    /**
     * Reset and reused for every XML body; only send uses it, and send is called only from run.
     */
    private ByteArrayOutputStream byteArrayOutputStream;
    /**
     * Both the FIFO queue and the monitor for wait and notifyAll; every add and remove holds its
     * lock.
     */
    private final List<WebRequest> webRequests;
    private boolean alive;
    private Thread thread;

    public WebClient() {
        httpClient = new DefaultHttpClient();
        // Disabling the stale check skips testing a pooled connection before reuse, and
        // TCP_NODELAY sends small writes without Nagle buffering.
        httpClient.getParams().setParameter("http.connection.stalecheck", false);
        httpClient.getParams().setParameter("http.tcp.nodelay", true);
        webRequests = new LinkedList<WebRequest>();
        persister = new Persister();
        byteArrayOutputStream = new ByteArrayOutputStream();
        alive = true;
        thread = new Thread(this);
        // As a daemon, the worker does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        alive = false;
        thread.interrupt();
    }

    public void run() {
        try {
            while (alive) {
                synchronized(webRequests) {
                    // The one-second timeout bounds the delay when a notify arrives while the
                    // worker is busy sending rather than waiting.
                    webRequests.wait(1000);
                }
                // Drains every queued request before waiting again; checking alive each pass lets
                // stop() halt the loop between requests.
                while (alive && !webRequests.isEmpty()) {
                    WebRequest webRequest;
                    synchronized(webRequests) {
                        webRequest = webRequests.remove(0);
                    }
                    send(webRequest);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during wait, as stop() sends, lands here and ends the loop.
            Log.e("WebClient", "Loop interrupted", e);
        }
    }

    public void request(WebRequest webRequest) {
        synchronized(webRequests) {
            webRequests.add(webRequest);
            webRequests.notifyAll();
        }
    }

    @SuppressWarnings("unchecked")
    private void send(WebRequest webRequest) {
        InputStream inputStream = null;
        try {
            HttpPost httpPost = new HttpPost(webRequest.url);
            if (webRequest.file != null) {
                File file = new File(webRequest.file);
                byte[] bytes = new byte[(int)file.length()];
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    fileInputStream.read(bytes);
                } finally {
                    fileInputStream.close();
                }
                // An XML request below replaces this body.
                httpPost.setEntity(new ByteArrayEntity(bytes));
            }
            if (webRequest.request != null) {
                httpPost.addHeader("Content-Type", "application/xml");
                byteArrayOutputStream.reset();
                persister.write(webRequest.request, byteArrayOutputStream);
                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(byteArrayOutputStream.toByteArray());
                httpPost.setEntity(byteArrayEntity);
            }
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            inputStream = httpEntity.getContent();
            try{
                if (200 == httpResponse.getStatusLine().getStatusCode()) {
                    if (webRequest.responseClass != null) {
                        Object response = persister.read(webRequest.responseClass, inputStream);
                        webRequest.listener.onResponse(response);
                    } else {
                        webRequest.listener.onResponse(read(inputStream));
                    }
                } else {
                    ErrorResponse errorResponse = persister.read(ErrorResponse.class, inputStream);
                    webRequest.listener.onError(errorResponse);
                }
            } catch (ElementException e) {
                ErrorResponse errorResponse = new ErrorResponse();
                errorResponse.setMessage(new String(read(inputStream)));
                webRequest.listener.onError(errorResponse);
            }
            // Consuming the remaining content releases the connection for reuse by the client.
            httpEntity.consumeContent();
        } catch (SocketTimeoutException e) {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setMessage("socket timeout exception");
            webRequest.listener.onError(errorResponse);
            Log.e("WebClient", "Error sending", e);
        } catch (Exception e) {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setMessage(e.getMessage());
            webRequest.listener.onError(errorResponse);
            Log.e("WebClient", "Error sending", e);
        } finally {
            // Closing the content also hands the connection back when a read or a listener failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // The connection is released even when closing fails.
                }
            }
        }
    }

    /**
     * Copies the stream into a byte array in 256-byte chunks until read returns zero or end of
     * stream.
     */
    private byte[] read(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] bb = new byte[256];
        int r;
        while ((r = is.read(bb)) > 0) {
            os.write(bb, 0, r);
        }
        return os.toByteArray();
    }
}
