/*
 * Holds two boolean flags for email and SMS transaction notification; both are false until set.
 */
package com.belmeto.sdk.models.screen.okdollaruserprofile;

import java.io.Serializable;

public class NotificationDetails implements Serializable {
    private static final long serialVersionUID = 0L;
    private boolean emailTransNotification, smsTransNotification;

    /**
     * These boolean getters use the get prefix rather than is; JavaBeans introspection and Jackson
     * accept either for a primitive boolean.
     */
    public boolean getEmailTransNotification() {
        return emailTransNotification;
    }

    public boolean getSmsTransNotification() {
        return smsTransNotification;
    }

    public void setEmailTransNotification(boolean emailTransNotification) {
        this.emailTransNotification = emailTransNotification;
    }

    public void setSmsTransNotification(boolean smsTransNotification) {
        this.smsTransNotification = smsTransNotification;
    }
}
