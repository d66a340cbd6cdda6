package jp.co.galdanix.InAppBilling;

/**
 * Stand-in for the Google Play billing helper's purchase.
 */
public class Purchase
{
	private final String mSku;

	Purchase(String sku)
	{
		mSku = sku;
	}

	public String getSku()
	{
		return mSku;
	}
}
