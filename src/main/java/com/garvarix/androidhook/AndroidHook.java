package com.garvarix.androidhook;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AndroidHook
{
	// Advertising ID
	private static volatile int m_advertisingIdResult = -2;
	private static String m_advertisingId;
	private static Boolean m_limitedAdTracking;
	private static Context m_context;
	
	public static String getAdvertisingId()
	{
		return m_advertisingId;
	}

	/**
	 * -2 before any start, -1 while the lookup runs, 0 on success, and 1 to 3 for the IO,
	 * unavailable and repairable Play services failures.
	 */
	public static int getAdvertisingIdResult()
	{
		return m_advertisingIdResult;
	}
	
	public static int getLimitedAdTracking()
	{
		// Valid only once getAdvertisingIdResult() returns 0; before that the Boolean is null and
		// unboxing it throws.
		return m_limitedAdTracking ? 1 : 0;
	}
	
	public static void getAdvertisingIdStart(Context context)
	{
		m_advertisingIdResult = -1;
		m_context = context;
		
		// The lookup blocks, so it runs on its own thread instead of the caller's.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(m_context);
					m_context = null;
					m_advertisingId = info.getId();
					m_limitedAdTracking = info.isLimitAdTrackingEnabled();
					m_advertisingIdResult = 0;
				}
				catch(IOException ioex)
				{
					m_advertisingIdResult = 1;
				}
				catch(GooglePlayServicesNotAvailableException grpsnaex)
				{
					m_advertisingIdResult = 2;
				}
				catch(GooglePlayServicesRepairableException grpsraex)
				{
					m_advertisingIdResult = 3;
				}
			}
		});
		thread.start();
	}
}
