/*
 * Static helpers that read and update keyed parts of a business object: vendors, images and seat
 * layouts grouped by a type string, plus a plain amenity list. Each setter first looks for an
 * entry of the given type, then replaces or edits it, or appends a new one, so repeated calls with
 * one type update a single entry instead of adding duplicates. The Check methods replace null
 * parts with empty objects so callers can write into them.
 */
package com.belmeto.sdk.models.proxy;

import com.belmeto.sdk.models.base.BaseBusinessObject;
import com.belmeto.sdk.models.common.AmenityInfo;
import com.belmeto.sdk.models.common.ContactInformation;
import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.Vendor;

import java.io.Serializable;
import java.util.List;

public class BaseBOExtensionMethods implements Serializable
{
	public static void CheckContactInformation(BaseBusinessObject bo)
	{
		if (bo.getContactInformation() == null)
		{
			bo.setContactInformation(new ContactInformation());
		}
	}

	public static void CheckDateInfo(BaseBusinessObject bo)
	{
		if (bo.getDateInfo() == null)
		{
			bo.setDateInfo(new DateInfo());
		}
	}

	/**
	 * Creates both endpoints only when the whole location info is null; an existing info whose
	 * endpoints are null is left unchanged.
	 */
	public static void CheckLocation(BaseBusinessObject bo)
	{
		if (bo.getLocationInfo() == null)
		{
			bo.setLocationInfo(new LocationInfo());
			bo.getLocationInfo().setFromLocation(new Location());
			bo.getLocationInfo().setToLocation(new Location());
		}
	}

	/**
	 * Returns the item of the first group whose type equals the argument exactly, or null. Group
	 * types must be non-null for the comparison.
	 */
	public static Vendor FindVendorOfType(BaseBusinessObject bo, String type)
	{
		for (Group<Vendor> item : bo.getVendors())
		{
			if (item.getType().equals(type))
			{
				return item.getItem();
			}
		}

		return null;
	}

	/**
	 * Matches the amenity type ignoring case and returns the first hit or null.
	 */
	public static AmenityInfo GetAmenityFeatureByType(List<AmenityInfo> amenities, String name)
	{
		for (AmenityInfo item : amenities)
		{
			if (item.getType().equalsIgnoreCase(name))
			{
				return item;
			}
		}

		return null;
	}

	public static DxImage GetImageOfType(BaseBusinessObject bo, String type)
	{
		for (DxImage item : bo.getImages())
		{
			if (item.getType().equals(type))
			{
				return item;
			}
		}

		return null;
	}

	/**
	 * Unlike the other finders it keeps scanning after a hit, so with duplicate types the last
	 * match wins. Null groups are skipped.
	 */
	public static KeyValue<Integer, Integer> GetSeatLayoutOfType(BaseBusinessObject bo, String type)
	{
		KeyValue<Integer, Integer> out = null;
		for (Group<KeyValue<Integer, Integer>> item : bo.getSeatLayout())
		{
			if (item != null)
			{
				if (item.getType().equalsIgnoreCase(type))
				{
					out = item.getItem();
				}
			}
		}

		return out;
	}

	/**
	 * Removes at most one amenity of the same type, then appends, so the replacement always ends
	 * up at the end of the list.
	 */
	public static void SetAmenityFeature(List<AmenityInfo> amenities, AmenityInfo amenityInfo)
	{
		AmenityInfo info = GetAmenityFeatureByType(amenities, amenityInfo.getType());
		if (info != null)
		{
			amenities.remove(info);
		}
		amenities.add(amenityInfo);
	}

	/**
	 * Overwrites the image's own type with the given type before adding it.
	 */
	public static void SetImageOfType(BaseBusinessObject bo, String type, DxImage image)
	{
		DxImage dxImage = GetImageOfType(bo, type);
		if (dxImage != null)
		{
			bo.getImages().remove(dxImage);
		}
		image.setType(type);
		bo.getImages().add(image);
	}

	/**
	 * A negative row or column keeps the stored value, so SetSeatLayoutOfType(bo, "x", -1, 4)
	 * changes only the column. On a new group the kept value is the fresh KeyValue's initial one.
	 */
	public static void SetSeatLayoutOfType(BaseBusinessObject bo, String type, int row, int column)
	{
		Group<KeyValue<Integer, Integer>> existing = null;
		for (Group<KeyValue<Integer, Integer>> item : bo.getSeatLayout())
		{
			if (item != null && item.getType() != null && item.getType().equals(type))
			{
				existing = item;
				break;
			}
		}

		Group<KeyValue<Integer, Integer>> data = (existing == null) ? new Group<>() : existing;
		data.setType(type);

		if (data.getItem() == null)
		{
			data.setItem(new KeyValue<Integer, Integer>());
		}

		data.getItem().setKey( ( (row < 0) ? data.getItem().getKey() : Integer.valueOf(row)) );
		data.getItem().setValue( ( (column < 0) ? data.getItem().getValue() : Integer.valueOf(column)) );

		// An existing group was edited in place, so only a new group is appended.
		if (existing == null)
		{
			bo.getSeatLayout().add(data);
		}
	}

	/**
	 * Swaps the vendor object in the first group of that type, otherwise appends a new group.
	 */
	public static void SetVendorOfType(BaseBusinessObject bo, String type, Vendor value)
	{
		for (Group<Vendor> p : bo.getVendors())
		{
			if (p.getType().equals(type))
			{
				p.setItem(value);
				return;
			}
		}

		Group<Vendor> data = new Group<>();
		data.setType(type);
		data.setItem(value);
		bo.getVendors().add(data);
	}

	/**
	 * Delegates with an empty provider.
	 */
	public static void SetVendorOfType(BaseBusinessObject bo, String type, String value)
	{
		BaseBOExtensionMethods.SetVendorOfType(bo, type, value, "");
	}

	/**
	 * Unlike the Vendor overload this edits the existing vendor's name and provider in place, so
	 * the matched group must already hold a vendor.
	 */
	public static void SetVendorOfType(BaseBusinessObject bo, String type, String name, String provider)
	{
		Group<Vendor> data = null;
		for (Group<Vendor> item : bo.getVendors())
		{
			if (item.getType().equals(type))
			{
				data = item;
				break;
			}
		}

		if (data != null)
		{
			data.getItem().setName(name);
			data.getItem().setProvider(provider);
		}
		else
		{
			data = new Group<>();
			data.setItem(new Vendor(name, provider));
			data.setType(type);
			bo.getVendors().add(data);
		}
	}

	/**
	 * Keeps the current name when a vendor of that type exists, otherwise uses an empty name, and
	 * changes only the provider.
	 */
	public static void SetVendorProviderOfType(BaseBusinessObject bo, String type, String provider)
	{
		Vendor vendor = BaseBOExtensionMethods.FindVendorOfType(bo, type);
		BaseBOExtensionMethods.SetVendorOfType(bo, type, (vendor == null) ? "" : vendor.getName(), provider);
	}
}
