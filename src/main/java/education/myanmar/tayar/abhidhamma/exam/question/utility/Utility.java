/*
 * Holds app-wide static helpers and shared static strings for loading the bundled font and for
 * substituting text and digits using the public string fields. It also keeps the MySettings
 * database version and per-table row counts in step with SharedPreferences and the database.
 * createDBAndLoaded fills the MySettings fields from the database, writeToSharedPref persists
 * them, and readFromSharedPref restores them on a later start, so the three must use the same
 * MySettings keys and fields. The remaining methods parse the three-character activity control
 * prefixes, open a feedback email chooser and build an array of the row counts.
 */
package education.myanmar.tayar.abhidhamma.exam.question.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import education.myanmar.tayar.abhidhamma.exam.question.dal.DBHelper;
import education.myanmar.tayar.abhidhamma.exam.question.dto.MySettings;

public class Utility {

  /**
   * Builds a new Typeface from the asset at CONST_FONT_FILE on each call, so callers that reuse
   * the font should keep the returned instance.
   */
  public static Typeface getCustomTypeFace(Context c) {
    Typeface typeface = Typeface.createFromAsset(c.getAssets(), CONST_FONT_FILE);
    return typeface;
  }

  public static String CONST_FONT_FILE = "fonts/MMFont.ttf";
  public static String strToBeReplaced1 = "";
  public static String strToReplace1 = "";
  public static String strToBeReplaced2 = "";
  public static String strToReplace2 = "";
  public static String strToBeReplaced3 = "";
  public static String strToReplace3 = "";
  public static String strLineFeed = "";
  public static String strBuffer = "";

  public static String INTENT_TITLE_STRING = "INTENT_TITLE_STRING";
  public static String INTENT_DATA_ARRAY_ID = "INTENT_DATA_ARRAY_ID";

  /**
   * Both prefixes are three characters long, which GetControlValuesFromString relies on when it
   * splits at index 3.
   */
  public static String CONROL_STRING_CURRENT_ACTIVITY = "99_";
  public static String CONROL_STRING_NEXT_ACTIVITY = "88_";

  public static String str_bookmark="";
  public static String str_unbookmark="";
  public static String strShowbookmarkTitle="";
  public static String strNotfoundQnA="";
  public static String strChooseYearMsg = "";
  public static String strYearAndNo = "";

  public static int[] intAvailableQueYears = {};


  public static String str1 = "";
  public static String str2 = "";
  public static String str3 = "";
  public static String str4 = "";
  public static String str5 = "";
  public static String str6 = "";
  public static String str7 = "";
  public static String str8 = "";
  public static String str9 = "";
  public static String str0 = "";

