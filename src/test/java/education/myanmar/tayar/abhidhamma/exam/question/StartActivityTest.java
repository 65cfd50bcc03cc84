/*
 * Drives StartActivity under Robolectric as a user would, one job per test: first start, info
 * dialogs, old questions by year, the pre-test, browsing by buttons and swipes, showing answers,
 * sharing, bookmarks, the menu, the back stack, the store link, recreation and the database
 * upgrade. Screens are told apart by which of lay1 (home), lay2 (chooser) and layDetail
 * (questions) is visible, and the action bar title carries the screen name plus the Myanmar
 * position such as ၁/၆. Helpers read that title, the resource id behind an image, the app's
 * preferences and the bookmark table straight from the copied database file.
 */
package education.myanmar.tayar.abhidhamma.exam.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import education.myanmar.tayar.abhidhamma.exam.question.dal.MySQLiteHelper;
import education.myanmar.tayar.abhidhamma.exam.question.dto.MySettings;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives StartActivity as a user does, one test a job. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * Application context shared by the helpers for the package manager, the preferences and the
	 * database path.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the app through the manifest's launcher entry. */
	private ActivityController<StartActivity> launch() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Proves the manifest's launcher entry points at StartActivity before building it with
		// that intent.
		assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(StartActivity.class, intent).setup();
	}

	private StartActivity start() {
		return launch().get();
	}

	static String title(StartActivity a) {
		// The platform's own action bar title view, looked up by resource name, holds the screen
		// name and the position.
		int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		return ((TextView) a.getWindow().findViewById(id)).getText().toString();
	}

	static int drawableOf(ImageView v) {
		// The resource id the drawable was built from tells which icon is showing.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(MySettings.CONST_APP_SETTING, Context.MODE_PRIVATE);
	}

	private long bookmarkCount() {
		// Opens the copied database read-write with flag 0 and counts bookmark rows, closing
		// cursor and database before returning.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(MySQLiteHelper.DB_NAME).getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM TBL_BOOKMARK", null);
		c.moveToFirst();
		long n = c.getLong(0);
		c.close();
		db.close();
		return n;
	}

	/** Opens the old-question chooser and starts the set of a level and a spinner position. */
	static void openYear(StartActivity a, View level, int position) {
		// Position 1 gives the 2013 sets and position 3 a 2015 set, as the titles asserted below
		// show.
		a.btnOQ.performClick();
		level.performClick();
		a.spn.setSelection(position);
		a.imgStart.performClick();
	}

	static void swipe(View v, float fromX, float toX) {
		// Only x changes, so a 400 px move crosses the horizontal threshold traced in RulesTest.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/** Builds the options menu as the window does after invalidateOptionsMenu. */
	private boolean homeItemVisible(StartActivity a) {
		// A PopupMenu gives an empty Menu to inflate into, so the visibility of menu_home can be
		// read directly.
		Menu menu = new PopupMenu(a, a.lay1).getMenu();
		a.onCreateOptionsMenu(menu);
		return menu.findItem(R.id.menu_home).isVisible();
	}

	@Test
	public void firstStartCopiesTheDatabaseAndShowsHome() {
		StartActivity a = start();

		// The first start copies the database, records the current version and stores the row
		// counts of two tables, 4 each in the bundled file.
		assertTrue(context.getDatabasePath(MySQLiteHelper.DB_NAME).isFile());
		assertEquals(MySettings.DB_CURRENT_VERSION_APP, prefs().getInt(MySettings.CONST_DB_LOADED, 0));
		assertEquals(4, prefs().getInt(MySettings.CONST_DB_ROW_CT_SATE, 0));
		assertEquals(4, prefs().getInt(MySettings.CONST_DB_ROW_CT_KAMAHTAN, 0));
		assertEquals(View.VISIBLE, a.lay1.getVisibility());
		assertEquals(View.GONE, a.lay2.getVisibility());
		assertEquals(View.GONE, a.layDetail.getVisibility());
		assertEquals(a.getString(R.string.title_activity_header_MM), title(a));
		// With no bookmarks stored yet, the bookmark screen button stays disabled.
		assertFalse(a.btnShowBookmark.isEnabled());
	}

	@Test
	public void infoIconsOpenTheirDescriptions() {
		StartActivity a = start();
		// Each pair is an info icon and the text its dialog must show.
		int[][] cases = { { R.id.imgTest, R.string.btn_Test_desc }, { R.id.imgOQ, R.string.btn_OQ_desc },
				{ R.id.imgShowBookmark, R.string.imgShowbookmark } };
		for (int[] c : cases) {
			a.findViewById(c[0]).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(a.getString(c[1]), ((TextView) dialog.findViewById(R.id.lblAbout)).getText().toString());
			// Closing each dialog lets getLatestDialog return the next one and proves imgClose
			// dismisses it.
			dialog.findViewById(R.id.imgClose).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void oldQuestionsByYear() {
		StartActivity a = start();
		a.btnOQ.performClick();
		assertEquals(View.VISIBLE, a.lay2.getVisibility());
		assertEquals(View.VISIBLE, a.spn.getVisibility());
		assertEquals(View.VISIBLE, a.chkQuestionAndAnswerShowLayout.getVisibility());
		assertEquals("Old Questions", title(a));

		// Start with no year picked only toasts and keeps the chooser open.
		a.imgStart.performClick();
		assertEquals("Please choose a year", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.lay2.getVisibility());

		a.btnSecond.performClick();
		// Second level at position 2 has no rows, so it toasts and stays on the chooser.
		a.spn.setSelection(2);
		a.imgStart.performClick();
		assertEquals("No questions found", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.lay2.getVisibility());

		a.spn.setSelection(1);
		a.imgStart.performClick();
		assertEquals(View.VISIBLE, a.layDetail.getVisibility());
		assertEquals(6, a.myDataQnA.length);
		// The second level 2013 set holds two questions each of chapters 4, 5 and 6: index i maps
		// to chapter 4 + i / 2, so 0 and 1 are chapter 4 and 4 and 5 are chapter 6.
		for (int i = 0; i < 6; i++) {
			assertEquals(4 + i / 2, a.myDataQnA[i].Chapter);
			assertEquals(2013, a.myDataQnA[i].Year);
		}
		assertEquals("TBL_WIHTI 2013 question 1: sample question of chapter 4?", a.txtTitle.getText().toString());
	}

	@Test
	public void preTestDrawsTenQuestionsOfTheLevel() {
		StartActivity a = start();
		a.btnTest.performClick();
		assertEquals(View.VISIBLE, a.lay2.getVisibility());
		// The pre-test chooser hides the year spinner and the answer switch.
		assertEquals(View.GONE, a.spn.getVisibility());
		assertEquals(View.GONE, a.chkQuestionAndAnswerShowLayout.getVisibility());

		a.btnThird.performClick();
		a.imgStart.performClick();
		assertEquals(View.VISIBLE, a.layDetail.getVisibility());
		// Third level draws ten questions from chapters 7 to 9, and the title shows level, job and
		// ၁/၁၀.
		assertEquals(10, a.myDataQnA.length);
		for (int i = 0; i < 10; i++)
			assertTrue(a.myDataQnA[i].Chapter >= 7 && a.myDataQnA[i].Chapter <= 9);
		assertEquals("Third Level Pre-test\n၁/၁၀", title(a));
	}

	@Test
	public void browseWithButtonsAndSwipes() {
		StartActivity a = start();
		openYear(a, a.btnFirst, 1);
		assertEquals("၂၀၁၃ - First Level\n၁/၆", title(a));
		// On the first question only the next button shows.
		assertEquals(View.INVISIBLE, a.btnGoPrevious.getVisibility());
		assertEquals(View.VISIBLE, a.btnGoNext.getVisibility());

		a.btnGoNext.performClick();
		assertEquals("၂၀၁၃ - First Level\n၂/၆", title(a));
		assertEquals(View.VISIBLE, a.btnGoPrevious.getVisibility());
		// Right-to-left swipes on the answer shadow, the detail layout and the shown answer each
		// advance one, taking question 2 to 5.
		swipe(a.txtAnsShadow, 500, 100);
		swipe(a.layDetail, 500, 100);
		a.btnQA.performClick();
		swipe(a.txtAns, 500, 100);
		assertEquals("၂၀၁၃ - First Level\n၅/၆", title(a));
		assertEquals(a.myDataQnA[4].strQuestion, a.txtTitle.getText().toString());

		a.btnGoNext.performClick();
		assertEquals(View.INVISIBLE, a.btnGoNext.getVisibility());
		// performClick still runs the listener of an invisible button, so this shows the handler
		// itself stops at question 6.
		a.btnGoNext.performClick();
		assertEquals("၂၀၁၃ - First Level\n၆/၆", title(a));

		a.btnGoPrevious.performClick();
		// Previous, then a left-to-right swipe, steps back twice from 6 to 4.
		swipe(a.layDetail, 100, 500);
		assertEquals("၂၀၁၃ - First Level\n၄/၆", title(a));
	}

	@Test
	public void answerShowsOnTapOrAtOnceWithYes() {
		StartActivity a = start();
		openYear(a, a.btnFirst, 1);
		assertEquals(View.GONE, a.txtAns.getVisibility());
		assertEquals(View.VISIBLE, a.txtAnsShadow.getVisibility());
		// The answer starts hidden behind its shadow, with the question icon.
		assertEquals(R.drawable.question, drawableOf(a.btnQA));

		a.btnQA.performClick();
		assertEquals(View.VISIBLE, a.txtAns.getVisibility());
		assertEquals(View.GONE, a.txtAnsShadow.getVisibility());
		assertEquals(R.drawable.answer, drawableOf(a.btnQA));
		// Breaks become line feeds and the star a bullet in the shown answer.
		assertEquals("TBL_SATE 2013 answer 1:\n\n•sample answer\n\nof chapter 1.", a.txtAns.getText().toString());
		a.btnQA.performClick();
		assertEquals(View.GONE, a.txtAns.getVisibility());

		a.onBackPressed();
		// After choosing Yes in the chooser, a new set shows each answer at once, and still does
		// after moving next.
		a.btnYes.performClick();
		a.spn.setSelection(1);
		a.imgStart.performClick();
		assertEquals(View.VISIBLE, a.txtAns.getVisibility());
		a.btnGoNext.performClick();
		assertEquals(View.VISIBLE, a.txtAns.getVisibility());
	}

	@Test
	public void shareSendsQuestionAndAnswer() {
		StartActivity a = start();
		openYear(a, a.btnFirst, 1);
		a.btnShare.performClick();

		// Share opens a chooser wrapping a send intent whose text runs from the question to the
		// transformed answer and whose subject ends with the position.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith(a.myDataQnA[0].strQuestion));
		assertTrue(text.endsWith("TBL_SATE 2013 answer 1:\n\n•sample answer\n\nof chapter 1."));
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("၁/၆"));
	}

	@Test
	public void bookmarkTogglesTheStoredRow() {
		StartActivity a = start();
		openYear(a, a.btnFirst, 1);
		assertEquals(R.drawable.bookmark, drawableOf(a.btnBookmark));

		// Each tap flips the stored row, the toast and the icon; unbookmark shows while the row is
		// stored.
		a.btnBookmark.performClick();
		assertEquals(1, bookmarkCount());
		assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.unbookmark, drawableOf(a.btnBookmark));

		a.btnBookmark.performClick();
		assertEquals(0, bookmarkCount());
		assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bookmark, drawableOf(a.btnBookmark));
	}

	@Test
	public void bookmarksScreenShowsEachBookmark() {
		StartActivity a = start();
		// Bookmarks question 2 of the third level 2015 set, then goes back to home, where the
		// button is now enabled.
		openYear(a, a.btnThird, 3);
		a.btnGoNext.performClick();
		a.btnBookmark.performClick();
		a.onBackPressed();
		a.onBackPressed();
		assertTrue(a.btnShowBookmark.isEnabled());

		a.btnShowBookmark.performClick();
		assertEquals(View.VISIBLE, a.layDetail.getVisibility());
		// On the bookmark screen the question text gains the year and number in Myanmar digits.
		assertEquals("Bookmarks\n၁/၁", title(a));
		assertEquals("TBL_THAMOTESI 2015 question 2: sample question of chapter 7? (၂၀၁၅ No. ၂)",
				a.txtTitle.getText().toString());
		assertEquals(R.drawable.unbookmark, drawableOf(a.btnBookmark));

		// Back from bookmarks goes straight home, not to the chooser.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.lay1.getVisibility());
		assertEquals(View.GONE, a.layDetail.getVisibility());
	}

	@Test
	public void menuHomeFeedbackAndAbout() {
		StartActivity a = start();
		// The home screen hides menu_home and the chooser shows it; choosing it returns home.
		assertFalse(homeItemVisible(a));
		a.btnOQ.performClick();
		assertTrue(homeItemVisible(a));

		shadowOf(a).clickMenuItem(R.id.menu_home);
		assertEquals(View.VISIBLE, a.lay1.getVisibility());
		assertEquals(View.GONE, a.lay2.getVisibility());
		assertFalse(homeItemVisible(a));

		shadowOf(a).clickMenuItem(R.id.menu_send_feedback);
		// Feedback opens a chooser wrapping a mailto send-to intent.
		Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		shadowOf(a).clickMenuItem(R.id.menu_about);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The about text keeps its line break, and the reference comes from its own string.
		assertTrue(((TextView) dialog.findViewById(R.id.lblAbout)).getText().toString().contains("bookmarks.\nShow"));
		assertEquals(a.getString(R.string.txtReference),
				((TextView) dialog.findViewById(R.id.lblReference)).getText().toString());
	}

	@Test
	public void backStepsToTheChooserThenHomeThenFinishes() {
		StartActivity a = start();
		a.btnOQ.performClick();
		a.imgStart.performClick();
		// From the year chooser, after start with no year stayed put, back goes home at once.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.lay1.getVisibility());

		a.btnTest.performClick();
		a.imgStart.performClick();
		// From a pre-test set, back returns to its chooser with the spinner still hidden; the
		// title then reads " Pre-test" with a leading space.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.lay2.getVisibility());
		assertEquals(View.GONE, a.spn.getVisibility());
		assertEquals(" Pre-test", title(a));

		a.onBackPressed();
		openYear(a, a.btnFirst, 1);
		// From an old-question set, back returns to the chooser with the spinner shown.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.lay2.getVisibility());
		assertEquals(View.VISIBLE, a.spn.getVisibility());
		assertEquals("Old Questions", title(a));

		// Back from the chooser only goes home; back on home finishes the activity.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.lay1.getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void linkOpensTheStoreOrElseTheWebPage() {
		StartActivity a = start();
		// With activity checking on, an intent that nothing resolves fails to start, so at first
		// only the registered web link resolves and the link falls back to it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.dhammadarna.abhidhamma_myanmar&hl=en")), browser);
		a.txtAbhi.performClick();
		assertEquals("https", shadowOf(a).getNextStartedActivity().getData().getScheme());

		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.dhammadarna.abhidhamma_myanmar&hl=en")), browser);
		// Once the market link also resolves, the store scheme is chosen first.
		a.txtAbhi.performClick();
		assertEquals("market", shadowOf(a).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void rotationKeepsTheQuestionAndChoices() {
		ActivityController<StartActivity> controller = launch();
		StartActivity a = controller.get();
		a.btnOQ.performClick();
		a.btnYes.performClick();
		a.btnSecond.performClick();
		a.spn.setSelection(1);
		a.imgStart.performClick();
		a.btnGoNext.performClick();

		// Recreation keeps the detail screen, the position 2 of 6 and the shown answer.
		StartActivity b = controller.recreate().get();
		assertNotSame(a, b);
		assertEquals(View.VISIBLE, b.layDetail.getVisibility());
		assertEquals("၂၀၁၃ - Second Level\n၂/၆", title(b));
		assertEquals(a.txtTitle.getText().toString(), b.txtTitle.getText().toString());
		assertEquals(View.VISIBLE, b.txtAns.getVisibility());

		b.onBackPressed();
		assertEquals(View.VISIBLE, b.spn.getVisibility());
		// The chooser keeps second level and Yes across recreation.
		assertEquals("2", b.strChosenStateFromSeg);
		assertEquals("1", b.strChkState);

		b.imgStart.performClick();
		b.btnBookmark.performClick();
		b.onBackPressed();
		b.onBackPressed();
		b.btnShowBookmark.performClick();
		// The bookmark screen also survives recreation, with its year and number suffix.
		StartActivity c = controller.recreate().get();
		assertEquals(View.VISIBLE, c.layDetail.getVisibility());
		assertEquals(b.txtTitle.getText().toString(), c.txtTitle.getText().toString());
		assertTrue(c.txtTitle.getText().toString().endsWith("(၂၀၁၃ No. ၁)"));

		// After process death the saved state comes back from a parcel.
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		Parcel parcel = Parcel.obtain();
		// Round-tripping the bundle through a parcel, as after process death, checks that the
		// saved state comes back from parcelable content.
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = parcel.readBundle(StartActivity.class.getClassLoader());
		parcel.recycle();
		StartActivity d = Robolectric.buildActivity(StartActivity.class, c.getIntent()).setup(restored).get();
		assertEquals(c.txtTitle.getText().toString(), d.txtTitle.getText().toString());
	}

	@Test
	public void upgradeCopiesTheDatabaseAgainOnlyBelowTheCurrentVersion() {
		ActivityController<StartActivity> first = launch();
		openYear(first.get(), first.get().btnFirst, 1);
		first.get().btnBookmark.performClick();
		// The first run bookmarks a question and fully tears the activity down.
		first.pause().stop().destroy();

		StartActivity again = start();
		// A second start at the same version keeps the copied database and its bookmark.
		assertEquals(1, bookmarkCount());
		assertTrue(again.btnShowBookmark.isEnabled());
		again.finish();

		// Storing a loaded version one below the current forces a fresh copy on the next start,
		// wiping bookmarks and writing the current version back.
		prefs().edit().putInt(MySettings.CONST_DB_LOADED, MySettings.DB_CURRENT_VERSION_APP - 1).commit();
		StartActivity upgraded = start();
		assertEquals(0, bookmarkCount());
		assertFalse(upgraded.btnShowBookmark.isEnabled());
		assertEquals(MySettings.DB_CURRENT_VERSION_APP, prefs().getInt(MySettings.CONST_DB_LOADED, 0));
	}
}
