/*
 * Splits a dialled phone number into a country code, country name, flag drawable id and local
 * part, and builds international strings from a code and a local number. parseNumberWithCountry
 * cleans the input, takes a shortcut for "+95", and otherwise matches the leading digits against
 * the loaded country list, removing the matched prefix. formatNumber joins a code and a local
 * number, and toInternationalFormat then swaps the leading character for "00". One shared instance
 * keeps the Context passed to the first getInstance call.
 */
package com.seltatra.paymentgateway.utils;

import android.content.Context;

import com.seltatra.paymentgateway.R;
import com.seltatra.paymentgateway.authenticate.model2.CountryInfo;

import java.util.ArrayList;

public class PhoneNumberResolver {
    private Context context;
    private static PhoneNumberResolver instance;

    private PhoneNumberResolver(Context context){
        this.context =context;
    }

    /**
     * Only the first caller's context is stored; later contexts are ignored.
     */
    public static PhoneNumberResolver getInstance(Context context){
        if (instance ==null){
            instance = new PhoneNumberResolver(context);
        }
        return instance;
    }
    // Replaces "+" with "00" and strips spaces and dashes
    private String normalizeNumber(String to) {
        if (to.contains("+")) {
            to = to.replace("+", "00");
        }
        if (to.contains(" ")) {
            to = to.replace(" ", "");
        }
        if (to.contains("-")) {
            to = to.replace("-", "");
        }
        return to;
    }
    // if ph no is 0095123456789 -> the local part returned is 0123456789
    private String[] getMyanmarNumberParts(String countryCode, String number) {
        try {
            // Any other code returns null, so the caller goes on to the general lookup.
            if (countryCode.equals("+95")) {
                String flagResourceId = String.valueOf(R.drawable.myanmar_flag);
                String internationalPrefix = "00" + countryCode.substring(1);
                // The number is normalized first, so "+95 912345" and "0095912345" both become
                // "0912345". Input shorter than four characters throws and falls through to the
                // fallback below.
                String localNumber = "0" + normalizeNumber(number).substring(internationalPrefix.length());
                return new String[]{countryCode, "Myanmar", flagResourceId, localNumber.trim().equals("0") ? "" : localNumber};
            }


        } catch (Exception e) {
            // Any failure here gives Myanmar with an empty local number.
            return new String[]{"+95", "Myanmar", String.valueOf(R.drawable.myanmar_flag), ""};
        }
        return null;
    }

    public String formatNumber(String code,String number){
        // Numbers under three characters give "". For "+95" a leading trunk zero is dropped, so
        // ("+95", "0912345") gives "+95912345", while ("+66", "812") gives "+66812".
        if (number.isEmpty() || number.length()<3){
            return "";
        }
        else{
            if (code.equalsIgnoreCase("+95") && number.startsWith("0")){
                return  code + number.substring(1);
            }else {
                return code + number;
            }
        }
    }

    public String[] parseNumber(String to) {
        return parseNumberWithCountry("", to, false);
    }

    /**
     * The result is always four strings: code, country name, flag id as text, and local number.
     */
    public String[] parseNumberWithCountry(String countryCodeFrom, String to, boolean from_ActualNumber) {
        String gpCode = countryCodeFrom;
        String countryName = "";
        String flagResourceId = "";
        ArrayList<CountryInfo> countryList = CountryInfo.getInstance().loadCountries(context);
        // A "+95" code takes this shortcut, which normalizes the number itself.
        String[] myanmarNumberParts = countryCodeFrom.equalsIgnoreCase("+95") ? getMyanmarNumberParts(countryCodeFrom, to) : null;
        if (myanmarNumberParts != null) {
            return myanmarNumberParts;
        }
        try {
            to = normalizeNumber(to);

            if (to.startsWith("+") || to.startsWith("00")) {
                // With no code given, the first six characters are matched, so "006681234567"
                // gives "006681", and a shorter number throws into the fallback. A given code such
                // as "+66" becomes "0066".
                String substring = countryCodeFrom.isEmpty() ? to.substring(0, 6) : countryCodeFrom.replace("+", "00");

                countries:
                for (int i = 0; i < countryList.size(); i++) {
                    ArrayList<String> dialingCodes = countryList.get(i).getDialingCodes();
                    if (dialingCodes!=null) {
                        for (int j = 0; j < dialingCodes.size(); j++) {
                            String dialingCode = dialingCodes.get(j);
                            // Dialing codes are taken to start with one lead character, so "+1242"
                            // becomes "001242".
                            String formattedDialingCode = "00" + dialingCode.substring(1);

                            // The first match in list order wins, so the order of the list decides
                            // between overlapping codes.
                            if (to.length() >= 6 && substring.startsWith(formattedDialingCode)) {
                                // Only the first occurrence of the prefix is removed, so
                                // "006681234567" with "0066" leaves "81234567".
                                to = to.replaceFirst(formattedDialingCode.replace("+", "00"), "");
                                gpCode = countryList.get(i).getCountryCode();
                                countryName = countryList.get(i).getCountryName();
                                flagResourceId = String.valueOf(countryList.get(i).getFlagResourceId());
                                break countries;
                            }
                        }
                    }else {
                        // A country with no dialing list is matched on its own country code, with
                        // no length check.
                        String formattedDialingCode = "00" + countryList.get(i).getCountryCode().substring(1);
                        if (substring.startsWith(formattedDialingCode)) {
                            to = to.replaceFirst(formattedDialingCode.replace("+", "00"), "");
                            gpCode = countryList.get(i).getCountryCode();
                            countryName = countryList.get(i).getCountryName();
                            flagResourceId = String.valueOf(countryList.get(i).getFlagResourceId());
                            break;
                        }
                    }
                }

                // Myanmar local numbers keep their trunk zero, so the remaining "912345" becomes
                // "0912345".
                if (substring.startsWith("0095")) {
                    to = "0" + to;
                }
            }

            // Input with no "00" or "+" prefix comes back normalized, with countryCodeFrom as the
            // code and an empty name and flag id. A bare "0" becomes "".
            return new String[]{gpCode, countryName, flagResourceId, to.trim().equals("0") ? "" : to};
        } catch (Exception e) {
            // Any exception, including a short substring, gives Myanmar with an empty number.
            return new String[]{"+95", "Myanmar", String.valueOf(R.drawable.myanmar_flag), ""};
        } finally {
            // The loaded list is emptied on every exit, including the early returns in the try
            // block.
            countryList.clear();
        }

    }
   /**
    * The first character becomes "00", so "+95912345" gives "0095912345"; short input is returned
    * unchanged.
    */
   public String toInternationalFormat(String number) {
       if (number.isEmpty() ||  number.length()<3){
           return number;
       }else {
           return "00"+ number.substring(1);
       }
   }

    public String formatInternational(String code,String number){
        // For example ("+95", "0912345") goes to "+95912345" and then "0095912345"; a short number
        // stays "".
        return toInternationalFormat(formatNumber(code, number));
    }
}
