package com.seltatra.paymentgateway.authenticate.model2;

import android.text.TextUtils;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;
import org.json.JSONObject;

/**
 * Every public method catches its own exceptions and returns a default (null, "" or false) instead
 * of throwing.
 */
public class JsonParser2 {

    private static final RegistryMatcher mapper = new RegistryMatcher();

    /**
     * Returns null for empty input or when mapping fails. Every double quote is removed before
     * mapping, including any inside values.
     */
    public static EstelResponse parseEstelResponse(final String rawResponse, final boolean isUnwrapped) {
        EstelResponse estelResponse = null;
        try {
            if (!TextUtils.isEmpty(rawResponse)) {
                if (isUnwrapped) {
                    estelResponse = fromXml(rawResponse.replace("\"", ""), EstelResponse.class);
                } else {
                    // The payload is wrapped in the "EstelResponse" field of a JSON object
                    String temp = extractField(rawResponse, "EstelResponse");
                    // A missing EstelResponse field gives "" here, not an exception.
                    estelResponse = fromXml(temp.replace("\"", ""), EstelResponse.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return estelResponse;
    }

    /**
     * Returns null if mapping fails; the stack trace is only printed.
     */
    public static <T> T fromXml(String xml, Class<T> target) {
        Persister mapper = createMapper(0);
        try {
            return mapper.read(target, xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Trims the value. Returns "" when the key is absent or the input isn't a JSON object.
     */
    public static String extractField(final String responseString, final String fieldName) {
        String value = "";
        try {
            JSONObject responseObj = new JSONObject(responseString);
            if (responseObj.has(fieldName)) {
                value = responseObj.getString(fieldName).trim();
                return value;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static Persister createMapper(int indent) {
        return new Persister(new org.simpleframework.xml.convert.AnnotationStrategy(), mapper, new org.simpleframework.xml.stream.Format(indent));
    }

    /**
     * Not trimmed. A missing key prints a caught exception, then "" is returned.
     */
    public static String getStringValue(final String responseString, final String fieldName) {
        String value = "";
        try {
            JSONObject responseObj = new JSONObject(responseString);
            value = responseObj.getString(fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Both Code and Msg must be present: without Msg this returns false even when Code matches.
     * Codes compare ignoring case.
     */
    public static boolean isCodeMatch(final String jsonString, final String expectedCode) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String code = jsonObject.getString("Code");
            String message = jsonObject.getString("Msg");
            return code.equalsIgnoreCase(expectedCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * False when the input isn't a JSON object.
     */
    public static boolean hasKey(final String responseString, final String key) {
        boolean isKeyExists = false;
        try {
            JSONObject rootObject = new JSONObject(responseString);
            isKeyExists = rootObject.has(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return isKeyExists;
        }
    }

    public static boolean getBooleanOrFalse(final String responseString, final String key) {
        if (!TextUtils.isEmpty(responseString)) {
            return getBooleanValue(responseString, key);
        } else {
            return false;
        }
    }

    /**
     * False when the key is missing or its value can't be read as a boolean.
     */
    public static boolean getBooleanValue(final String responseString, final String key) {
        boolean value = false;
        try {
            JSONObject rootObject = new JSONObject(responseString);
            if (rootObject.has(key)) {
                value = rootObject.getBoolean(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    /**
     * Returns "" for empty input, a missing key or an empty value.
     */
    public static String getNonEmptyString(final String responseString, final String key) {
        if (!TextUtils.isEmpty(responseString) && !TextUtils.isEmpty(getStringIfPresent(responseString, key))) {
            return getStringIfPresent(responseString, key);
        } else {
            return "";
        }
    }

    public static String getStringIfPresent(final String responseString, final String key) {
        String message = "";
        try {
            JSONObject rootObject = new JSONObject(responseString);
            if (rootObject.has(key)) {
                message = rootObject.getString(key);
            } else {
                message = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return message;
        }
    }
}
