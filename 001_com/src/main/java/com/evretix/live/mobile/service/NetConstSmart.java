/*
 * Integer codes for a network class (unavailable, Wi-Fi, unknown, 2G, 3G, 4G) and for a specific
 * network type. Being interface fields, all are implicitly static and final.
 */
package com.evretix.live.mobile.service;

public interface NetConstSmart {

    public static int NETWORK_CLASS_UNAVAILABLE = -1;
    public static int NETWORK_CLASS_WIFI = -101;
    public static int NETWORK_CLASS_UNKNOWN = 0;
    public static int NETWORK_CLASS_2_G = 1;
    public static int NETWORK_CLASS_3_G = 2;
    public static int NETWORK_CLASS_4_G = 3;

    public static int NETWORK_TYPE_UNAVAILABLE = -1;
    /**
     * Wi-Fi shares -101 with NETWORK_CLASS_WIFI; unavailable (-1) and unknown (0) also match their
     * class values.
     */
    public static int NETWORK_TYPE_WIFI = NETWORK_CLASS_WIFI;
    public static int NETWORK_TYPE_UNKNOWN = 0;
    /*
     * mobile: 2G
	 */
    public static int NETWORK_TYPE_GPRS = 1;
    /**
     * The mobile type codes 1 to 15 follow the numbering of Android's
     * TelephonyManager.NETWORK_TYPE_* constants.
     */
    public static int NETWORK_TYPE_EDGE = 2;
    public static int NETWORK_TYPE_CDMA = 4;
    /*
     * mobile: 3G
	 */
    public static int NETWORK_TYPE_UMTS = 3;

    public static int NETWORK_TYPE_1xRTT = 7;

    /*
     * mobile: 2G-3G
	 */
    public static int NETWORK_TYPE_EVDO_0 = 5;
    public static int NETWORK_TYPE_EVDO_A = 6;
    public static int NETWORK_TYPE_HSDPA = 8;
    public static int NETWORK_TYPE_HSUPA = 9;
    public static int NETWORK_TYPE_HSPA = 10;

    /*
     * mobile: 3G-4G
	 */
    public static int NETWORK_TYPE_HSPAP = 15;
    public static int NETWORK_TYPE_EHRPD = 14;

    public static int NETWORK_TYPE_IDEN = 11;

    /*
     * mobile: 4G
	 */
    public static int NETWORK_TYPE_LTE = 13;

    public static int NETWORK_TYPE_EVDO_B = 12;

}
