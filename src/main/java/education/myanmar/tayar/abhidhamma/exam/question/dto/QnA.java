/*
 * Carries one question and answer with its chapter, number, year, table row id, bookmark flag and
 * display number. It can move between components through Java serialization or an Android Parcel.
 * writeToParcel and the private Parcel constructor handle the same eight fields in the same order,
 * and CREATOR relies on that order to rebuild an object.
 */
package education.myanmar.tayar.abhidhamma.exam.question.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QnA implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	/**
	 * Parcelable requires this creator; it rebuilds each QnA through the private Parcel
	 * constructor.
	 */
	public static final Creator<QnA> CREATOR = new Parcelable.Creator<QnA>() {
		@Override
		public QnA createFromParcel(Parcel source) {
			return new QnA(source);
		}

		@Override
		public QnA[] newArray(int size) {
			return new QnA[size];
		}
	};

	public long rowId = 0;
	public int Chapter = 0;
	public int No = 0;
	/**
	 * Defaults to 1000 until a cursor or Parcel sets it.
	 */
	public int Year = 1000;
	public String strQuestion = "";
	public String strAnswer = "";

	/**
	 * Used as a flag; objectify sets it to 0 or 1.
	 */
	public int IsBookmarked = 0;
	public int DisplayNo = 0;

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public int getChapter() {
		return Chapter;
	}

	public void setChapter(int chapter) {
		Chapter = chapter;
	}

	public int getNo() {
		return No;
	}

	public void setNo(int no) {
		No = no;
	}

	public int getYear() {
		return Year;
	}

	public void setYear(int year) {
		Year = year;
	}

	public String getStrQuestion() {
		return strQuestion;
	}

	public void setStrQuestion(String strQuestion) {
		this.strQuestion = strQuestion;
	}

	public String getStrAnswer() {
		return strAnswer;
	}

	public void setStrAnswer(String strAnswer) {
		this.strAnswer = strAnswer;
	}

	/**
	 * Returns the flag as an int rather than a boolean, so callers compare it with 0 or 1.
	 */
	public int isIsBookmarked() {
		return IsBookmarked;
	}

	public void setIsBookmarked(int isBookmarked) {
		IsBookmarked = isBookmarked;
	}

	public QnA() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
	 * every later field.
	 */
	private QnA(final Parcel in) {

		rowId = in.readLong();
		Chapter = in.readInt();
		No = in.readInt();
		Year = in.readInt();
		strQuestion = in.readString();
		strAnswer = in.readString();
		IsBookmarked = in.readInt();
		DisplayNo = in.readInt();
	}

	public int getDisplayNo() {
		return DisplayNo;
	}

	public void setDisplayNo(int displayNo) {
		DisplayNo = displayNo;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeLong(rowId);
		dest.writeInt(Chapter);
		dest.writeInt(No);
		dest.writeInt(Year);
		dest.writeString(strQuestion);
		dest.writeString(strAnswer);
		dest.writeInt(IsBookmarked);
		dest.writeInt(DisplayNo);

	}
}
