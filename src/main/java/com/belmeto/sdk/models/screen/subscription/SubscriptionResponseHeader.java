/*
 * Parcelable header for SubscriptionResponse, holding a response string plus Status, Info and
 * Flags objects. The fields are public and also have plain getters and setters, so callers can set
 * them either way.
 */
package com.belmeto.sdk.models.screen.subscription;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscriptionResponseHeader implements Parcelable {
    public String response;
    public Status status;
    public Info info;
    public Flags flags;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Flags getFlags() {
        return flags;
    }

    public void setFlags(Flags flags) {
        this.flags = flags;
    }

    /**
     * Returns 0 because the object declares no file descriptors among its parcel contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
