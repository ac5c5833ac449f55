/*
 * Builds lists of localized document labels (passport, NRC) from the document types in an
 * ApplicationEnvironment, matching each type's name case-insensitively against string resources.
 * All three methods clear and refill one list held by the singleton and return that same list, so
 * a list returned earlier changes whenever any method runs again; callers that keep it must copy
 * it. Labels follow the order of the environment's document types, and a type listed twice adds
 * its label twice.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.DocumentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DocumentTypeFilter {
    private static DocumentTypeFilter instance;
    /**
     * Created on first use and reused by every method.
     */
    private List<String> labels=null;
    public static DocumentTypeFilter getInstance(){
        if(instance==null) instance=new DocumentTypeFilter();
        return instance;
    }
    public List<String> getDefaultLabels(Context context){
        if(labels==null) labels=new ArrayList<>();
        labels.clear();
        labels.add(context.getString(R.string.passport));
        return labels;
    }
    /**
     * Filters take priority in a fixed order: isPassportMandatory true gives only passport, else
     * isDomestic true gives passport and NRC, else isDomestic false gives passport; a non-empty
     * map with none of these set adds nothing.
     */
    public List<String> getDocumentLabels(Context context, ApplicationEnvironment applicationEnvironment, HashMap<String,Boolean> filters){
        if(labels==null) labels=new ArrayList<>();
        labels.clear();
        for(DocumentType documentType:applicationEnvironment.getDocumentTypes()){
            // The filter map is checked again for each type, but the same branch is chosen for all
            // of them.
            if(filters!=null&&filters.size()>0){
                if(filters.get("isPassportMandatory")!=null&&filters.get("isPassportMandatory")){
                    if(!TextUtils.isEmpty(documentType.getName())&&documentType.getName().equalsIgnoreCase(context.getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER))){
                        labels.add(context.getString(R.string.passport));
                    }
                }
                else if(filters.get("isDomestic")!=null&&filters.get("isDomestic")){
                    if(!TextUtils.isEmpty(documentType.getName())&&documentType.getName().equalsIgnoreCase(context.getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER))){
                        labels.add(context.getString(R.string.passport));
                    }
                    else if(!TextUtils.isEmpty(documentType.getName())&&documentType.getName().equalsIgnoreCase(context.getResources().getString(R.string.DOCUMENT_NationalRegistrationCard))){
                        labels.add(context.getString(R.string.nrc));
                    }
                }
                else if(filters.get("isDomestic")!=null&&!filters.get("isDomestic")){
                    if(!TextUtils.isEmpty(documentType.getName())&&documentType.getName().equalsIgnoreCase(context.getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER))){
                        labels.add(context.getString(R.string.passport));
                    }
                }
            }
            else if(!TextUtils.isEmpty(documentType.getName())&&documentType.getName().equalsIgnoreCase(context.getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER))&&!documentType.isDomesticIdentity()){
                labels.add(context.getString(R.string.passport));
            }
            else if(!TextUtils.isEmpty(documentType.getName())&&documentType.getName().equalsIgnoreCase(context.getResources().getString(R.string.DOCUMENT_NationalRegistrationCard))&&!documentType.isDomesticIdentity()){
                labels.add(context.getString(R.string.nrc));
            }
        }
        return labels;
    }
    /**
     * Sorts the environment's own document type list in place, descending by case-sensitive name,
     * so that order persists for other readers of the environment.
     */
    public List<String> getSortedDocumentLabels(Context context, ApplicationEnvironment applicationEnvironment, boolean isDomasticIdentity){
        if(labels==null) labels=new ArrayList<>();
        labels.clear();
        // Sorts document types by name in descending order
        Collections.sort(applicationEnvironment.getDocumentTypes(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareDocTypes((DocumentType) o1,(DocumentType) o2);
            }
            public int compareDocTypes(DocumentType docType1, DocumentType docType2) {
                return docType2.getName().compareTo(docType1.getName());
            }
        });
        for(DocumentType documentType:applicationEnvironment.getDocumentTypes()){
            // When isDomasticIdentity is false nothing matches and the returned list is empty.
            if(!TextUtils.isEmpty(documentType.getName())&&documentType.getName().equalsIgnoreCase(context.getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER))&&isDomasticIdentity){
                labels.add(context.getString(R.string.passport));
            }
            else if(!TextUtils.isEmpty(documentType.getName())&&documentType.getName().equalsIgnoreCase(context.getResources().getString(R.string.DOCUMENT_NationalRegistrationCard))&&isDomasticIdentity){
                labels.add(context.getString(R.string.nrc));
            }
        }
        return labels;
    }

}
