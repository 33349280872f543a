/*
 * Plain data holder for drawer configuration: showHelp and showTutorial switches, a ticket message
 * text, and a tutorial URL.
 */
package com.mx.pelriza.itprepaid.model;

public class ConfigBaseDrawer {

	/**
	 * Both booleans default to false until they are set.
	 */
	private boolean showHelp;

	private String ticketMessage;

	private boolean showTutorial;

	private String tutorialURL;

	public boolean isShowHelp() {
		return showHelp;
	}

	public void setShowHelp(boolean showHelp) {
		this.showHelp = showHelp;
	}

	public boolean isShowTutorial() {
		return showTutorial;
	}

	public void setShowTutorial(boolean showTutorial) {
		this.showTutorial = showTutorial;
	}

	public String getTicketMessage() {
		return ticketMessage;
	}

	public void setTicketMessage(String ticketMessage) {
		this.ticketMessage = ticketMessage;
	}

	public String getTutorialURL() {
		return tutorialURL;
	}

	public void setTutorialURL(String tutorialURL) {
		this.tutorialURL = tutorialURL;
	}

}
