// Stand-in for Google Play services, which can't be had here: Play services need a repair.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
