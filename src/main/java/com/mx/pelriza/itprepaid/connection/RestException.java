/*
 * Unchecked exception that carries an integer error code and a message text for callers to read.
 * The constructor only stores the message, so the error code stays 0 until setErrorCode is called.
 * The message is not passed to RuntimeException, so getMessage() returns null; read it through
 * getMessageError.
 */
package com.mx.pelriza.itprepaid.connection;

public class RestException extends RuntimeException{
    
    private static final long serialVersionUID = -8171858184911610003L;
    private int errorCode;

    private String messageError;

    public RestException(String messageError) {
        this.messageError = messageError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessageError() {
        // A null message, whether given to the constructor or set later, yields this fixed
        // fallback text instead of null.
        if(messageError == null)
            return "Servicio no disponible, por favor intenta mas tarde.";
        return messageError;
    }

    public void setMessageError(String messageError) {
        this.messageError = messageError;
    }
    
}
