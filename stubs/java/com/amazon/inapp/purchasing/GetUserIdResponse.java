/*
 * Immutable holder of a status and user id.
 */
package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's answer to a user id request.
 */
public class GetUserIdResponse
{
	public enum GetUserIdRequestStatus
	{
		SUCCESSFUL
	}

	private final GetUserIdRequestStatus status;
	private final String userId;

	GetUserIdResponse(GetUserIdRequestStatus status, String userId)
	{
		this.status = status;
		this.userId = userId;
	}

	public GetUserIdRequestStatus getUserIdRequestStatus()
	{
		return status;
	}

	public String getUserId()
	{
		return userId;
	}
}
