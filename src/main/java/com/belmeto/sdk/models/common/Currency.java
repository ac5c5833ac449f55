/*
 * Describes one currency: a description, two name variants, a symbol, an ISO code string and a
 * numeric factor, each stored exactly as set.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class Currency implements Serializable
{
    private static final long serialVersionUID = 0;
    private String description;
    private String digitCurrencyName;
    private String doubleCurrencyName;
    /**
     * A double that starts at 0.0. Nothing here applies it to amounts or checks for the unset
     * zero.
     */
    private double factor;
    private String symbol;
    private String iSOCode;

    public String getDescription()
    {
        return description;
    }

    public String getDigitCurrencyName()
    {
        return digitCurrencyName;
    }

    public String getDoubleCurrencyName()
    {
        return doubleCurrencyName;
    }

    public double getFactor()
    {
        return factor;
    }

    public String getSymbol()
    {
        return symbol;
    }

    /**
     * Named getiSOCode and setiSOCode to match the field's lowercase leading i. Renaming them
     * would change the property name that bean tools derive.
     */
    public String getiSOCode()
    {
        return iSOCode;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDigitCurrencyName(String digitCurrencyName)
    {
        this.digitCurrencyName = digitCurrencyName;
    }

    public void setDoubleCurrencyName(String doubleCurrencyName)
    {
        this.doubleCurrencyName = doubleCurrencyName;
    }

    public void setFactor(double factor)
    {
        this.factor = factor;
    }

    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    public void setiSOCode(String iSOCode)
    {
        this.iSOCode = iSOCode;
    }
}
