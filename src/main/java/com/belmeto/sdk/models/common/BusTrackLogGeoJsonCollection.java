package com.belmeto.sdk.models.common;

/**
 * Represents a GeoJSON structure holding the coordinates of the bus track
 */
public class BusTrackLogGeoJsonCollection {
	/**
	 * Each inner array is one position, with longitude before latitude in GeoJSON order. The
	 * setter stores the array reference.
	 */
	private double[][] Coordinates;
	private String Type;
	
	public double[][] getCoordinates() {
		return Coordinates;
	}
	
	public String getType() {
		return Type;
	}
	
	public void setCoordinates(double[][] coordinates) {
		Coordinates = coordinates;
	}
	
	public void setType(String type) {
		Type = type;
	}
}
