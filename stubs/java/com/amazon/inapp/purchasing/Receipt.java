package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's purchase receipt.
 */
public class Receipt
{
	private final String sku;
	private final Item.ItemType itemType;

	Receipt(String sku, Item.ItemType itemType)
	{
		this.sku = sku;
		this.itemType = itemType;
	}

	public String getSku()
	{
		return sku;
	}

	public Item.ItemType getItemType()
	{
		return itemType;
	}
}
