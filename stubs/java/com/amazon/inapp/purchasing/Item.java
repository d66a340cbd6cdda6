package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's catalog item: only its type is used.
 */
public class Item
{
	public enum ItemType
	{
		ENTITLED
	}
}
