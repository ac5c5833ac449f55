/*
 * Static helpers that look up or upsert entries in the list fields of the business object models:
 * the string key/value extension list of a BaseBusinessObject, and lists of Group entries matched
 * by type or by code. Each lookup scans the list in order and stops at the first match. With
 * duplicate keys, types or codes, only the earliest entry is read or overwritten. The Set and Get
 * helpers write into the list they are given. That works because the model getters hand back their
 * live lists rather than copies.
 */
package com.belmeto.sdk.models.base;

import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Vendor;

import java.util.List;

public class BaseBOExtensions {

    // Adds the key with the given value only when it is not present yet
    public static void SetTPItem(BaseBusinessObject bo, String key, String value) {
        for (KeyValue<String, String> item : bo.getTpExtension()) {
            if (item.getKey().equals(key)) {
                return;
            }
        }

        KeyValue<String, String> item = new KeyValue<>();
        item.setKey(key);
        bo.getTpExtension().add(item);
        item.setValue(value);
    }

    /**
     * Never returns null. A missing key is appended as a new entry with only its key set, so even
     * a read grows the extension list. The caller can then set the value directly on the returned
     * object.
     */
    public static KeyValue<String, String> GetTPItem(BaseBusinessObject bo, String key) {
        KeyValue<String, String> result = null;
        for (KeyValue<String, String> item : bo.getTpExtension()) {
            if (item.getKey().equals(key)) {
                result = item;
                break;
            }
        }

        if (result == null) {
            result = new KeyValue<>();
            result.setKey(key);
            bo.getTpExtension().add(result);
        }
        return result;
    }

    /**
     * Any exception during the scan, such as a null list or a group whose type is null, is printed
     * and becomes a null return, which is the same result as no match.
     */
    public static <T> Group<T> FindGroupWithType(List<Group<T>> groups, String type) {
        Group<T> result = null;
        try {
            for (Group<T> group : groups) {
                if (group.getType().equals(type)) {
                    result = group;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    // Matches on the group type
    public static <T> T FindInGroupCollectionWithType(List<Group<T>> groups, String type) {
        try {
            Group<T> group = null;
            for (Group<T> grp : groups) {
                if (grp.getType().equals(type)) {
                    group = grp;
                    break;
                } else {
                    continue;
                }
            }
            if (group != null) {
                return group.getItem();
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same search as FindInGroupCollectionWithType but comparing getCode, with the same three
     * sources of a null result.
     */
    public static <T> T FindInGroupCollectionWithCode(List<Group<T>> groups, String code) {
        try {
            Group<T> group = null;
            for (Group<T> grp : groups) {
                if (grp.getCode().equals(code)) {
                    group = grp;
                    break;
                } else {
                    continue;
                }
            }
            if (group != null) {
                return group.getItem();
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Upserts by code. The first group with an equal code has its item replaced; otherwise a new
     * group with only its code set is appended to the end. The cast to T is unchecked, so nothing
     * here verifies that obj fits the list's item type. There is no try block here, unlike the
     * finders, so an exception thrown during the scan reaches the caller.
     */
    public static <T> void SetInGroupOfCollectionWithCode(List<Group<T>> groups, String code, Object obj) {

        Group<T> group = null;
        for (Group<T> grp : groups) {
            if (grp.getCode().equals(code)) {
                group = grp;
                break;
            } else {
                continue;
            }
        }

        if (group == null) {
            group = new Group<>();
            group.setCode(code);
            groups.add(group);
        }

        group.setItem((T) obj);
    }

    /**
     * An argument whose static type is Vendor selects this overload over the Object one. Its body
     * performs the same upsert by code.
     */
    public static <T> void SetInGroupOfCollectionWithCode(List<Group<T>> groups, String code, Vendor ven) {

        Group<T> group = null;
        for (Group<T> grp : groups) {
            if (grp.getCode().equals(code)) {
                group = grp;
                break;
            } else {
                continue;
            }
        }

        if (group == null) {
            group = new Group<>();
            group.setCode(code);
            groups.add(group);
        }

        group.setItem((T) ven);
    }

    /**
     * Typed counterpart keyed on type: a new group gets only its type set. No cast is needed
     * because obj is already a T.
     */
    public static <T> void SetInGroupOfCollectionWithType(List<Group<T>> groups, String type, T obj) {

        Group<T> group = null;
        for (Group<T> grp : groups) {
            if (grp.getType().equals(type)) {
                group = grp;
                break;
            } else {
                continue;
            }
        }

        if (group == null) {
            group = new Group<>();
            group.setType(type);
            groups.add(group);
        }

        group.setItem(obj);
    }
}
