/*
 * Plain data holder for a carrier: an Integer id, a name, and a list of Integer montos.
 */
package com.mx.pelriza.itprepaid.model;

import java.util.List;

public class Carrier {

	private Integer idCarrier;
	private String carrier;
	/**
	 * setMontos stores the list reference it is given; the field is null until set.
	 */
	private List<Integer> montos;

	public Integer getIdCarrier() {
		return idCarrier;
	}

	public void setIdCarrier(Integer idCarrier) {
		this.idCarrier = idCarrier;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public List<Integer> getMontos() {
		return montos;
	}

	public void setMontos(List<Integer> montos) {
		this.montos = montos;
	}

}
