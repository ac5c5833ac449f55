package com.belmeto.sdk.models.business.hotel;

import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that store room guest limits in a BusinessObjectItem's pax info and bed types in
 * its seat layout.
 */
public class RoomBOExtensions
{
	/**
	 * Pax entries are keyed by type, using the paxType argument, and maxGuests is stored as that
	 * entry's max. The first matching entry is updated. Otherwise a new entry is appended, so
	 * getPaxInfo() must be non-null and modifiable.
	 */
	public static void SetMaxGuestApplicable(BusinessObjectItem room, int paxType, int maxGuests)
	{
		PaxInfo paxInfo=null;
		for (PaxInfo candidate : room.getPaxInfo())
		{
			if (candidate.getType()==(paxType))
			{
				paxInfo=candidate;
				break;
			}
		}
				
		if(paxInfo==null)
		{
			paxInfo = new PaxInfo();
			room.getPaxInfo().add(paxInfo);
		}
		
		paxInfo.setType(paxType);
		paxInfo.setMax(maxGuests);
	}

	public static int GetMaxGuestApplicable(BusinessObjectItem room, int paxType)
	{
		// If no pax entry has the given type, the result is 0.
		int result = 0;

		for (PaxInfo candidate : room.getPaxInfo())
		{
			if (candidate.getType()==(paxType))
			{
				result = candidate.getMax();
				break;
			}
		}

		return result;

	}

	public static void SetBedTypeConfig(BusinessObjectItem room,List<BedTypeConfig> bedTypeConfigs)
	{
		// Clearing first makes this a full replacement, so repeated calls do not pile up entries.
		// The input order is kept.
		room.getSeatLayout().clear();

		for (BedTypeConfig r : bedTypeConfigs)
			AddBedTypeConfig(room, r);
	}


	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void AddBedTypeConfig(BusinessObjectItem room, BedTypeConfig bedTypeConfig)
	{
		// Raw group: the quantity is stored as the value of a KeyValue item
		Group bedType = new Group();
		bedType.setCode(bedTypeConfig.getCode());
		bedType.setType(bedTypeConfig.getName());
		// GetBedTypeConfigs reads this back as item.getValue(), so the quantity must be a KeyValue
		// whose value is the count.
		KeyValue<Integer,Integer> quantity = new KeyValue<Integer,Integer>();
		quantity.setValue(bedTypeConfig.getQuantity());
		bedType.setItem(quantity);

		room.getSeatLayout().add(bedType);
	}

	
	public static List<BedTypeConfig> GetBedTypeConfigs(BusinessObjectItem room)
	{
		List<BedTypeConfig> result = new ArrayList<BedTypeConfig>();
		for (Group<KeyValue<Integer,Integer>> r : room.getSeatLayout())
		{
			BedTypeConfig bedType = new BedTypeConfig();
			bedType.setCode(r.getCode());
			bedType.setName(r.getType());
			// Each layout group's item must be a KeyValue with a non-null value. Otherwise this
			// throws.
			bedType.setQuantity(r.getItem().getValue());

			result.add(bedType);
		}

		return result;
	}
}
