/*
 * Builds raw SQL text for a bundled SQLite question bank and turns query cursors into QnA objects.
 * The quiz builders pick three chapter tables for a level and select six columns from each. They
 * join TBL_BOOKMARK on chapter, number and year, then order by chapter and number, giving the
 * eight-column layout that objectify reads by position. Row counts in intDBRowsCount bound the
 * random row numbers drawn for a quiz. Every member is static, and the class only returns SQL
 * strings; running them is left to callers.
 */
package education.myanmar.tayar.abhidhamma.exam.question.dal;

import android.annotation.SuppressLint;
import android.database.Cursor;

import education.myanmar.tayar.abhidhamma.exam.question.dto.QnA;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Silences the lint warning about the hard-coded /data/data path used in DB_PATH.
 */
@SuppressLint("SdCardPath")
public class MySQLiteHelper {

	public static final String TBL_SATE = "TBL_SATE";
	public static final String TBL_SATATHIK = "TBL_SATATHIK";
	public static final String TBL_PAKAIN = "TBL_PAKAIN";
	public static final String TBL_WIHTI = "TBL_WIHTI";
	public static final String TBL_WIHTIMOTE = "TBL_WIHTIMOTE";
	public static final String TBL_YOKE = "TBL_YOKE";
	public static final String TBL_THAMOTESI = "TBL_THAMOTESI";
	public static final String TBL_PYITSII = "TBL_PYITSII";
	public static final String TBL_KAMAHTAN = "TBL_KAMAHTAN";
	public static final String TBL_BOOKMARK = "TBL_BOOKMARK";
	public static final String COL_NO = "NO";
	public static final String COL_ANS = "ANSWER";
	public static final String COL_YEAR = "YEAR";
	public static final String COL_QUES = "QUESTION";
	public static final String COL_CHAPTER = "CHAPTER";
	public static final String COL_DISPLAYNO = "DISPLAYNO";
	public static final String COL_ROWID = "ROWID";

	public static String myPackage = "education.myanmar.tayar.abhidhamma.exam.question";
	/**
	 * Concatenated once when the class loads, so reassigning myPackage later does not change this
	 * path.
	 */
	public static String DB_PATH = "/data/data/" + myPackage + "/databases/";
	public static String DB_NAME = "abhiQA.sqlite";
	/**
	 * Rows per chapter table, indexed in the same order as strArrtTables; random picks are drawn
	 * from 1 up to this count and matched against ROWID.
	 */
	public static Integer[] intDBRowsCount = { 10, 10, 10, 10, 10, 10, 10, 10,
			10 };

	/**
	 * Position here is the chapter index used by the query builders: level 1 uses indexes 0 to 2,
	 * level 2 uses 3 to 5 and level 3 uses 6 to 8.
	 */
	public static String[] strArrtTables = { "TBL_SATE", "TBL_SATATHIK",
			"TBL_PAKAIN", "TBL_WIHTI", "TBL_WIHTIMOTE", "TBL_YOKE",
			"TBL_THAMOTESI", "TBL_PYITSII", "TBL_KAMAHTAN" };

	/**
	 * Checks whether the database file exists.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public static boolean checkDBFileExist() {

		// isFile is false both for a missing path and for a directory, so only a regular file at
		// this fixed path counts.
		String outFileName = DB_PATH + DB_NAME;
		File f = new File(outFileName);
		return f.isFile();
	}

	/**
	 * Walks every row from the first, maps each into a QnA by column position, closes the cursor
	 * and returns the array; an empty cursor yields an empty array and a null cursor yields null.
	 */
	public static QnA[] objectify(Cursor cursor) {

		if (cursor != null) {
			final ArrayList<QnA> list = new ArrayList<QnA>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final QnA obj = new QnA();

				// Columns: ROWID, CHAPTER, NO, YEAR, QUESTION, ANSWER,
				// bookmark ROWID (null when not bookmarked), DISPLAYNO
				obj.setRowId(cursor.getLong(0));
				obj.setChapter(cursor.getInt(1));
				obj.setNo(cursor.getInt(2));
				obj.setYear(cursor.getInt(3));
				obj.setStrQuestion(cursor.getString(4));
				obj.setStrAnswer(cursor.getString(5));
				// Index 6 is the bookmark table's ROWID from the left join, null when no bookmark
				// row matched, so a non-null value sets the flag to 1.
				if (cursor.getString(6) == null)
					obj.setIsBookmarked(0);
				else
					obj.setIsBookmarked(1);
				obj.setDisplayNo(cursor.getInt(7));
				list.add(obj);

				cursor.moveToNext();
			}
			// The cursor is closed here, so the caller must not use it afterwards.
			cursor.close();

			final QnA[] result = new QnA[list.size()];
			return list.toArray(result);
		}

