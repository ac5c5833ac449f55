/*
 * Looks up policies and their criteria by matching type strings and criteria keys without regard
 * to case. It returns the first match's description, criterion value or parsed date. Null or empty
 * types and keys never match, and each lookup returns null when nothing matches.
 */
package utils;

import android.text.TextUtils;

import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.util.Defaults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PolicyUtils {

    /**
     * The list itself must not be null, since a for-each over null throws NullPointerException.
     */
    public static Policy findClaimbackPolicy(final List<Policy> policiesList) {
        for(Policy policy: policiesList) {
            if (!TextUtils.isEmpty(policy.getType()) && policy.getType().equalsIgnoreCase("claimback")) {
                return policy;
            }
        }

        return null;
    }

    public static String getClaimbackTerms(final Policy policy) {
        if (policy != null && policy.getCriteria() != null && policy.getCriteria().size() > 0) {
            for (int i = 0; i < policy.getCriteria().size(); i++) {
                if (!TextUtils.isEmpty(policy.getCriteria().get(i).getKey())
                        && policy.getCriteria().get(i).getKey().equalsIgnoreCase("claimbackTerms") ) {
                    // The first criterion with this key wins, and its value is returned as is,
                    // even when it is empty.
                    return policy.getCriteria().get(i).getValue();
                }
            }
        }

        return null;
    }

    public static String getClaimbackCondition(final Policy policy) {
        if (policy != null && policy.getCriteria() != null && policy.getCriteria().size() > 0) {
            for (int i = 0; i < policy.getCriteria().size(); i++) {
                if (!TextUtils.isEmpty(policy.getCriteria().get(i).getKey())
                        && policy.getCriteria().get(i).getKey().equalsIgnoreCase("claimbackCondition") ) {
                    return policy.getCriteria().get(i).getValue();
                }
            }
        }

        return null;
    }

    /**
     * Returns a new list, in input order, without claimback or CreditCard policies and without any
     * policy whose description is empty. For example, a claimback policy, a bnpl policy described
     * "Pay later" and an untyped policy with an empty description leave only the bnpl one.
     */
    public static List<Policy> filterDisplayPolicies(final List<Policy> policiesList) {

        List<Policy> filteredPoliciesList = new ArrayList<>();

        filteredPoliciesList.clear();

        for(Policy policy : policiesList) {

            if  ( !TextUtils.isEmpty(policy.getType()) &&
                (policy.getType().equalsIgnoreCase("claimback") || policy.getType().equalsIgnoreCase("CreditCard")) )
                continue;

            if ( !TextUtils.isEmpty(policy.getDescription()) ) {
                filteredPoliciesList.add(policy);
            }
        }

        return filteredPoliciesList;
    }

    public static String getClaimbackStatus(final Policy policy) {
        if (policy != null && policy.getCriteria() != null && policy.getCriteria().size() > 0) {
            for (int i = 0; i < policy.getCriteria().size(); i++) {
                if (!TextUtils.isEmpty(policy.getCriteria().get(i).getKey())
                        && policy.getCriteria().get(i).getKey().equalsIgnoreCase("claimbackStatus") ) {
                    return policy.getCriteria().get(i).getValue();
                }
            }
        }

        return null;
    }

    public static String getBnplDescription(final List<Policy> policiesList) {
        for(Policy policy : policiesList) {
            if (!TextUtils.isEmpty(policy.getType()) && policy.getType().equalsIgnoreCase("bnpl")) {
                // The first bnpl policy's description is returned even if empty; later bnpl
                // policies are not checked.
                return policy.getDescription();
            }
        }

        return null;
    }

    public static Date getBnplTimeLimit(final List<Policy> policiesList) {
        for(Policy policy : policiesList) {
            if (!TextUtils.isEmpty(policy.getType()) && policy.getType().equalsIgnoreCase("bnpl")) {
                // Each bnpl policy reached must carry a non-null criteria list, since the list is
                // read here without a check.
                for (int i = 0; i < policy.getCriteria().size(); i++) {
                    if (!TextUtils.isEmpty(policy.getCriteria().get(i).getKey())
                            && policy.getCriteria().get(i).getKey().equalsIgnoreCase("bnplTimeLimit") 
                            && !TextUtils.isEmpty(policy.getCriteria().get(i).getValue())) {
                        // When an earlier bnpl policy has no non-empty bnplTimeLimit, later ones
                        // are tried; the first such value is parsed by Defaults.getAppFormatDate.
                        return Defaults.getAppFormatDate(policy.getCriteria().get(i).getValue());
                    }
                }
            }
        }

        return null;
    }

}
