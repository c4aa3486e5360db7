package com.app.malanadalive.model;

import org.json.JSONObject;

/**
 * One offering: its name, amount in rupees and description.
 */
public class OfferingsModel {
	public String offer, amount, descr;

	public OfferingsModel(JSONObject jsonObject) {
		// Missing keys give "", unlike the no-argument constructor, which leaves every field null.
		this.offer = jsonObject.optString("offer");
		this.amount = jsonObject.optString("amount");
		this.descr = jsonObject.optString("descr");
	}

	/**
	 * Builds an empty model with every field null.
	 */
	public OfferingsModel() {

	}
}
