/*
 * Data holder for a ticket. The id, amount, date, description and status are all kept as strings,
 * alongside a Bank and a TicketType.
 */
package com.mx.pelriza.itprepaid.model;

public class Ticket {

	private String idTicket;
	/**
	 * The amount is text, so any numeric parsing or formatting happens outside this class.
	 */
	private String amount;
	private String fechaTicket;
	private String descripcion;
	/**
	 * The status is a free string rather than a TicketStatus value, so it accepts any text.
	 */
	private String estatusTicket;
	/**
	 * The bank and ticketType references are null until their setters are called.
	 */
	private Bank bank;
	private TicketType ticketType;

	public TicketType getTicketType() {
		return ticketType;
	}

	public void setTicketType(TicketType ticketType) {
		this.ticketType = ticketType;
	}

	public Bank getBank() {
		return bank;
	}

	public void setBank(Bank bank) {
		this.bank = bank;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFechaTicket() {
		return fechaTicket;
	}

	public void setFechaTicket(String fechaTicket) {
		this.fechaTicket = fechaTicket;
	}

	public String getEstatusTicket() {
		return estatusTicket;
	}

	public void setEstatusTicket(String estatusTicket) {
		this.estatusTicket = estatusTicket;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getIdTicket() {
		return idTicket;
	}

	public void setIdTicket(String idTicket) {
		this.idTicket = idTicket;
	}

}
