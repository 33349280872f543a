/*
 * Fixed list of carriers, each pairing a display name with a three-digit id string. Both static
 * lookups scan values() and compare display names exactly, so the match is case-sensitive.
 */
package com.mx.pelriza.itprepaid.model;

public enum CarrierEnum {
	TELCEL("Telcel", "001"), IUSACELL("Iusacell", "002"), UNEFON("Unefon", "003"), MOVISTAR("Movistar",
			"004"), NEXTEL("Nextel", "005");

	private String carrier;

	private String carrierId;

	public String getCarrier() {
		return carrier;
	}

	public String getCarrierId() {
		return carrierId;
	}

	private CarrierEnum(String carrier, String carrierId) {
		this.carrier = carrier;
		this.carrierId = carrierId;
	}

	/**
	 * Matches on the display name and returns the id, for example "Telcel" gives "001".
	 */
	public static String getCarrierIdByName(String carrier) {
		// For example, "movistar" matches nothing, because the comparison is case-sensitive.
		for (CarrierEnum c : CarrierEnum.values()) {
			if (c.getCarrier().equals(carrier)) {
				return c.getCarrierId();
			}
		}
		// An unknown or null name returns this sentinel text rather than null, so callers must
		// compare against it.
		return "CARRIER ID NO VALIDO";
	}

	/**
	 * Returns the matched display name itself, so it only confirms that the name is known;
	 * otherwise it returns the same sentinel text.
	 */
	public static String getCarrierByName(String carrier) {
		for (CarrierEnum c : CarrierEnum.values()) {
			if (c.getCarrier().equals(carrier)) {
				return c.getCarrier();
			}
		}
		return "CARRIER ID NO VALIDO";
	}

}
