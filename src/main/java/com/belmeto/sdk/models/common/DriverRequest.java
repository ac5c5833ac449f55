/*
 * Extends the shared Request with an operator code and a schedule id, both plain strings. Unlike
 * several classes beside it, it does not declare Serializable itself.
 */
package com.belmeto.sdk.models.common;

public class DriverRequest<T> extends Request<T>
{
    private String operatorCode;
    private String scheduleID;

    public String getOperatorCode()
    {
        return operatorCode;
    }

    public String getScheduleID()
    {
        return scheduleID;
    }

    public void setOperatorCode(String operatorCode)
    {
        this.operatorCode = operatorCode;
    }

    public void setScheduleID(String scheduleID)
    {
        this.scheduleID = scheduleID;
    }
}
