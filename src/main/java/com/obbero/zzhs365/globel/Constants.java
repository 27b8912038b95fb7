package com.obbero.zzhs365.globel;

/**
 * App-wide settings and the values screens hand to each other through static fields.
 */
public class Constants {

	/** The server all requests go to; the start and the tests point it at their server. */
	public static String BASE_URL = "http://localhost:8080/";

	/** Id of the current city, taken from the stored city table once a city is known. */
	public static int CITY_DEFAL = 0;
	public static final String CITY_DEFAL_NAME = "沈阳市";
	/**
	 * Page size for list requests.
	 */
	public static final int PAGE_COUNT = 10;
	/** Coordinates used while there is no location fix (the centre of the default city). */
	public static final String LAT = "41.805699";
	/**
	 * Kept as strings, the same form as User.lon and User.let.
	 */
	public static final String LON = "123.431472";
	/** HomeActivity loads the activity list once more while this is true. */
	public static boolean isCreat = true;

	/** Share data, set by the screen that shares and read by ShareUtils. */
	public static String DEFUAL_SHAREURL;
	/**
	 * Static and shared by every screen: the last screen to set them wins.
	 */
	public static String SHARE_TITLE;
	public static String SHARE_CONTENT;
	public static String SHARE_IMAGE;
	/** Id of the shared activity, sent back to the server after a WeChat share. */
	public static String ONLY_NUMBER;
}
