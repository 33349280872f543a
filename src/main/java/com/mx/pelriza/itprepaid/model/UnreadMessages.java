/*
 * Holds a single unread-message count as an Integer, so it stays null until set.
 */
package com.mx.pelriza.itprepaid.model;

public class UnreadMessages {


	private Integer messageCount;

	public Integer getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(Integer messageCount) {
		this.messageCount = messageCount;
	}


}
