/*
 * Lists the booking states, from the claim-back stages through price changes to pay-later, hold
 * and booked, as plain constants.
 */
package booking;

public enum  BookingStatus2 {
    DEFAULT, SIMPLE_CLAIM_BACK, CLAIM_BACK_WITH_TERMS, PRICE_HIKE, DISCOUNT, CLAIM_BACK_PENDING, CLAIM_BACK_IN_PROGRESS, CLAIM_BACK_EXPIRED, CLAIM_BACK_DECLINE, CLAIM_BACK_APPROVED, PAY_LATER, HOLD, BOOKED
}
