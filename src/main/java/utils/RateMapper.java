/*
 * Turns a list of RateInfo entries into ordered maps from a localized purpose label to an amount
 * string. Each builder walks the list in order, skips entries whose purpose code is on its own
 * exclusion list or whose amount isn't positive, finds the label through AppUtils.getStringByName
 * with the resource name "_" plus the code, and stores either AppUtils.formatPrice of the amount
 * or the entry's own display amount. LinkedHashMap keeps the input order; when two entries resolve
 * to the same label, the key keeps its first position but holds the later value.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;

import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.RateInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RateMapper {
    /**
     * Excludes purpose codes 8, 18, 143, 144, 147, 148, 149, 150 and 161; e.g. code "8" is skipped
     * at any amount, "23" with amount 0 is skipped, and "23" with a positive amount is stored
     * under the label of resource "_23".
     */
    public static Map<String,String> buildRateMap(Context context,ApplicationEnvironment applicationEnvironment,List<RateInfo> rateDisplayInfoList){
        Map<String,String> amountMap=new LinkedHashMap<>();
        for(RateInfo rateDisplayInfo:rateDisplayInfoList){
            String purposeName="";
            if(!TextUtils.isEmpty(rateDisplayInfo.getPurpose())){
                // Codes are compared as strings, so "08" would not match "8" and would be kept.
                if(rateDisplayInfo.getPurpose().equalsIgnoreCase("8")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("18")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("143")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("144")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("147")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("148")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("149")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("150")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("161")){
                    continue;
                }
                else if(rateDisplayInfo.getAmount()>0) purposeName=AppUtils.getStringByName(context,"_"+rateDisplayInfo.getPurpose());
                else continue;
            }
            else purposeName="";
            amountMap.put(purposeName,AppUtils.formatPrice(applicationEnvironment,String.valueOf(rateDisplayInfo.getAmount())));
        }
        return amountMap;
    }
    /**
     * Uses the same exclusions as buildRateMap except code 8, so code 8 entries do appear here;
     * the value is the entry's display amount as given, so no environment is needed for
     * formatting.
     */
    public static Map<String,String> buildDisplayRateMap(Context context,List<RateInfo> rateDisplayInfoList){

        Map<String,String> amountMap=new LinkedHashMap<>();
        for(RateInfo rateDisplayInfo:rateDisplayInfoList){
            String purposeName="";
            if(!TextUtils.isEmpty(rateDisplayInfo.getPurpose())){
                if(rateDisplayInfo.getPurpose().equalsIgnoreCase("18")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("143")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("144")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("147")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("148")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("149")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("150")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("161")){
                    continue;
                }
                else if(rateDisplayInfo.getAmount()>0) purposeName=AppUtils.getStringByName(context,"_"+rateDisplayInfo.getPurpose());
                else continue;
            }
            else purposeName="";
            amountMap.put(purposeName,rateDisplayInfo.getDisplayAmount());
        }
        return amountMap;
    }
    /**
     * Excludes a different set, 133, 23, 8, 150, 147, 144 and 143, so codes 18, 148, 149 and 161
     * are kept; unlike the other builders, an empty purpose is left out rather than stored under
     * "".
     */
    public static Map<String,String> buildFilteredRateMap(Context context,ApplicationEnvironment applicationEnvironment,List<RateInfo> rateDisplayInfoList){
        Map<String,String> amountMap=new LinkedHashMap<>();
        for(RateInfo rateDisplayInfo:rateDisplayInfoList){
            try{
                if(!rateDisplayInfo.getPurpose().equalsIgnoreCase("133")&&
                        !rateDisplayInfo.getPurpose().equalsIgnoreCase("23")&&
                        !rateDisplayInfo.getPurpose().equalsIgnoreCase("8")&&
                        !rateDisplayInfo.getPurpose().equalsIgnoreCase("150")&&
                        !rateDisplayInfo.getPurpose().equalsIgnoreCase("147")&&
                        !rateDisplayInfo.getPurpose().equalsIgnoreCase("144")&&
                        !rateDisplayInfo.getPurpose().equalsIgnoreCase("143")&&
                        rateDisplayInfo.getAmount()>0&&
                        !TextUtils.isEmpty(rateDisplayInfo.getPurpose())) amountMap.put(AppUtils.getStringByName(context,"_"+rateDisplayInfo.getPurpose()),AppUtils.formatPrice(applicationEnvironment,String.valueOf(rateDisplayInfo.getAmount())));
            }catch(Exception ex){
                // An exception for one entry is printed and the loop goes on with the next, so
                // that entry is simply missing from the map.
                ex.printStackTrace();
            }
        }
        return amountMap;
    }
    /**
     * Uses the same exclusions, tests and formatted values as buildRateMap, so both return equal
     * maps for the same input.
     */
    public static Map<String,String> buildAmountMap(Context context,ApplicationEnvironment applicationEnvironment,List<RateInfo> rateDisplayInfoList){
        Map<String,String> amountMap=new LinkedHashMap<>();
        for(RateInfo rateDisplayInfo:rateDisplayInfoList){
            String purposeName="";
            if(!TextUtils.isEmpty(rateDisplayInfo.getPurpose())){
                if(rateDisplayInfo.getPurpose().equalsIgnoreCase("8")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("18")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("143")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("144")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("147")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("148")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("149")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("150")){
                    continue;
                }
                else if(rateDisplayInfo.getPurpose().equalsIgnoreCase("161")){
                    continue;
                }
                else if(rateDisplayInfo.getAmount()>0) purposeName=AppUtils.getStringByName(context,"_"+rateDisplayInfo.getPurpose());
                else continue;
            }
            else purposeName="";
            // Amounts reach formatPrice as the String.valueOf form of getAmount.
            amountMap.put(purposeName,AppUtils.formatPrice(applicationEnvironment,String.valueOf(rateDisplayInfo.getAmount())));
        }
        return amountMap;
    }
}
