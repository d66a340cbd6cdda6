/*
 * Holds the user id, status and receipt set it was built with.
 */
package com.amazon.inapp.purchasing;

import java.util.Set;

/**
 * Stand-in for Amazon's answer to a purchase updates request.
 */
public class PurchaseUpdatesResponse
{
	public enum PurchaseUpdatesRequestStatus
	{
		SUCCESSFUL
	}

	private final String userId;
	private final PurchaseUpdatesRequestStatus status;
	private final Set<Receipt> receipts;

	PurchaseUpdatesResponse(String userId, PurchaseUpdatesRequestStatus status, Set<Receipt> receipts)
	{
		this.userId = userId;
		this.status = status;
		this.receipts = receipts;
	}

	public String getUserId()
	{
		return userId;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus()
	{
		return status;
	}

	public Set<Receipt> getReceipts()
	{
		return receipts;
	}
}
