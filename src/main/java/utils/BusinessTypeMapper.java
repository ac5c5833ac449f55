/*
 * Maps business names to integer ids and back. Six names have fixed ids 0 to 5 in code, and any
 * other name or id is looked up in two static tables.
 */
package utils;

import com.belmeto.sdk.models.base.BusinessObject;

import java.util.Hashtable;

public class BusinessTypeMapper {

    /**
     * Fallback tables consulted only for names and ids outside the fixed six; Hashtable
     * synchronizes each lookup.
     */
    private static Hashtable<Integer, String> idToBusinessName = new Hashtable<>() ;
    private static Hashtable<String, Integer> businessNameToId = new Hashtable<>();

    /**
     * The business string must be non-null, since a switch on a null String throws. A name found
     * neither in the switch nor in the table returns 0, the same id as shimmer.
     */
    public static int getBusinessId(BusinessObject businessObject) {
        int id = 0;
        switch(businessObject.getBusiness()) {
            case "shimmer":
                id = 0;
                break;
            case "bus":
                id = 1;
                break;
            case "hotel":
                id = 2;
                break;
            case "air":
                id = 3;
                break;
            case "activity":
                id = 4;
                break;
            case "transfers":
                id = 5;
                break;
            default:
                if(businessNameToId.containsKey(businessObject.getBusiness())){
                    id = businessNameToId.get(businessObject.getBusiness());
                }
                break;
        }
        return id;
    }

    /**
     * An id outside 0 to 5 with no table entry returns null, not the empty initial value.
     */
    public static String getBusinessName(int id) {
        String businessName = "";

        switch (id) {
            case 0:
                businessName = "shimmer";
                break;
            case 1:
                businessName = "bus";
                break;
            case 2:
                businessName = "hotel";
                break;
            case 3:
                businessName = "air";
                break;
            case 4:
                businessName = "activity";
                break;
            case 5:
                businessName = "transfers";
                break;
          default:
              businessName = idToBusinessName.get(id);
              break;
        }

        return businessName;
    }
}
