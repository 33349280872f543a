/*
 * Shared string constants: short identifier strings, dialog titles, user-facing messages in
 * Spanish and a tutorial base address.
 */
package com.mx.pelriza.itprepaid.utils;

/**
 * Fields in an interface are implicitly public, static and final, so they are read as
 * ApplicationConstants.NAME or through implementing the interface.
 */
public interface ApplicationConstants {

	// GENERALS
	String idPaymentType = "idPaymentType";
	String paymentType = "paymentType";
	
    String INDEX_SERVICE_IMAGE = "index_image";

	// TITLES
	String WARNING_TITLE = "¡Advertencia!";
	String NOTIFICATION = "Notificación";
	String Devices = "Dispositivos";
	String UNSUPPORTED_ERROR = "Unsupported error";
	
	// MESSAGES
	String SERVICE_NOT_AVAILABLE = "Servicio no disponible, por favor intenta mas tarde.";
	String LOADING = "Cargando.";
	String LAST_MESSAGE = "lastMessage";  
	
	String titleAlertPermisson = "No tiene permisos para ejecutar esta acción.";	
	String titleAlertQuestion = "¿Que deseas hacer? ";
	
	String montoMarquee = "montoMarquee";
	String referenciaMarquee = "referenciaMarquee";
	String ticketCelMarquee = "ticketCelMarquee";
	String PARAM_WEB_CONTENT = "webcontent";
	
	String BASE_TUTORIAL = "http://tutorials.example/";
}
