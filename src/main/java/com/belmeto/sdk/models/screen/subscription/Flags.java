/*
 * Declares an empty type; SubscriptionResponseHeader holds one in its flags field.
 */
package com.belmeto.sdk.models.screen.subscription;

public class Flags {
}
