package com.mx.pelriza.itprepaid.model;

/**
 * The plain answer of the server to a request.
 */
public class ResponseMessage {

    /**
     * The response code is text, not a number.
     */
    private String response;
    private String message;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
