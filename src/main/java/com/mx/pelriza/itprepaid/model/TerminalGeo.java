/*
 * Data holder for a terminal report: compania, senal and pila strings, plus an array of
 * Localizacion entries. Each Localizacion holds a fecha string and the latitude and longitude as
 * doubles.
 */
package com.mx.pelriza.itprepaid.model;

public class TerminalGeo {

	private String compania;
	private String senal;
	private String pila;
	/**
	 * setLocalizacion stores the array reference it is given; the field is null until set.
	 */
	private Localizacion[] localizacion;

	public String getPila() {
		return pila;
	}

	public void setPila(String pila) {
		this.pila = pila;
	}

	public String getSenal() {
		return senal;
	}

	public void setSenal(String senal) {
		this.senal = senal;
	}

	public String getCompania() {
		return compania;
	}

	public void setCompania(String compania) {
		this.compania = compania;
	}

	public Localizacion[] getLocalizacion() {
		return localizacion;
	}

	public void setLocalizacion(Localizacion[] localizacion) {
		this.localizacion = localizacion;
	}

	/**
	 * Localizacion is a non-static inner class, so creating one with new needs an enclosing
	 * TerminalGeo instance, as in outer.new Localizacion(). Its coordinates default to 0.0 until
	 * set.
	 */
	public class Localizacion {
		private String fecha;
		private double ultimaLatitud;
		private double ultimaLongitud;

		public String getFecha() {
			return fecha;
		}

		public void setFecha(String fecha) {
			this.fecha = fecha;
		}

		public double getUltimaLatitud() {
			return ultimaLatitud;
		}

		public void setUltimaLatitud(double ultimaLatitud) {
			this.ultimaLatitud = ultimaLatitud;
		}

		public double getUltimaLongitud() {
			return ultimaLongitud;
		}

		public void setUltimaLongitud(double ultimaLongitud) {
			this.ultimaLongitud = ultimaLongitud;
		}
	}
}
