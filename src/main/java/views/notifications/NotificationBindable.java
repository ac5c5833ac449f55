/*
 * Contract each notification card implements to fill itself from one business object.
 */
package views.notifications;

import com.belmeto.sdk.models.base.BusinessObject;

public interface NotificationBindable{
    void setNotificationData(BusinessObject bo);
}
