/*
 * Names four trip kinds as plain constants: one-way, round trip, departure and return.
 */
package booking;

public enum TripType {

    ONEWAY,

    ROUNDTRIP,

    DEPARTURE,

    RETURN
}
