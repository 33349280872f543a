/*
 * Plain data holder for a postal address. It stores the street, exterior and interior numbers,
 * colonia, municipio and estado, each with a text id, plus the postal code, an address type id,
 * free-text reference fields and a linked NegocioTo. Every value is a string set and read through
 * accessors, except the NegocioTo. getDireccon is the only derived member; it joins the display
 * parts into two lines of text.
 */
package com.mx.pelriza.itprepaid.model;

public class Direccion {

	private String idDireccion;
	private String calle;

	private String noExterior;
	private String noInterior;
	private String colonia;
	/**
	 * The idcolonia, idmunicipio and idestado ids sit beside their names; getDireccon uses only
	 * the names.
	 */
	private String idcolonia;
	private String municipio;
	private String idmunicipio;
	private String estado;
	private String idestado;
	private String codigoPostal;
	private String idTipoDomicilio;
	private String conocida;
	private String referencia;
	private String datosAdicionales1;
	private String datosAdicionales2;
	/**
	 * Holds the NegocioTo reference passed to setNegocioTO; the field is null until set.
	 */
	private NegocioTo negocioTO;

	public String getIdDireccion() {
		return idDireccion;
	}

	public void setIdDireccion(String idDireccion) {
		this.idDireccion = idDireccion;
	}

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getNoExterior() {
		return noExterior;
	}

	public void setNoExterior(String noExterior) {
		this.noExterior = noExterior;
	}

	public String getNoInterior() {
		return noInterior;
	}

	public void setNoInterior(String noInterior) {
		this.noInterior = noInterior;
	}

	public String getColonia() {
		return colonia;
	}

	public void setColonia(String colonia) {
		this.colonia = colonia;
	}

	public String getIdcolonia() {
		return idcolonia;
	}

	public void setIdcolonia(String idcolonia) {
		this.idcolonia = idcolonia;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getIdmunicipio() {
		return idmunicipio;
	}

	public void setIdmunicipio(String idmunicipio) {
		this.idmunicipio = idmunicipio;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getIdestado() {
		return idestado;
	}

	public void setIdestado(String idestado) {
		this.idestado = idestado;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public String getIdTipoDomicilio() {
		return idTipoDomicilio;
	}

	public void setIdTipoDomicilio(String idTipoDomicilio) {
		this.idTipoDomicilio = idTipoDomicilio;
	}

	public String getConocida() {
		return conocida;
	}

	public void setConocida(String conocida) {
		this.conocida = conocida;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getDatosAdicionales1() {
		return datosAdicionales1;
	}

	public void setDatosAdicionales1(String datosAdicionales1) {
		this.datosAdicionales1 = datosAdicionales1;
	}

	public String getDatosAdicionales2() {
		return datosAdicionales2;
	}

	public void setDatosAdicionales2(String datosAdicionales2) {
		this.datosAdicionales2 = datosAdicionales2;
	}

	public String getDireccon() {
		// Joins calle, noExterior, noInterior, colonia and municipio with single spaces, then a
		// newline, then estado and codigoPostal. Null parts print as "null". For example,
		// "Juarez", "10", null, "Centro", "Toluca", "Mexico" and "50000" give "Juarez 10 null
		// Centro Toluca", a newline, then "Mexico 50000".
		return this.getCalle() + " " + this.getNoExterior() + " " + this.getNoInterior() + " " + this.getColonia()
				+ " " + this.getMunicipio() + "\n" + this.getEstado() + " " + this.getCodigoPostal();
	}

	public NegocioTo getNegocioTO() {
		return negocioTO;
	}

	public void setNegocioTO(NegocioTo negocioTO) {
		this.negocioTO = negocioTO;
	}
}
