/*
 * Copies a SQLite database bundled in the app's assets into the app's database directory, then
 * serves quiz questions and bookmarks from that copy. The constructor sets the shared
 * MySQLiteHelper.DB_PATH that every file path here is built from, so it must run first.
 * createDataBase copies the asset, and openDataBase opens the copy into myDataBase. The query
 * methods then run SQL built by MySQLiteHelper on that handle and pass the cursor back to
 * MySQLiteHelper to convert, so openDataBase must have been called before them.
 */
package education.myanmar.tayar.abhidhamma.exam.question.dal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import education.myanmar.tayar.abhidhamma.exam.question.dto.QnA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("DefaultLocale")
public class DBHelper extends SQLiteOpenHelper {

	private final Context myContext;
	private SQLiteDatabase myDataBase;  

	public DBHelper(Context context) { 

		// Version 1 with empty onCreate and onUpgrade, so the schema and data come only from the
		// copied asset.
		super(context, MySQLiteHelper.DB_NAME, null, 1);
		this.myContext = context;
		// getParent drops the file name, and the trailing slash lets DB_PATH + DB_NAME form the
		// full file path.
		MySQLiteHelper.DB_PATH = context.getDatabasePath(MySQLiteHelper.DB_NAME).getParent() + "/";
	}	

	public void createDataBase() throws IOException{

		boolean dbExist = false;

		// dbExist is fixed at false, so every call copies the asset again and overwrites any
		// existing copy.
		if(!dbExist){

			// Opening and then closing through the helper leaves the database directory and file
			// in place, so the FileOutputStream below has a path to write to.
			this.getReadableDatabase();
			this.close();
			try {
				copyDataBase();
			} catch (IOException e) {
				// The IOException is rethrown as an unchecked Error, so the declared IOException
				// never reaches callers from here.
				throw new Error("Error copying database");
			}
		}

	}
	/**
	 * Only checks that a file exists at the path, not its contents; any exception counts as
	 * absent.
	 */
	public  boolean isDBExistence(){

		boolean isExist = false;

		try {

			File database =new File(MySQLiteHelper.DB_PATH + MySQLiteHelper.DB_NAME);
			isExist = database.exists();

		} catch (Exception e) {
			isExist= false;
		}

		return isExist ;
	}
	/**
	 * Returns true only when the file exists, matches the asset's length and opens read-write; a
	 * size mismatch deletes the file and returns false.
	 */
	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;
		boolean result=false;
		try{
			File database =new File(MySQLiteHelper.DB_PATH + MySQLiteHelper.DB_NAME);
			if(database.exists()){
				// a copy whose size differs from the bundled asset is discarded
				if(!(database.length()==myContext.getAssets().openFd(MySQLiteHelper.DB_NAME).getLength())){
					database.delete();

				}else{
					try{
						checkDB = SQLiteDatabase.openDatabase(MySQLiteHelper.DB_PATH + MySQLiteHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
					}catch(SQLiteException e){
					}
					if(checkDB != null){
						checkDB.close();
						result = true;
					}
				}
			}

		}catch(Exception ex){
		}

		return result;
	}


	private void copyDataBase() throws IOException{

		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(MySQLiteHelper.DB_NAME);

		// Path to the just created empty db	        
		String outFileName = MySQLiteHelper.DB_PATH + MySQLiteHelper.DB_NAME;

		OutputStream myOutput = null;
		try{
			//Open the empty db as the output stream
			myOutput = new FileOutputStream(outFileName);

			//transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024*1024];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		}finally{
			//Close the streams, also when the copy fails
			if(myOutput != null)
				myOutput.close();
			myInput.close();
		}
	}

	public void openDataBase() throws SQLException{

		//Open the database
		String myPath = MySQLiteHelper.DB_PATH + MySQLiteHelper.DB_NAME;
		// Opens without a create flag, so a missing file throws instead of creating an empty
		// database.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {  
		// Closes the handle from openDataBase as well as any the helper itself holds.
		if(myDataBase != null)
			myDataBase.close();  
		super.close();  
	}    

	@Override
	public void onCreate(SQLiteDatabase db) {}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}



	public QnA[] getYearlyQuestions(int level, int year) {	
		String strQuery = MySQLiteHelper.generateQueryYearly(level, year);
		Cursor cursor = myDataBase.rawQuery(strQuery, null);
		return MySQLiteHelper.objectify(cursor);	
	}

	public QnA[] getRandomlyQuestions(int level) {	
		String strQuery = MySQLiteHelper.generateQueryRandomised(level);
		Cursor cursor = myDataBase.rawQuery(strQuery, null);
		return MySQLiteHelper.objectify(cursor);	
	}

	public void insertBookmark(QnA obj) {

		String strQuery = MySQLiteHelper.getInsertQueryBookmark(obj);	
		myDataBase.execSQL(strQuery);		
	}

	public void deleteBookmark(QnA obj) {

		String strQuery = MySQLiteHelper.getDeleteQueryBookmark(obj);
		myDataBase.execSQL(strQuery);		
	}

	public QnA[] getAllBookmarks() {	
		String strQuery = MySQLiteHelper.generateQueryAllBookmarks();
		Cursor cursor = myDataBase.rawQuery(strQuery, null);
		return MySQLiteHelper.objectify(cursor);	
	}

	/**
	 * The table name goes to the query builder, and the first column of the first row is returned
	 * as the count.
	 */
	public int getCountsAllRowCount(String strTable) {
		String strQuery = MySQLiteHelper.generateQueryRowsCount(strTable);
		Cursor cursor = myDataBase.rawQuery(strQuery, null);
		return MySQLiteHelper.getFirstValue(cursor);
	}

}
