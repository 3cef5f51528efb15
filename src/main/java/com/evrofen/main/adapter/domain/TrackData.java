/*
 * Holds one timed position as date, lat and lng, all strings, so callers parse the coordinates
 * before use.
 */
package com.evrofen.main.adapter.domain;

public class TrackData {
	private String date;
	private String lat;
	private String lng;

	public String getDate() {
		return date;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
