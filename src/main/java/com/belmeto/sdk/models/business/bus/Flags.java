package com.belmeto.sdk.models.business.bus;

/**
 * Declares an empty package-private class with no members.
 */
class Flags
{
}
