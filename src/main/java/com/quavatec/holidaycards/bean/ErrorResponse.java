/*
 * Simple XML binding for the server's error body. Because strict is false, unknown elements are
 * skipped, and a missing message element leaves the field null, which getMessage then returns.
 */
package com.quavatec.holidaycards.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Error answer of the card server, read from the body of a non-200 response:
 * &lt;ErrorResponse&gt;&lt;message&gt;...&lt;/message&gt;&lt;/ErrorResponse&gt;.
 */
@Root(name = "ErrorResponse", strict = false)
public class ErrorResponse {

    @Element(required = false)
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
