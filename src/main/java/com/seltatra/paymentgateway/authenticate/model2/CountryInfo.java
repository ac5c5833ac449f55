package com.seltatra.paymentgateway.authenticate.model2;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.seltatra.paymentgateway.utils.AppUtils;
import com.seltatra.paymentgateway.utils.CountryFlagConstants;

public class CountryInfo {

    public static CountryInfo instance = new CountryInfo();

    String countryCode = "";
    String countryName = "";
    String isoCode = "";
    String dialCode = "";
    String shortName = "";
    String flag = "";
    String currency = "";
    String timezone = "";
    int flagResourceId = -1;

    ArrayList<String> dialingCodes;

    public static CountryInfo getInstance() {
        return instance;
    }

    /**
     * Returns null, not an empty list, when the asset can't be read or parsed, when its status
     * isn't 200 with a data array, or when an entry lacks CountryCode or CountryName.
     */
    public ArrayList<CountryInfo> loadCountries(Context context) {
        ArrayList<CountryInfo> newCountryList = new ArrayList<>();
        try {
            String dataAsString = AppUtils.readAssetFile(context, "mcc_mnc.txt");
            JSONArray jsonArrayResult = extractDataArray(dataAsString);
            String countryCodeTemp = "";
            CountryInfo countryInfo;
            // The loop writes this object's own countryCode, countryName and dialingCodes fields,
            // so afterwards they hold the last entry's values.
            for (int i = 0; i < jsonArrayResult.length(); i++) {
                countryInfo = new CountryInfo();
                JSONObject dataObject = (JSONObject) jsonArrayResult.get(i);
                countryCode = dataObject.getString("CountryCode");
                countryName = dataObject.getString("CountryName");
                // Only Canada and UnitedStates read a DialingCodes array; other entries keep
                // dialingCodes null. Names match ignoring case, but spacing must be exact.
                if (countryName.equalsIgnoreCase("Canada")) {
                    dialingCodes = new ArrayList<>();
                    JSONArray dialCodes = dataObject.getJSONArray("DialingCodes");
                    for (int j = 0; j < dialCodes.length(); j++) {
                        JSONObject dialCodeObject = (JSONObject) dialCodes.get(j);
                        String code = dialCodeObject.getString("Code");
                        dialingCodes.add(code);
                    }
                    countryInfo.setDialingCodes(dialingCodes);
                }
                if (countryName.equalsIgnoreCase("UnitedStates")) {
                    dialingCodes = new ArrayList<>();
                    JSONArray dialCodes = dataObject.getJSONArray("DialingCodes");
                    for (int j = 0; j < dialCodes.length(); j++) {
                        JSONObject dialCodeObject = (JSONObject) dialCodes.get(j);
                        String code = dialCodeObject.getString("Code");
                        dialingCodes.add(code);
                    }
                    countryInfo.setDialingCodes(dialingCodes);
                }
                // Indexed by raw position before duplicates are skipped, so flagResourceIds needs
                // a slot for every JSON entry; a shorter array makes the whole call return null.
                countryInfo.setFlagResourceId(CountryFlagConstants.flagResourceIds[i]);
                countryInfo.setCountryCode(countryCode);
                countryInfo.setCountryName(countryName);
                // Skip consecutive entries that share the same country code
                if (!countryCodeTemp.equalsIgnoreCase(countryCode)) {
                    // Only runs of adjacent equal codes collapse to their first entry: codes 95,
                    // 95, 66, 95 give 95, 66, 95.
                    newCountryList.add(countryInfo);
                }
                countryCodeTemp = countryCode;
            }
            return newCountryList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for status 200 without data and for unlisted codes. Codes 400, 401, 402 and 405
     * throw with the server's msg, and malformed JSON throws "Invalid response format."
     */
    public JSONArray extractDataArray(String responseString) throws Exception {
        JSONArray jsonArray = null;
        try {
            JSONObject responseObj = new JSONObject(responseString);
            JSONObject statusObj = responseObj.getJSONObject("status");
            String message = statusObj.getString("msg");
            int status_code = statusObj.getInt("code");
            switch (status_code) {
                case 200:
                    if (responseObj.has("data")) {
                        jsonArray = responseObj.getJSONArray("data");
                    }
                    break;
                case 401:
                case 402:
                case 400:
                case 405:
                    throw new Exception(message);
                default:
                    break;
            }
        } catch (JSONException e) {
            throw new Exception("Invalid response format.");
        }
        return jsonArray;
    }

    public void setFlagResourceId(int flagResourceId) {
        this.flagResourceId = flagResourceId;
    }

    public void setDialingCodes(ArrayList<String> dialingCodes) {
        this.dialingCodes = dialingCodes;
    }

    public int getFlagResourceId() {
        return flagResourceId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public ArrayList<String> getDialingCodes() {
        return dialingCodes;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }
}
