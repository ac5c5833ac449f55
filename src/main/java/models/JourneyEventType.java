/*
 * Lists kinds of journey and tracking events, each paired with a string in its public value field.
 * Every string is the constant's name in lowercase, except UPDATE, which maps to
 * busTrackingUpdate.
 */
package models;

public enum JourneyEventType {
	STARTJOURNEY("startjourney"),
	ENDJOURNEY("endjourney"),
	HALTJOURNEY("haltjourney"),
	RESUMEJOURNEY("resumejourney"),
	CANCELJOURNEY("canceljourney"),
	UPDATE("busTrackingUpdate"),
	CUSTOM("custom"),
	CHECKIN("checkin"),
	UNDOCHECKIN("undocheckin"),
	BUSDEPARTUREUPDATE("busdepartureupdate"),
	BUSARRIVALUPDATE("busarrivalupdate");
	public String value;

	private JourneyEventType(String value) {
		this.value = value;
	}
}
