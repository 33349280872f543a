package com.mx.pelriza.itprepaid.model;

/**
 * A message sent to the point of sale, shown by its content type.
 */
public class Message {

    private String messageId;
    private String message;
    private String titulo;
    /**
     * How the message is shown follows this; it is null when the reply leaves it out.
     */
    private ContentType contentType;

    public String getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    public String getTitulo() {
        return titulo;
    }

    public ContentType getContentType() {
        return contentType;
    }
}
