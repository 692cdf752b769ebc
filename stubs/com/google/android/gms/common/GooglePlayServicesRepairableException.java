// Stand-in for Google Play services' error: the service needs the user to repair it.
package com.google.android.gms.common;

/**
 * Extends Exception directly and holds no intent, unlike Play services' class.
 */
public class GooglePlayServicesRepairableException extends Exception
{
}
