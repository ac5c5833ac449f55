/*
 * Holds one cart entry as a plain bean: ids tying it to its cart and, through parentCartItemID, to
 * another item, a payload of caller-chosen type T, pricing in cartRateInfo and fareBreakup, and
 * state values for booking, availability, locking and expiry. Each instance field has its own
 * getter and setter, with no checks or derived values, so callers keep these values consistent.
 * Several fields start with non-null defaults. An object built by the no-argument constructor, as
 * Jackson builds one, keeps a default wherever the matching setter is never called.
 */
package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.belmeto.sdk.models.screen.cart.CartInputInfo;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;
import com.belmeto.sdk.util.Defaults;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartItem<T> implements Serializable
{
    /**
     * Fixed at 0 so Java serialization does not compute a version from the class shape, and adding
     * fields does not by itself make older serialized items unreadable.
     */
    private static final long serialVersionUID = 0;
    private String bookingReferenceCode;
    private String cartID;
    private String cartItemID;
    private List<RateInfo> cartRateInfo;
    private T data;
    private String detailsID;
    private FareBreakup fareBreakup;
    private String parentCartItemID;
    private int quantity;
    private String token;
    /**
     * Stored as given: nothing here ties it to canExpire or createdTime, and a new item holds 0.
     */
    private long ttlInSeconds;
    private boolean canExpire=false;
    /**
     * Starts with whatever Defaults.getDate() returns at construction, so it is not null.
     * setCreatedTime replaces it, even with null.
     */
    private Date createdTime=Defaults.getDate();
    private BookingStatus bookingStatus=BookingStatus.None;
    // Extra Properties
    private CartAddonInfo addons=new CartAddonInfo();
    private AvailabilityStatus availabilityStatus=AvailabilityStatus.Available;
    private boolean isBookable=true;
	private boolean isFromPayLater=false;
    private boolean isLocked=false;
    private CartInputInfo inputs=new CartInputInfo();
    private Map<String,Boolean> flags=new HashMap<String, Boolean>();

    public static long getSerialVersionUID()
    {
        return serialVersionUID;
    }

    public CartAddonInfo getAddons()
    {
        return addons;
    }

    public AvailabilityStatus getAvailabilityStatus()
    {
        return availabilityStatus;
    }

    public String getBookingReferenceCode()
    {
        return bookingReferenceCode;
    }

    public BookingStatus getBookingStatus()
    {
        return bookingStatus;
    }

    public String getCartID()
    {

        return cartID;
    }

    public String getCartItemID()
    {
        return cartItemID;
    }

    public List<RateInfo> getCartRateInfo()
    {
        return cartRateInfo;
    }

    public Date getCreatedTime()
    {
        return createdTime;
    }

    public T getData()
    {
        return data;
    }

    public String getDetailsID()
    {
        return detailsID;
    }

    public FareBreakup getFareBreakup()
    {
        return fareBreakup;
    }

    /**
     * Returns the live map, not a copy, so entries put through it change this item. setFlags swaps
     * in the caller's map, which may be null.
     */
    public Map<String, Boolean> getFlags()
    {
        return flags;
    }

    public CartInputInfo getInputs()
    {
        return inputs;
    }

    public String getParentCartItemID()
    {
        return parentCartItemID;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public String getToken()
    {
        return token;
    }

    public long getTtlInSeconds()
    {
        return ttlInSeconds;
    }

    /**
     * Jackson would drop the is prefix and name this property bookable. The annotation keeps the
     * JSON key isBookable, and the setter carries the same name so reading and writing match.
     */
    @JsonProperty("isBookable")
    public boolean isBookable()
    {
        return isBookable;
    }

    /**
     * No annotation here, so Jackson names this property canExpire.
     */
    public boolean isCanExpire()
    {
        return canExpire;
    }

    /**
     * As with isBookable, the getter and setter share the isFromPayLater key. Renaming only one of
     * them would split reading and writing across two JSON keys.
     */
    @JsonProperty("isFromPayLater")
    public boolean isFromPayLater()
    {
        return isFromPayLater;
    }

    @JsonProperty("isLocked")
    public boolean isLocked()
    {
        return isLocked;
    }

    public void setAddons(CartAddonInfo addons)
    {
        this.addons = addons;
    }

    public void setAvailabilityStatus(AvailabilityStatus availabilityStatus)
    {
        this.availabilityStatus = availabilityStatus;
    }

    @JsonProperty("isBookable")
    public void setBookable(boolean isBookable)
    {
        this.isBookable = isBookable;
    }

    public void setBookingReferenceCode(String bookingReferenceCode)
    {
        this.bookingReferenceCode = bookingReferenceCode;
    }

    public void setBookingStatus(BookingStatus bookingStatus)
    {
        this.bookingStatus = bookingStatus;
    }

    public void setCanExpire(boolean canExpire)
    {
        this.canExpire = canExpire;
    }

    public void setCartID(String cartID)
    {
        this.cartID = cartID;
    }

    public void setCartItemID(String cartItemID)
    {
        this.cartItemID = cartItemID;
    }

    public void setCartRateInfo(List<RateInfo> cartRateInfo)
    {
        this.cartRateInfo = cartRateInfo;
    }

    public void setCreatedTime(Date createdTime)
    {
        this.createdTime = createdTime;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public void setDetailsID(String detailsID)
    {
        this.detailsID = detailsID;
    }

    public void setFareBreakup(FareBreakup fareBreakup)
    {
        this.fareBreakup = fareBreakup;
    }

    public void setFlags(Map<String, Boolean> flags)
    {
        this.flags = flags;
    }

    @JsonProperty("isFromPayLater")
    public void setFromPayLater(boolean fromPayLater)
    {
        isFromPayLater = fromPayLater;
    }

    public void setInputs(CartInputInfo inputs)
    {
        this.inputs = inputs;
    }

    @JsonProperty("isLocked")
    public void setLocked(boolean locked)
    {
        isLocked = locked;
    }

    public void setParentCartItemID(String parentCartItemID)
    {
        this.parentCartItemID = parentCartItemID;
    }

    /**
     * No range check: zero or negative counts are stored as given.
     */
    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setTtlInSeconds(long ttlInSeconds)
    {
        this.ttlInSeconds = ttlInSeconds;
    }
}
