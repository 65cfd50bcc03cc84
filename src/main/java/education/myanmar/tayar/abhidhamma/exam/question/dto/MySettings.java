/*
 * Holds shared values as mutable static fields: a database version number, key strings for stored
 * settings and per-table row counts, the row counts themselves, and preference key names. Nothing
 * here reads or writes storage; other code uses these names and values.
 */
package education.myanmar.tayar.abhidhamma.exam.question.dto;

public class MySettings {

	/**
	 * None of these fields is final, so any code can change them at run time.
	 */
	public static int DB_CURRENT_VERSION_APP = 15;

	public static String CONST_APP_SETTING = "CONST_ABHIQB_SETTING";
	public static String CONST_DB_LOADED = "DB_LOADED";

	/**
	 * One key per chapter table, in the same order as the row-count fields below and the helper's
	 * table list.
	 */
	public static String CONST_DB_ROW_CT_SATE = "CONST_DB_ROW_CT_SATE";
	public static String CONST_DB_ROW_CT_SATATHAIK = "CONST_DB_ROW_CT_SATATHAIK";
	public static String CONST_DB_ROW_CT_PAKAIN = "CONST_DB_ROW_CT_PAKAIN";

	public static String CONST_DB_ROW_CT_WIHTI = "CONST_DB_ROW_CT_WIHTI";
	public static String CONST_DB_ROW_CT_WIHTIMOTE = "CONST_DB_ROW_CT_WIHTIMOTE";
	public static String CONST_DB_ROW_CT_YOKE = "CONST_DB_ROW_CT_YOKE";
	public static String CONST_DB_ROW_CT_THAMOTESII = "CONST_DB_ROW_CT_THAMOTESII";
	public static String CONST_DB_ROW_CT_PYITSII = "CONST_DB_ROW_CT_PYITSII";
	public static String CONST_DB_ROW_CT_KAMAHTAN = "CONST_DB_ROW_CT_KAMAHTAN";

	// DB Loading

	public static int IsDBLoadedVersion = 0;

	/**
	 * Each count defaults to 10, the same value as every entry of the helper's intDBRowsCount.
	 */
	public static int intRowCountSate = 10;
	public static int intRowCountSatathaik = 10;
	public static int intRowCountPakain = 10;

	public static int intRowCountWihti = 10;
	public static int intRowCountWihtimote = 10;
	public static int intRowCountYoke = 10;

	public static int intRowCountThamoteSii = 10;
	public static int intRowCountPyitSii = 10;
	public static int intRowCountKamahtan = 10;

	// Preferences
	public static String PREF_SCREEN_ID_SHOW = "PREF_SCREEN_ID_SHOW";
	public static String PREF_ITEM_POSITION = "PREF_ITEM_POSITION";
	public static String PREF_QnA_ARRAY = "PREF_QnA_ARRAY";
	public static String PREF_TITLE = "PREF_TITLE";
	public static String PREF_SPN_VISIBILITY = "PREF_SPN_VISIBILITY";
	public static String PREF_LEVEL_CHOOSE = "PREF_LEVEL_CHOOSE";
	public static String PREF_CHKANS_VISIBILITY = "PREF_CHKANS_VISIBILITY";
}
