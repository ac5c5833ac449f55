/*
 * Country pickers; the index variants target the home or primary phone number.
 */
package scroll;

public interface PhoneCountryListener
{

    void selectCountry ( );

    void selectHomePhoneNumberCountry ( int countryIndex );

    void selectPrimaryPhoneNumberCountry ( int countryIndex );

}