		return null;
	}

	/**
	 * Reads column 0 of every row and keeps the last one, so a one-row COUNT(*) result returns
	 * that count; no rows return -1 and a null cursor returns null.
	 */
	public static Integer getFirstValue(Cursor cursor) {

		if (cursor != null) {
			int retInt = -1;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				retInt = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
			return retInt;
		}

		return null;
	}

	/**
	 * Builds a ten-question quiz for a level: it splits the questions across the level's three
	 * chapters, draws distinct random row numbers in each, and unions three IN queries before
	 * joining bookmarks.
	 */
	public static String generateQueryRandomised(int level) {

		Random ram = new Random();
		// nextInt(3) returns 0, 1 or 2; 0 falls to the default, so 0 and 1 both give 3, 3, 4 and 2
		// gives 4, 3, 3.
		int no = ram.nextInt(3);
		int[] questionCounts = null;
		switch (no) {
		case 1:
			questionCounts = new int[] { 3, 3, 4 };
			break;

		case 2:
			questionCounts = new int[] { 4, 3, 3 };
			break;

		case 3:
			questionCounts = new int[] { 4, 4, 3 };
			break;

		default:
			questionCounts = new int[] { 3, 3, 4 };
			break;
		}

		int[] chapter = null;
		// Level 1 relies on the new array's zero default for chapter[0], giving indexes 0, 1, 2;
		// any other level outside 1 to 3 leaves chapter null, so the indexing below requires level
		// 1, 2 or 3.
		if (level == 1) {
			chapter = new int[3];
			chapter[1] = 1;
			chapter[2] = 2;
		} else if (level == 2)
			chapter = new int[] { 3, 4, 5 };
		else if (level == 3)
			chapter = new int[] { 6, 7, 8 };

		String strNo1 = "";
		String strNo2 = "";
		String strNo3 = "";

		ArrayList<Integer> tempChooser = new ArrayList<Integer>();
		int tempRowTotal = intDBRowsCount[chapter[0]];
		for (int i = 0; i < questionCounts[0]; i++) {
			int ranNo = ram.nextInt(tempRowTotal) + 1;
			// Redraws until the number is unused in this chapter, so the picks stay distinct.
			while (tempChooser.contains(ranNo)) {
				ranNo = ram.nextInt(tempRowTotal) + 1;
			}

			tempChooser.add(ranNo);
			// Each pick is appended as ",n ", e.g. 3 then 7 gives ",3 ,7 "; the leading comma is
			// stripped later to give "3 ,7 " for the IN list.
			strNo1 = strNo1 + String.format(",%s ", ranNo);
		}

		// A fresh list per chapter, since row numbers only need to be distinct within one table.
		tempChooser = new ArrayList<Integer>();
		tempRowTotal = intDBRowsCount[chapter[1]];
		for (int i = 0; i < questionCounts[1]; i++) {
			int ranNo = ram.nextInt(tempRowTotal) + 1;
			while (tempChooser.contains(ranNo)) {
				ranNo = ram.nextInt(tempRowTotal) + 1;
			}

			tempChooser.add(ranNo);
			strNo2 = strNo2 + String.format(",%s ", ranNo);
		}

		tempChooser = new ArrayList<Integer>();
		tempRowTotal = intDBRowsCount[chapter[2]];
		for (int i = 0; i < questionCounts[2]; i++) {
			int ranNo = ram.nextInt(tempRowTotal) + 1;
			while (tempChooser.contains(ranNo)) {
				ranNo = ram.nextInt(tempRowTotal) + 1;
			}

			tempChooser.add(ranNo);
			strNo3 = strNo3 + String.format(",%s ", ranNo);
		}

		if (strNo1.startsWith(","))
			strNo1 = strNo1.substring(1);

		if (strNo2.startsWith(","))
			strNo2 = strNo2.substring(1);

		if (strNo3.startsWith(","))
			strNo3 = strNo3.substring(1);

		String strQuery1 = String
				.format("SELECT  %s,%s,%s,%s,%s,%s FROM %s WHERE %s ",
						MySQLiteHelper.COL_ROWID, MySQLiteHelper.COL_CHAPTER,
						MySQLiteHelper.COL_NO, MySQLiteHelper.COL_YEAR,
						MySQLiteHelper.COL_QUES, MySQLiteHelper.COL_ANS,
						strArrtTables[chapter[0]], MySQLiteHelper.COL_ROWID
								+ " IN (" + strNo1 + ")");
		String strQuery2 = String
				.format("SELECT  %s,%s,%s,%s,%s,%s FROM %s WHERE %s ",
						MySQLiteHelper.COL_ROWID, MySQLiteHelper.COL_CHAPTER,
						MySQLiteHelper.COL_NO, MySQLiteHelper.COL_YEAR,
						MySQLiteHelper.COL_QUES, MySQLiteHelper.COL_ANS,
						strArrtTables[chapter[1]], MySQLiteHelper.COL_ROWID
								+ " IN (" + strNo2 + ")");
		String strQuery3 = String
				.format("SELECT  %s,%s,%s,%s,%s,%s FROM %s WHERE %s ",
						MySQLiteHelper.COL_ROWID, MySQLiteHelper.COL_CHAPTER,
						MySQLiteHelper.COL_NO, MySQLiteHelper.COL_YEAR,
						MySQLiteHelper.COL_QUES, MySQLiteHelper.COL_ANS,
						strArrtTables[chapter[2]], MySQLiteHelper.COL_ROWID
								+ " IN (" + strNo3 + ")");
		// UNION also removes duplicate rows across the three selects.
		String returnStr = strQuery1 + " UNION " + strQuery2 + " UNION "
				+ strQuery3;

		// TEMP.* gives six columns, and BM.ROWID and BM.DISPLAYNO become indexes 6 and 7 that
		// objectify reads; ORDER BY 2, 3 sorts by CHAPTER then NO.
		return "SELECT TEMP.*, BM.ROWID, BM.DISPLAYNO FROM ( "
				+ returnStr
				+ " ) TEMP LEFT JOIN TBL_BOOKMARK BM ON "
				+ " TEMP.CHAPTER = BM.CHAPTER AND TEMP.NO = BM.NO AND TEMP.YEAR = BM.YEAR "
				+ " ORDER BY 2, 3";
	}

	/**
	 * Same layout and ordering as the randomised query, but takes every row of the level's three
	 * chapters whose YEAR equals year.
	 */
	public static String generateQueryYearly(int level, int year) {

		int[] chapter = null;
		if (level == 1) {
			chapter = new int[3];
			chapter[1] = 1;
			chapter[2] = 2;
		} else if (level == 2)
			chapter = new int[] { 3, 4, 5 };
		else if (level == 3)
			chapter = new int[] { 6, 7, 8 };

		String strQuery1 = String.format(
				"SELECT %s,%s,%s,%s,%s,%s FROM %s WHERE %s ",
				MySQLiteHelper.COL_ROWID, MySQLiteHelper.COL_CHAPTER,
				MySQLiteHelper.COL_NO, MySQLiteHelper.COL_YEAR,
				MySQLiteHelper.COL_QUES, MySQLiteHelper.COL_ANS,
				strArrtTables[chapter[0]], MySQLiteHelper.COL_YEAR + " = "
						+ year);

		String strQuery2 = String.format(
				"SELECT  %s,%s,%s,%s,%s,%s FROM %s WHERE %s ",
				MySQLiteHelper.COL_ROWID, MySQLiteHelper.COL_CHAPTER,
				MySQLiteHelper.COL_NO, MySQLiteHelper.COL_YEAR,
				MySQLiteHelper.COL_QUES, MySQLiteHelper.COL_ANS,
				strArrtTables[chapter[1]], MySQLiteHelper.COL_YEAR + " = "
						+ year);

		String strQuery3 = String.format(
				"SELECT  %s,%s,%s,%s,%s,%s FROM %s WHERE %s ",
				MySQLiteHelper.COL_ROWID, MySQLiteHelper.COL_CHAPTER,
				MySQLiteHelper.COL_NO, MySQLiteHelper.COL_YEAR,
				MySQLiteHelper.COL_QUES, MySQLiteHelper.COL_ANS,
				strArrtTables[chapter[2]], MySQLiteHelper.COL_YEAR + " = "
						+ year);

		String returnStr = strQuery1 + " UNION " + strQuery2 + " UNION "
				+ strQuery3;

		return "SELECT TEMP.*, BM.ROWID, BM.DISPLAYNO FROM ( "
				+ returnStr
				+ " ) TEMP LEFT JOIN TBL_BOOKMARK BM ON "
				+ " TEMP.CHAPTER = BM.CHAPTER AND TEMP.NO = BM.NO AND TEMP.YEAR = BM.YEAR "
				+ " ORDER BY 2, 3";
	}

	/**
	 * Selects the literal 3 as the first column, then ROWID, NO, YEAR, QUESTION, ANSWER and
	 * DISPLAYNO from TBL_BOOKMARK, seven columns with no ordering.
	 */
	public static String generateQueryYearly() {

		String returnStr = String.format(
				"SELECT  3,%s,%s,%s,%s,%s,%s FROM %s ",
				MySQLiteHelper.COL_ROWID, MySQLiteHelper.COL_NO,
				MySQLiteHelper.COL_YEAR, MySQLiteHelper.COL_QUES,
				MySQLiteHelper.COL_ANS, MySQLiteHelper.COL_DISPLAYNO,
				MySQLiteHelper.TBL_BOOKMARK);
		return returnStr;
	}

	/**
	 * Produces one query returning a position and row count per table in strArrtTables, e.g.
	 * "SELECT 1, COUNT(*) FROM TBL_SATE UNION SELECT 2, ...", numbered from 1 and ordered by that
	 * number.
	 */
	public static String generateRowCountQuery() {

		String sql = "";

		for (int i = 0; i < strArrtTables.length; i++) {
			sql = sql
					+ String.format("UNION SELECT %s, COUNT(*) FROM %s ",
							(i + 1), strArrtTables[i]);
		}

		// Drops the first UNION keyword so the text starts with SELECT; the leading space left
		// behind does not affect the SQL.
		if (sql.startsWith("UNION"))
			sql = sql.substring("UNION".length());

		sql = sql + " ORDER BY 1";

		return sql;
	}

	/**
	 * Values go in table column order: chapter, number, year, question, answer and display number;
	 * the two text values are quoted, with their inner quotes doubled.
	 */
	public static String getInsertQueryBookmark(QnA obj) {

		return String.format(
				"INSERT INTO TBL_BOOKMARK VALUES (%s, %s, %s, '%s', '%s', %s)",
				obj.getChapter(), obj.getNo(), obj.getYear(),
				escapeSql(obj.getStrQuestion()),
				escapeSql(obj.getStrAnswer()), obj.getDisplayNo());
	}

	// Doubles single quotes so the text stays inside its SQL string literal
	private static String escapeSql(String value) {

		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Matches on chapter, number and year, the same key the bookmark join uses, so every bookmark
	 * row with that key is removed.
	 */
	public static String getDeleteQueryBookmark(QnA obj) {

		return String.format(
				"DELETE FROM TBL_BOOKMARK WHERE CHAPTER = %s AND NO =%s AND YEAR = %s",
				obj.getChapter(), obj.getNo(), obj.getYear());
	}

	/**
	 * Puts the literal 1 at index 6 so objectify marks every row as bookmarked, keeping the
	 * eight-column layout with DISPLAYNO last.
	 */
	public static String generateQueryAllBookmarks() {

		String returnStr = String.format(
				"SELECT  %s,%s,%s,%s,%s,%s,1,%s FROM %s  ORDER BY 2, 3 ",
				MySQLiteHelper.COL_ROWID, MySQLiteHelper.COL_CHAPTER,
				MySQLiteHelper.COL_NO, MySQLiteHelper.COL_YEAR,
				MySQLiteHelper.COL_QUES, MySQLiteHelper.COL_ANS,
				MySQLiteHelper.COL_DISPLAYNO, MySQLiteHelper.TBL_BOOKMARK);
		return returnStr;
	}

	/**
	 * tblName is pasted into the SQL unquoted, so it must be a plain table name such as one from
	 * strArrtTables.
	 */
	public static String generateQueryRowsCount(String tblName) {

		String returnStr = String.format("SELECT COUNT(*) FROM %s", tblName);
		return returnStr;
	}
}
