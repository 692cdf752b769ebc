// Stand-in for Play services' advertising-ID service, an ad service: reads the device's advertising
// ID and limit-ad-tracking choice (1: limited) from Settings.Secure.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient
{
    /**
     * Reads Settings.Secure with no main-thread check, unlike Play services, which throws
     * IllegalStateException on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
    {
        Info info = new Info();
        info.id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        if (info.id == null)
        {
            throw new GooglePlayServicesNotAvailableException();
        }
        info.limited = Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) == 1;
        return info;
    }

    public static class Info
    {
        private String id;
        private boolean limited;

        public String getId()
        {
            return id;
        }

        public boolean isLimitAdTrackingEnabled()
        {
            return limited;
        }
    }
}
