// Stand-in for Google Play services' error: the service is not on the device.
package com.google.android.gms.common;

/**
 * Holds no error code, unlike Play services' class.
 */
public class GooglePlayServicesNotAvailableException extends Exception
{
}