  /**
   * Applies the first two substitutions on every device and the third only on API levels above
   * JELLY_BEAN_MR1 (17). Each replaces every occurrence, in that order, so a later pair also sees
   * text produced by an earlier one.
   */
  public static String getReplacedString(CharSequence strOriginal) {
    String strResult = strOriginal.toString().replace(Utility.strToBeReplaced1, Utility.strToReplace1);
    strResult = strResult.replace(Utility.strToBeReplaced2, Utility.strToReplace2);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
      strResult = strResult.replace(Utility.strToBeReplaced3, Utility.strToReplace3);
    }
    return strResult;
  }

  public static void readFromSharedPref(SharedPreferences pref) {
    // Keys missing from the preferences give version 0 and a row count of 10 for each table.
    MySettings.IsDBLoadedVersion = pref.getInt(MySettings.CONST_DB_LOADED, 0);
    MySettings.intRowCountSate = pref.getInt(MySettings.CONST_DB_ROW_CT_SATE, 10);
    MySettings.intRowCountSatathaik = pref.getInt(MySettings.CONST_DB_ROW_CT_SATATHAIK, 10);
    MySettings.intRowCountPakain = pref.getInt(MySettings.CONST_DB_ROW_CT_PAKAIN, 10);
    MySettings.intRowCountWihti = pref.getInt(MySettings.CONST_DB_ROW_CT_WIHTI, 10);
    MySettings.intRowCountWihtimote = pref.getInt(MySettings.CONST_DB_ROW_CT_WIHTIMOTE, 10);
    MySettings.intRowCountYoke = pref.getInt(MySettings.CONST_DB_ROW_CT_YOKE, 10);
    MySettings.intRowCountThamoteSii = pref.getInt(MySettings.CONST_DB_ROW_CT_THAMOTESII, 10);
    MySettings.intRowCountPyitSii = pref.getInt(MySettings.CONST_DB_ROW_CT_PYITSII, 10);
    MySettings.intRowCountKamahtan = pref.getInt(MySettings.CONST_DB_ROW_CT_KAMAHTAN, 10);
  }

  public static void writeToSharedPref(SharedPreferences pref) {
    SharedPreferences.Editor editor = pref.edit();
    editor.putInt(MySettings.CONST_DB_LOADED, MySettings.IsDBLoadedVersion);
    editor.putInt(MySettings.CONST_DB_ROW_CT_SATE, MySettings.intRowCountSate);
    editor.putInt(MySettings.CONST_DB_ROW_CT_SATATHAIK, MySettings.intRowCountSatathaik);
    editor.putInt(MySettings.CONST_DB_ROW_CT_PAKAIN, MySettings.intRowCountPakain);
    editor.putInt(MySettings.CONST_DB_ROW_CT_WIHTI, MySettings.intRowCountWihti);
    editor.putInt(MySettings.CONST_DB_ROW_CT_WIHTIMOTE, MySettings.intRowCountWihtimote);
    editor.putInt(MySettings.CONST_DB_ROW_CT_YOKE, MySettings.intRowCountYoke);
    editor.putInt(MySettings.CONST_DB_ROW_CT_THAMOTESII, MySettings.intRowCountThamoteSii);
    editor.putInt(MySettings.CONST_DB_ROW_CT_PYITSII, MySettings.intRowCountPyitSii);
    editor.putInt(MySettings.CONST_DB_ROW_CT_KAMAHTAN, MySettings.intRowCountKamahtan);
    // commit writes synchronously before returning, so the values are saved once this method ends.
    editor.commit();
  }

  public static void createDBAndLoaded(DBHelper myDbHelper) {

    try {
      myDbHelper.createDataBase();//create database
      myDbHelper.openDataBase();//open database
      // The loaded version is set before the row counts are read, so it already holds the current
      // app version in memory if counting then fails.
      MySettings.IsDBLoadedVersion = MySettings.DB_CURRENT_VERSION_APP;
    } catch (Exception e) {
      // Any failure is rethrown as an Error, which callers catching Exception will not catch.
      throw new Error("Unable to create database");
    }

    try {
      MySettings.intRowCountSate = myDbHelper.getCountsAllRowCount("TBL_SATE");
      MySettings.intRowCountSatathaik = myDbHelper.getCountsAllRowCount("TBL_SATATHIK");
      MySettings.intRowCountPakain = myDbHelper.getCountsAllRowCount("TBL_PAKAIN");
      MySettings.intRowCountWihti = myDbHelper.getCountsAllRowCount("TBL_WIHTI");
      MySettings.intRowCountWihtimote = myDbHelper.getCountsAllRowCount("TBL_WIHTIMOTE");
      MySettings.intRowCountYoke = myDbHelper.getCountsAllRowCount("TBL_YOKE");
      MySettings.intRowCountThamoteSii = myDbHelper.getCountsAllRowCount("TBL_THAMOTESI");
      MySettings.intRowCountPyitSii = myDbHelper.getCountsAllRowCount("TBL_PYITSII");
      MySettings.intRowCountKamahtan = myDbHelper.getCountsAllRowCount("TBL_KAMAHTAN");

    } catch (Exception e) {
      throw new Error("Unable to create database");
    }
  }

  /**
   * Splits a string starting with either control prefix into the prefix and the rest, for example
   * "99_abc" gives {"99_", "abc"}; any other string gives an array of two nulls.
   */
  public static String[] GetControlValuesFromString(String strValue) {
    String[] strReturn = new String[2];

    if (strValue.startsWith(Utility.CONROL_STRING_CURRENT_ACTIVITY) || strValue.startsWith(Utility.CONROL_STRING_NEXT_ACTIVITY)) {
      strReturn[0] = strValue.substring(0, 3);//control prefix
      strReturn[1] = strValue.substring(3);
    }
    return strReturn;
  }


  public static void sendFeedbackEmail(Activity inContext, String strSubject) {

    Intent emailIntent = null;
    try {
      // Opens a chooser for an email with the given subject; if starting it throws, a long toast
      // asks the user to set up an email account instead.
      emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
      emailIntent.setType("message/rfc822");
      emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
      emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strSubject);

      emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      inContext.startActivity(Intent.createChooser(emailIntent, "Send Feedback email..."));
    } catch (Exception ex) {
      Toast.makeText(inContext, "You should have set up email account in your device to send feedback.", Toast.LENGTH_LONG).show();

    }
  }

  /**
   * Replaces each ASCII digit with the matching str field one digit at a time, so "12" becomes
   * str1 followed by str2.
   */
  public static String getTransformedToMyanmarDigit(String str) {
    return str.replace("1",str1)
        .replace("2",str2)
        .replace("3",str3)
        .replace("4",str4)
        .replace("5",str5)
        .replace("6",str6)
        .replace("7",str7)
        .replace("8",str8)
        .replace("9",str9)
        .replace("0",str0);
  }

  /**
   * Returns the nine row counts boxed, in the same table order that createDBAndLoaded reads and
   * the preferences store.
   */
  public static Integer[] getDBRowCountArray(){
    return new Integer[] {
        MySettings.intRowCountSate
        ,MySettings.intRowCountSatathaik
        ,MySettings.intRowCountPakain
        ,MySettings.intRowCountWihti
        ,MySettings.intRowCountWihtimote
        ,MySettings.intRowCountYoke
        ,MySettings.intRowCountThamoteSii
        ,MySettings.intRowCountPyitSii
        ,MySettings.intRowCountKamahtan
    };
  }
}
