package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's answer to a purchase request.
 */
public class PurchaseResponse
{
	public enum PurchaseRequestStatus
	{
		SUCCESSFUL,
		FAILED,
		INVALID_SKU,
		ALREADY_ENTITLED
	}

	private final String userId;
	private final PurchaseRequestStatus status;
	private final Receipt receipt;

	PurchaseResponse(String userId, PurchaseRequestStatus status, Receipt receipt)
	{
		this.userId = userId;
		this.status = status;
		this.receipt = receipt;
	}

	public String getUserId()
	{
		return userId;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus()
	{
		return status;
	}

	public Receipt getReceipt()
	{
		return receipt;
	}
}
