package jp.co.galdanix.InAppBilling;

/**
 * Stand-in for the Google Play billing helper's product details.
 */
public class SkuDetails
{
	private final String mPrice;

	SkuDetails(String price)
	{
		mPrice = price;
	}

	public String getPrice()
	{
		return mPrice;
	}
}
