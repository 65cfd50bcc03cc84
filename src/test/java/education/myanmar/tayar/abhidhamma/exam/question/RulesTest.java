/*
 * Checks under Robolectric the rules StartActivity's jobs rest on: the random pre-test split, the
 * bookmark flag join, digit and markup replacement, swipe thresholds, the fallback of the level
 * and answer switches, the control-prefix split and the per-table row count. Tests that read the
 * database build the activity first through start().
 */
package education.myanmar.tayar.abhidhamma.exam.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;

import education.myanmar.tayar.abhidhamma.exam.question.dal.DBHelper;
import education.myanmar.tayar.abhidhamma.exam.question.dal.MySQLiteHelper;
import education.myanmar.tayar.abhidhamma.exam.question.dto.QnA;
import education.myanmar.tayar.abhidhamma.exam.question.utility.OnTouchMyListener;
import education.myanmar.tayar.abhidhamma.exam.question.utility.Utility;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on, against the bundled database where they read it. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private StartActivity start() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	@Test
	public void preTestSplitsThreeThreeFourWithDistinctPicks() {
		DBHelper db = start().myDbHelper;
		// The draw is random, so thirty rounds keep a wrong split from passing by chance.
		for (int n = 0; n < 30; n++) {
			QnA[] set = db.getRandomlyQuestions(2);
			// a repeated pick would fold into one row
			assertEquals(10, set.length);
			int[] perChapter = new int[3];
			// Level 2 must draw only chapters 4 to 6, which land in slots 0 to 2; any other
			// chapter overflows the array and fails the test.
			for (QnA q : set)
				perChapter[q.Chapter - 4]++;
			assertTrue(Arrays.toString(perChapter), Arrays.equals(perChapter, new int[] { 3, 3, 4 })
					|| Arrays.equals(perChapter, new int[] { 4, 3, 3 }));
		}
	}

	@Test
	public void bookmarkJoinFlagsOnlyTheSameQuestionAndKeepsQuotes() {
		DBHelper db = start().myDbHelper;
		// This question holds an apostrophe, so storing and joining it tests the quoting of the
		// text.
		QnA quoted = db.getYearlyQuestions(1, 2013)[0];
		assertTrue(quoted.strQuestion.contains("'"));
		quoted.DisplayNo = 1;
		db.insertBookmark(quoted);

		// Read again so the flag comes from the stored bookmark, not from the object that was
		// inserted.
		QnA[] set = db.getYearlyQuestions(1, 2013);
		assertEquals(1, set[0].IsBookmarked);
		// set[2] has the same NO and YEAR in the next chapter
		for (int i = 1; i < set.length; i++)
			assertEquals(0, set[i].IsBookmarked);
		QnA[] marks = db.getAllBookmarks();
		assertEquals(quoted.strQuestion, marks[0].strQuestion);
		assertEquals(1, marks[0].IsBookmarked);

		db.deleteBookmark(quoted);
		assertEquals(0, db.getAllBookmarks().length);
	}

	@Test
	public void myanmarDigitsAndReplacementsInOrder() {
		start();
		assertEquals("၁၂၃၄၅၆၇၈၉၀", Utility.getTransformedToMyanmarDigit("1234567890"));
		// the second pair sees the line feeds that the first one wrote
		assertEquals("a\n\nb•", Utility.getReplacedString("a<br><br><br>b*"));
	}

	@Test
	public void swipeThresholdsTakeHorizontalFirstAndIgnoreShortMoves() {
		final StringBuilder seen = new StringBuilder();
		OnTouchMyListener listener = new OnTouchMyListener() {
			public boolean onRightToLeftSwipe() { seen.append("<"); return true; }
			public boolean onLeftToRightSwipe() { seen.append(">"); return true; }
			public boolean onTopToBottomSwipe() { seen.append("v"); return true; }
			public boolean onBottomToTopSwipe() { seen.append("^"); return true; }
		};
		// Rows are down x, y then up x, y. A 400 by 400 diagonal gives right to left, so
		// horizontal wins a tie; 301 px fires and 300 px does not, on both axes; a 200 by 200
		// diagonal fires nothing.
		float[][] moves = { { 500, 500, 100, 100 }, { 100, 500, 401, 500 }, { 500, 500, 200, 500 },
				{ 500, 100, 500, 401 }, { 500, 500, 500, 199 }, { 500, 500, 700, 300 } };
		for (float[] m : moves) {
			// Down returns false for each move here; only the recorded marks check the up events.
			assertFalse(listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, m[0], m[1], 0)));
			listener.onTouch(null, MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, m[2], m[3], 0));
		}
		assertEquals("<>v^", seen.toString());
	}

	@Test
	public void levelAndAnswerSwitchFallBackOnOtherTags() {
		StartActivity a = start();
		a.btnOQ.performClick();
		a.btnThird.performClick();
		a.btnYes.performClick();

		// An untagged view keeps the third level and Yes chosen above.
		a.SegClick(new View(a));
		a.ChkClick(new View(a));
		assertEquals("3", a.strChosenStateFromSeg);
		assertEquals("1", a.strChkState);

		View other = new View(a);
		other.setTag("7");
		// The unknown tag 7 falls back to first level and No, and the segment backgrounds follow
		// that choice.
		a.SegClick(other);
		a.ChkClick(other);
		assertEquals("1", a.strChosenStateFromSeg);
		assertEquals("0", a.strChkState);
		assertEquals(R.drawable.borderframe_seg_left_selected, shadowOf(a.btnFirst.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.borderframe_seg_right, shadowOf(a.btnThird.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.borderframe_seg_left_selected, shadowOf(a.btnNo.getBackground()).getCreatedFromResId());
	}

	@Test
	public void controlPrefixesAndTheRowCountQuery() {
		// Known prefixes split off with the rest, which may be empty; the unknown 77_ prefix
		// yields two nulls.
		assertArrayEquals(new String[] { "88_", "abc" }, Utility.GetControlValuesFromString("88_abc"));
		assertArrayEquals(new String[] { "99_", "" }, Utility.GetControlValuesFromString("99_"));
		assertArrayEquals(new String[2], Utility.GetControlValuesFromString("77_abc"));

		// The activity runs first so the database file exists at the path opened below.
		start();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MySQLiteHelper.DB_PATH + MySQLiteHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
		// One row per table, numbered 1 to 9 in order, each counting the bundled 4 rows, with
		// nothing after.
		Cursor c = db.rawQuery(MySQLiteHelper.generateRowCountQuery(), null);
		for (int table = 1; table <= 9; table++) {
			assertTrue(c.moveToNext());
			assertEquals(table, c.getInt(0));
			assertEquals(4, c.getInt(1));
		}
		assertFalse(c.moveToNext());
		c.close();
		db.close();
	}
}
