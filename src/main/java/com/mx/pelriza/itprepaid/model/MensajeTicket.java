/*
 * Ticket message passed between Android components as a Parcelable, holding six string fields:
 * user, client and ticket ids, the message text, fecha and idSegTicket. writeToParcel writes the
 * six fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.mx.pelriza.itprepaid.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MensajeTicket implements Parcelable {

	private String idUsuario;
	private String idCliente;
	private String idTicket;
	private String mensaje;
	private String fecha;
	private String idSegTicket;

	/**
	 * Leaves every field null so a message can be built through the setters.
	 */
	public MensajeTicket() {

	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them. Adding, removing or
	 * swapping a field on only one side shifts every later value into the wrong field.
	 */
	public MensajeTicket(Parcel in) {
		this.idUsuario = in.readString();
		this.idCliente = in.readString();
		this.idTicket = in.readString();
		this.mensaje = in.readString();
		this.fecha = in.readString();
		this.idSegTicket = in.readString();
	}

	public String getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(String idCliente) {
		this.idCliente = idCliente;
	}

	public String getIdTicket() {
		return idTicket;
	}

	public void setIdTicket(String idTicket) {
		this.idTicket = idTicket;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getIdSegTicket() {
		return idSegTicket;
	}

	public void setIdSegTicket(String idSegTicket) {
		this.idSegTicket = idSegTicket;
	}

	@Override
	public int describeContents() {
		// The message writes no file descriptors, so it reports no special content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.idUsuario);
		dest.writeString(this.idCliente);
		dest.writeString(this.idTicket);
		dest.writeString(this.mensaje);
		dest.writeString(this.fecha);
		dest.writeString(this.idSegTicket);
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
	 * newArray supplies correctly typed arrays.
	 */
	public static final Creator<MensajeTicket> CREATOR = new Creator<MensajeTicket>() {
		@Override
		public MensajeTicket createFromParcel(Parcel source) {
			return new MensajeTicket(source);
		}

		@Override
		public MensajeTicket[] newArray(int size) {
			return new MensajeTicket[size];
		}
	};
}
