/*
 * Base for typed wrappers around a business object. Subclasses supply a business name and an
 * object identifier. The wrapping constructor stamps these onto an unlabelled object or rejects
 * one labelled for another proxy, and getValue casts the stored object to the subclass's type.
 */
package com.belmeto.sdk.models.proxy;

import com.belmeto.sdk.models.base.BaseBusinessObject;

import java.io.Serializable;

public abstract class BaseBOProxy<T extends BaseBusinessObject> implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String businessName;
	private String objectIdentifier;
	protected BaseBusinessObject _v = null;

	public BaseBOProxy()
	{

	}

	/**
	 * Labels are stamped only when both are null. If either is set, both must equal this proxy's
	 * labels, or an Exception is thrown. The abstract getters run here, before subclass fields are
	 * initialised.
	 */
	public BaseBOProxy(BaseBusinessObject value) throws Exception
	{
		this._v = value;

		if (value.getBusiness() == null && this.getValue().getObjectIdentifier() == null)
		{
			this._v.setObjectIdentifier(this.getObjectIdentifier());
			this._v.setBusiness(this.getBusinessName());
		}
		else
		{
			if (!this.getBusinessName().equals(value.getBusiness()) || !this.getObjectIdentifier().equals(value.getObjectIdentifier()))
			{
				throw new Exception("Business object name does not match with proxy business, check if BOProxy and BusinessObject name are same.");
			}
		}
	}

	public abstract String getBusinessName();
	public abstract String getObjectIdentifier();

	@SuppressWarnings("unchecked")
	public T getValue()
	{
		return (T) _v;
	}
}
