/*
 * Runs the whole exam-question app from one activity by switching layouts: a home panel (lay1), a
 * chooser panel (lay2) for level, year and answer display, and a detail panel (layDetail) that
 * shows one question at a time. intScreenState records which panel is up (0 home, 1 year-question
 * chooser, 2 pre-test chooser, 3 question detail, 4 bookmarked detail). The back key, the home
 * menu item, onResume and the saved-instance bundle all read it to rebuild the view. onCreate
 * opens or creates the database through DBHelper and fills Utility's static strings before any
 * view is built. Starting a set fills myDataQnA from the database, and itemClickedPosition indexes
 * into it as the user swipes or taps next and previous.
 */
package education.myanmar.tayar.abhidhamma.exam.question;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import education.myanmar.tayar.abhidhamma.exam.question.dal.DBHelper;
import education.myanmar.tayar.abhidhamma.exam.question.dal.MySQLiteHelper;
import education.myanmar.tayar.abhidhamma.exam.question.dto.MySettings;
import education.myanmar.tayar.abhidhamma.exam.question.dto.QnA;
import education.myanmar.tayar.abhidhamma.exam.question.utility.MyAdapterWithImage;
import education.myanmar.tayar.abhidhamma.exam.question.utility.OnTouchMyListener;
import education.myanmar.tayar.abhidhamma.exam.question.utility.Utility;

/**
 * The class-wide NewApi suppression turns off lint's API-level check for every method below,
 * including the action bar and options-menu calls.
 */
@SuppressLint("NewApi") public class StartActivity extends Activity {
	
	Button btnTest,btnOQ,btnShowBookmark;
	LinearLayout lay1,lay2,layAbhiApp,layShowBoookmark;
	RelativeLayout layDetail;
	ImageView imgTest,imgOQ,imgShowBookmark;
	Spinner spn;
	
	Button btnFirst,btnSecond,btnThird;
	Button btnYes, btnNo;
	
	TextView txtAbhi;
	
	ImageView imgStart,btnQA,btnGoNext,btnGoPrevious,btnShare,btnBookmark;
	TextView txtTitle,txtAns,txtAnsShadow;
	
	
	MyAdapterWithImage adapter;
	
	/**
	 * Stays null until initUI loads it; every later setTypeface call relies on that having run.
	 */
	Typeface customTypeFace = null;
	
	DBHelper myDbHelper = null;
	/**
	 * Holds the question set now on screen. StartDetailView, showAllBookmarked and
	 * onRestoreInstanceState replace it as a whole, and itemClickedPosition indexes into it.
	 */
	QnA[] myDataQnA = null;
	/**
	 * Base title for the current set; goNextItem and goPreviousItem append a line with the
	 * position counter to it.
	 */
	String strValueOfTitle="";
	String strAppTitle; String strAppTitleOldQues; String strAppTitlePreTest;
	/**
	 * Holds the last toast so that the next message, the back key or a screen rebuild can cancel
	 * it rather than queue behind it.
	 */
	Toast t;
	
	String strOldQuestionText = "";
	String strPreTestText = "";
	
	/**
	 * Filled in setReplacingString, which onCreate runs before initUI, so the segment and
	 * bookmark-bar styling always has real colours.
	 */
	int baseColor,bgLightBaseColor,lightBaseColor,myBlackColor;
	
	/**
	 * -1 means "before the first item", so the first goNextItem call lands on index 0.
	 */
	int itemClickedPosition = -1;
	
	/**
	 * Position counter layout; index 2 of a 10-item set is shown as 3/10, with both numbers turned
	 * into Myanmar digits.
	 */
	String strIndexFormat = "%s/%s";
	String strNumFormat = "(%s) ";
	
	RelativeLayout chkQuestionAndAnswerShowLayout;
	
	/**
	 * True while the set came from bookmarks. Question titles then carry year and number, and the
	 * back key always returns home.
	 */
	Boolean isShowingBookmark = false;
	
	/**
	 * 0 home, 1 year-question chooser, 2 pre-test chooser, 3 question detail, 4 bookmark detail.
	 */
	int intScreenState = 0;
	/**
	 * Read by onCreateOptionsMenu each time setVisibilityHomeMenuItem invalidates the menu.
	 */
	Boolean isToHideHome = true;
	/**
	 * Level segment tag, "1", "2" or "3"; StartDetailView maps it to the numeric level.
	 */
	String strChosenStateFromSeg = "1";
	/**
	 * "1" makes each newly shown question open with its answer visible; "0" keeps the answer
	 * hidden until btnQA is tapped.
	 */
	String strChkState="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_start);
		
		// Must exist before workWithSharedPref, which opens the database through it.
		myDbHelper = new DBHelper(this);              

        // Order matters: the database is opened and loaded first, then the Utility strings and
        // colours are set, and only then are views built. initUI queries the bookmark table and
        // uses myBlackColor.
        workWithSharedPref();
        setReplacingString();
        initUI();
	}

	/**
	 * getHandleUI has to run first because every later step works on the fields it fills. The home
	 * item is hidden because the activity starts on the home panel.
	 */
	private void initUI(){
		customTypeFace = Utility.getCustomTypeFace(getApplicationContext());
		getHandleUI();

		setInit();
		setListener();
		
		setDetailLevelListener();
		
		setVisibilityShowBookmarkBar();
		
		setVisibilityHomeMenuItem(false);
		
	}
	
	/**
	 * Finds the platform's internal action_bar_title view through the system Resources id. If the
	 * current window has no such view, the title and styling stay unchanged. The action bar
	 * background is reset on every call.
	 */
	private void setCustomTitleBar(String text){
		int actionBarTitle = Resources.getSystem().getIdentifier(
			      "action_bar_title", "id", "android");
		TextView actionBarTitleView = (TextView) getWindow().findViewById(
			      actionBarTitle);
			  
		if(actionBarTitleView != null){
			  actionBarTitleView.setText(text);
			  actionBarTitleView.setTypeface(customTypeFace);
			  actionBarTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.5f);
			  actionBarTitleView.setTextColor(getResources().getColor(R.color.base_color));
			  getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrl_borderframe_square));
			  if(!text.equalsIgnoreCase(""))
				  actionBarTitleView.setText(text);
		}
	}
	
	private void setListener(){
		// The three image buttons each open the help dialog with their own description and
		// str_Buffer as the second text.
		imgTest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartActivity.this.showAboutDialog(R.string.btn_Test_desc,R.string.str_Buffer);
				
			}
		});
		imgOQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartActivity.this.showAboutDialog(R.string.btn_OQ_desc,R.string.str_Buffer);
			}
		});
		imgShowBookmark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartActivity.this.showAboutDialog(R.string.imgShowbookmark,R.string.str_Buffer);
			}
		});
		// Year questions: state 1, and type 1 shows the year spinner and the answer toggle.
		btnOQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				intScreenState = 1;
				
				setVisibilityHomeMenuItem(true);
				chooseLevelAndYear(1);
			}
		});
		
		// Pre-test: state 2, and type 0 hides the spinner, which later makes StartDetailView pick
		// random questions.
		btnTest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				intScreenState = 2;
				
				setVisibilityHomeMenuItem(true);
				chooseLevelAndYear(0);
			}
		});
		
		imgStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isShowingBookmark = false;
				// The state is set before loading because StartDetailView can return without
				// showing anything; the check after it then puts the chooser state back.
				intScreenState = 3;
				
				setVisibilityHomeMenuItem(true);
				StartDetailView();
				// A set that did not open leaves the chooser on screen, so its state is kept too.
				if(layDetail.getVisibility() != View.VISIBLE) intScreenState = (spn.getVisibility() == View.GONE) ? 2 : 1;
			}
		});
		
		// showAllBookmarked changes the view only when at least one bookmark comes back.
		btnShowBookmark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isShowingBookmark = true;
				intScreenState = 4;
				
				setVisibilityHomeMenuItem(true);
				showAllBookmarked();
			}
		});
		
		// The text link opens another app's store listing through linkToAbhiApp.
		txtAbhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				linkToAbhiApp();				
			}
		});
		
		btnBookmark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addOrRemoveBookmark();
			}
		});
	}
	/**
	 * Stores the tapped view's tag as strChkState and restyles the Yes/No pair. A missing tag
	 * throws at toString, and the catch swallows it, leaving everything unchanged.
	 */
	public void ChkClick(View v){
		try{
			
			strChkState=v.getTag().toString();
			Resources r= getApplicationContext().getResources();
			setDefaultCheck(r,v.getTag().toString());
		}catch(Exception ex){;}
	}
	/**
	 * Resets both buttons to unselected before highlighting one. "1" selects Yes; any other string
	 * selects No and stores "0".
	 */
	private void setDefaultCheck(Resources r, String strChose){
		btnYes.setBackgroundResource(R.drawable.borderframe_seg_right);
		btnNo.setBackgroundResource(R.drawable.borderframe_seg_left);
		btnYes.setTextColor(myBlackColor);
		btnNo.setTextColor(myBlackColor);
		
		if (strChose.equals("1")){
			btnYes.setBackgroundResource(R.drawable.borderframe_seg_right_selected);
			btnYes.setTextColor(baseColor);
			
			strChkState="1";
		}else{
			btnNo.setBackgroundResource(R.drawable.borderframe_seg_left_selected);
			btnNo.setTextColor(baseColor);
			
			strChkState="0";
		}
	}
	@SuppressLint("ResourceAsColor")
	public void SegClick(View v){
		try{
			spn.setSelection(0);
			strChosenStateFromSeg=v.getTag().toString();
			Resources r= getApplicationContext().getResources();
			setDefaultSeg(r,v.getTag().toString());
		}catch(Exception ex){;}
	}
	/**
	 * "2" and "3" pick the middle and right segments; anything else, including the "" that
	 * chooseLevelAndYear passes, falls back to level "1".
	 */
	private void setDefaultSeg(Resources r,String strChose){
		btnFirst.setBackgroundResource(R.drawable.borderframe_seg_left);
		btnSecond.setBackgroundResource(R.drawable.borderframe_seg_midd);
		btnThird.setBackgroundResource(R.drawable.borderframe_seg_right);
		btnFirst.setTextColor(myBlackColor);
		btnSecond.setTextColor(myBlackColor);
		btnThird.setTextColor(myBlackColor);
		
		if (strChose.equals("2")){
			btnSecond.setBackgroundResource(R.drawable.borderframe_seg_midd_selected);
			btnSecond.setTextColor(baseColor);
			
			strChosenStateFromSeg="2";
		}
		else if (strChose.equals("3")){
			btnThird.setBackgroundResource(R.drawable.borderframe_seg_right_selected);
			btnThird.setTextColor(baseColor);
			
			strChosenStateFromSeg="3";
		}
		else{//1
			btnFirst.setBackgroundResource(R.drawable.borderframe_seg_left_selected);
			btnFirst.setTextColor(baseColor);
			
			strChosenStateFromSeg="1";
		}
	}
	/**
	 * Requires setContentView to have run, or every lookup returns null.
	 */
	private void getHandleUI(){
		layDetail = (RelativeLayout)this.findViewById(R.id.layDetail);
		
		lay1 = (LinearLayout)this.findViewById(R.id.lay1);
		lay2 = (LinearLayout)this.findViewById(R.id.lay2);
		layAbhiApp = (LinearLayout)this.findViewById(R.id.layAbhiApp);
		layShowBoookmark = (LinearLayout)this.findViewById(R.id.layShowBoookmark);
		
		btnTest = (Button)this.findViewById(R.id.btnTest);
		btnOQ = (Button)this.findViewById(R.id.btnOQ);
		btnShowBookmark = (Button)this.findViewById(R.id.btnShowBookmark);
		
		imgTest = (ImageView)this.findViewById(R.id.imgTest);
		imgOQ = (ImageView)this.findViewById(R.id.imgOQ);
		imgShowBookmark = (ImageView)this.findViewById(R.id.imgShowBookmark);
		
		spn = (Spinner)this.findViewById(R.id.spnYear);
		
		btnFirst = (Button)this.findViewById(R.id.btnFirst);
		btnSecond = (Button)this.findViewById(R.id.btnSecond);
		btnThird = (Button)this.findViewById(R.id.btnThird);

		btnYes = (Button)this.findViewById(R.id.btnYes);
		btnNo = (Button)this.findViewById(R.id.btnNo);
		chkQuestionAndAnswerShowLayout = (RelativeLayout)this.findViewById(R.id.chkQuestionAndAnswerShowLayout);
		
		txtAbhi = (TextView)this.findViewById(R.id.lnkAbhi);
		
		imgStart = (ImageView)this.findViewById(R.id.imgStart);
		
		txtTitle = (TextView)this.findViewById(R.id.itemMain);
		txtAns = (TextView)this.findViewById(R.id.txtAns);
		txtAnsShadow = (TextView)this.findViewById(R.id.txtAnsShadow);
		
		btnQA = (ImageView)this.findViewById(R.id.btnQA);
		btnGoNext = (ImageView)this.findViewById(R.id.btnGoNext);
		btnGoPrevious = (ImageView)this.findViewById(R.id.btnGoPrevious);
		btnShare = (ImageView)this.findViewById(R.id.btnShare);
		btnBookmark = (ImageView)this.findViewById(R.id.btnBookMark);
		
		strAppTitle = getResources().getString(R.string.title_activity_header_MM);
		strAppTitleOldQues = getResources().getString(R.string.old_question_text);
		strAppTitlePreTest = getResources().getString(R.string.pre_test_text);
	}
	private void setInit(){	
		
		btnTest.setTypeface(customTypeFace);
		btnOQ.setTypeface(customTypeFace);
		btnShowBookmark.setTypeface(customTypeFace);
		
		btnFirst.setTypeface(customTypeFace);
		btnSecond.setTypeface(customTypeFace);
		btnThird.setTypeface(customTypeFace);
		
		btnYes.setTypeface(customTypeFace);
		btnNo.setTypeface(customTypeFace);
		
		// StartDetailView treats spinner position 0 as no selection and maps position p to sr_year
		// entry p-1. This array therefore needs one leading entry ahead of sr_year and must stay
		// aligned with it.
		adapter = new MyAdapterWithImage(this, customTypeFace, getResources().getStringArray((R.array.sr_year_mm)) );
		spn.setAdapter(adapter);
		
		txtAbhi.setTypeface(customTypeFace);
		
		txtTitle.setTypeface(customTypeFace);
		txtAns.setTypeface(customTypeFace);
	}
	
	private void setReplacingString(){
		// The three replacement pairs are assigned before any of the Utility.getReplacedString
		// calls below.
		Resources res = getApplicationContext().getResources();
		//All for myanmar
		Utility.strToBeReplaced1 = res.getString(R.string.to_be_replaced_1);
		Utility.strToReplace1 = res.getString(R.string.to_replace_1);
		
		Utility.strToBeReplaced2 = res.getString(R.string.to_be_replaced_2);
		Utility.strToReplace2 = res.getString(R.string.to_replace_2);
		
		Utility.strToBeReplaced3 = res.getString(R.string.to_be_replaced_3);
		Utility.strToReplace3 = res.getString(R.string.to_replace_3);
		
		Utility.strLineFeed = res.getString(R.string.line_feed);
		Utility.str_bookmark = Utility.getReplacedString(res.getString(R.string.str_bookmark));
		Utility.str_unbookmark = Utility.getReplacedString(res.getString(R.string.str_unbookmark));
		Utility.strShowbookmarkTitle = Utility.getReplacedString(res.getString(R.string.strShowbookmarkTitle));
		Utility.strNotfoundQnA = Utility.getReplacedString(res.getString(R.string.strNotfoundQnA));
		Utility.strChooseYearMsg = Utility.getReplacedString(res.getString(R.string.strChooseYearMsg));
		// A format with two %s slots; setValueInDetailLevels fills them with the year and the
		// display number when showing bookmarks.
		Utility.strYearAndNo = Utility.getReplacedString(" (%s " + res.getString(R.string.strYearAndNo) + " %s)");
		
		// Indexed by spinner position minus one in StartDetailView.
		Utility.intAvailableQueYears = res.getIntArray((R.array.sr_year));
		
		Utility.str1 = res.getString(R.string.str_1);
		Utility.str2 = res.getString(R.string.str_2);
		Utility.str3 = res.getString(R.string.str_3);
		Utility.str4 = res.getString(R.string.str_4);
		Utility.str5 = res.getString(R.string.str_5);
		Utility.str6 = res.getString(R.string.str_6);
		Utility.str7 = res.getString(R.string.str_7);
		Utility.str8 = res.getString(R.string.str_8);
		Utility.str9 = res.getString(R.string.str_9);
		Utility.str0 = res.getString(R.string.str_0);
		
		strOldQuestionText = res.getString(R.string.old_question_text);
		strPreTestText = res.getString(R.string.pre_test_text);
		
		// These colours are used by setDefaultSeg, setDefaultCheck and
		// setVisibilityShowBookmarkBar.
		baseColor = res.getColor(R.color.base_color);
		bgLightBaseColor= res.getColor(R.color.bg_light_base_color);
		lightBaseColor= res.getColor(R.color.light_base_color);
		myBlackColor = res.getColor(R.color.black);
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.start, menu);
		if(isToHideHome && menu != null)
			menu.findItem(R.id.menu_home).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r = true;
	    switch (item.getItemId()) {
        case R.id.menu_home:
        	// Home resets to state 0 and lets setUIScreen rebuild the home panel and refresh the
        	// bookmark button.
        	intScreenState = 0;
        	setUIScreen();
        	
        	break;
        case R.id.menu_send_feedback:
        	Utility.sendFeedbackEmail(this,"Sending feedback about 'Abhidhamma QnA' app");
        	break;
        case R.id.menu_about:
        	showAboutDialog(R.string.txtAboutText,R.string.txtReference);
        	break;
        default:
        	// Items not handled here go to the framework's default handling, and its result is
        	// returned.
        	r = super.onOptionsItemSelected(item);
        	break;
	    }

	    return r;
	}
	/**
	 * Stores the flag and forces onCreateOptionsMenu to run again so the change shows at once.
	 */
	private void setVisibilityHomeMenuItem(Boolean isToShow){
		isToHideHome = !isToShow;
		invalidateOptionsMenu();
	}
	private void showAboutDialog(int string1,int string2){
		// The dialog is created empty and receives its custom view afterwards. The close image
		// dismisses the captured final dialog, and both texts pass through
		// Utility.getReplacedString.
		Builder builder = new AlertDialog.Builder(this);
		
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		
		View abt = getLayoutInflater().inflate(R.layout.about_dialog_layout, null);
		
		TextView lblAbout = (TextView) abt.findViewById(R.id.lblAbout);
		lblAbout.setTypeface(this.customTypeFace);
		lblAbout.setText(Utility.getReplacedString(getResources().getString(string1)));
		
		TextView lblReference = (TextView) abt.findViewById(R.id.lblReference);
		lblReference.setTypeface(this.customTypeFace);		
		lblReference.setText(Utility.getReplacedString(getResources().getString(string2)));
		
		ImageView imgClose = (ImageView) abt.findViewById(R.id.imgClose);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		
		dialog.setView(abt);
        dialog.show();
    }
	
	
	/**
	 * <params>int type value 1 for Year Question, else zero(pre-test)
	 * @param type
	 */
	private void chooseLevelAndYear(int type){
		// Each entry resets the chooser: the detail panel is hidden, the spinner goes to its
		// placeholder, level 1 is selected, and answers start hidden ("0").
		layDetail.setVisibility(View.GONE);
		lay1.setVisibility(View.GONE);
		lay2.setVisibility(View.VISIBLE);
		
		// Spinner visibility is the flag that StartDetailView, onBackPressed and
		// onSaveInstanceState later use to tell year mode from pre-test mode.
		if(type == 1){
			spn.setVisibility(View.VISIBLE);
			chkQuestionAndAnswerShowLayout.setVisibility(View.VISIBLE);
			setCustomTitleBar(strAppTitleOldQues);
		}
		else{
			spn.setVisibility(View.GONE);
			chkQuestionAndAnswerShowLayout.setVisibility(View.GONE);	
			setCustomTitleBar(strAppTitlePreTest);
		}
		
		spn.setSelection(0);
		
		setDefaultSeg(getApplicationContext().getResources(),"");
		setDefaultCheck(getApplicationContext().getResources(),"0");
	}
	@Override
	public void onBackPressed() {
		// The pending toast is cancelled so it does not linger over the panel being left.
		if(t!=null)
			t.cancel();
		
		if(lay1.getVisibility() == View.VISIBLE)
			finish();
		else{
			// Bookmark browsing always returns straight home, whatever intScreenState holds.
			if(isShowingBookmark){
				lay2.setVisibility(View.GONE);	
				layDetail.setVisibility(View.GONE);
				
				lay1.setVisibility(View.VISIBLE);
				layAbhiApp.setVisibility(View.VISIBLE);
				
				setCustomTitleBar(strAppTitle);
				setVisibilityShowBookmarkBar();
				
				setDefaultCheck(getApplicationContext().getResources(),"0");
				setVisibilityHomeMenuItem(false);
				
				intScreenState = 0;
			}
			else{
				switch (intScreenState) {
				case 0://lay1
					finish();
					break;
				case 3://layDetail
					// From the detail panel, back returns to the chooser that opened it. Spinner
					// visibility tells which one it was: gone means pre-test (2), otherwise year
					// questions (1).
					layDetail.setVisibility(View.GONE);
					lay2.setVisibility(View.VISIBLE);
					lay1.setVisibility(View.GONE);
					layAbhiApp.setVisibility(View.VISIBLE);
					
					if(spn.getVisibility() == View.GONE){
						intScreenState = 2;	
						setCustomTitleBar(strAppTitlePreTest);
						chkQuestionAndAnswerShowLayout.setVisibility(View.GONE);
					}
					else{
						intScreenState = 1;					
						setCustomTitleBar(strAppTitleOldQues);
						chkQuestionAndAnswerShowLayout.setVisibility(View.VISIBLE);
					}
					
					setVisibilityHomeMenuItem(true);
					
					break;
				case 2://lay2
				// Both choosers go home. The bookmark button is re-checked because bookmarks may
				// have been added or removed meanwhile.
				case 1://lay2
					layDetail.setVisibility(View.GONE);	
					lay2.setVisibility(View.GONE);	
					
					lay1.setVisibility(View.VISIBLE);
					layAbhiApp.setVisibility(View.VISIBLE);
					
					setCustomTitleBar(strAppTitle);
					setVisibilityShowBookmarkBar();
					
					setDefaultCheck(getApplicationContext().getResources(),"0");
					setVisibilityHomeMenuItem(false);
					
					intScreenState = 0;
					
					break;
				case 4://layShowBookmark
					lay2.setVisibility(View.GONE);	
					layDetail.setVisibility(View.GONE);
					
					lay1.setVisibility(View.VISIBLE);
					layAbhiApp.setVisibility(View.VISIBLE);
					
					setCustomTitleBar(strAppTitle);
					setVisibilityShowBookmarkBar();
					
					setDefaultCheck(getApplicationContext().getResources(),"0");
					setVisibilityHomeMenuItem(false);
					
					intScreenState = 0;
					
					break;
				}
			}	
		}
	}
	
	/**
	 * Tries the market: scheme first. If no installed app handles it, ActivityNotFoundException is
	 * raised and the same listing is opened as an https web page instead.
	 */
	private void linkToAbhiApp() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.dhammadarna.abhidhamma_myanmar&hl=en")));
		}
		catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.dhammadarna.abhidhamma_myanmar&hl=en")));
		}
	}
	
	private void openDB(){
        // When opening fails and isDBExistence reports no database, it is created and opened.
        // Failure there raises an Error, which ends startup.
        try { 
      	  myDbHelper.openDataBase();
        }
        catch(Exception sqle)
         {          
 			if (!myDbHelper.isDBExistence())
             {
                try {
             	   myDbHelper.createDataBase();
             	   myDbHelper.openDataBase();
                }
                catch (Exception e) {
             	   throw new Error("Unable to create database");
                }
             }
         }    
	}
	private void StartDetailView(){
		// The level comes from the selected segment. An unexpected tag leaves level 0 and an empty
		// level label.
		int intChosenLevel = 0; String strLevelText = "";
		if(strChosenStateFromSeg.equals("1")){
			intChosenLevel = 1; strLevelText = btnFirst.getText().toString();
		}
		else if(strChosenStateFromSeg.equals("2")){
			intChosenLevel = 2; strLevelText = btnSecond.getText().toString();
		}
		else if(strChosenStateFromSeg.equals("3")){
			intChosenLevel = 3; strLevelText = btnThird.getText().toString();
		}
		
		
		try{
		    Boolean isRandom = true;
		    // Pre-test mode hides the spinner, so a gone spinner means random questions and a
		    // visible one means questions for the chosen year.
		    if(spn.getVisibility() != View.GONE)
		    	isRandom = false;
		    
		    int intChosenYear = 0;
		    
			// The previous set is dropped here, before the year check, so returning early on a
			// missing year also leaves an empty set behind.
			myDataQnA = new QnA[0];
			if(isRandom){
				myDataQnA = myDbHelper.getRandomlyQuestions(intChosenLevel);
				
				strValueOfTitle = strLevelText + strPreTestText;
			}
			else{
				if(spn.getSelectedItemPosition() == 0){
					showToastMsg(Utility.strChooseYearMsg);
					return;
				}
				else{
					// Position 0 is the placeholder; for example, position 3 reads
					// intAvailableQueYears[2], and the title becomes "<spinner label> - <level
					// label>".
					intChosenYear = Utility.intAvailableQueYears[spn.getSelectedItemPosition() - 1];
					myDataQnA = myDbHelper.getYearlyQuestions(intChosenLevel,intChosenYear);
					
					strValueOfTitle = adapter.getItem(spn.getSelectedItemPosition()).toString() + " - " + strLevelText;
				}
			}
	    }catch(Exception ex){
	    	// Any database error is treated as an empty result, which leads to the not-found toast
	    	// below.
	    	myDataQnA = new QnA[0];
	    }
		
		if(myDataQnA != null && myDataQnA.length > 0)
			ShowDetailView();
		else
			showToastMsg(Utility.strNotfoundQnA);
	}
	
	private void ShowDetailView(){
		// Resetting to -1 makes goNextItem show item 0. It also replaces the plain title set just
		// above with one that carries the position counter.
		itemClickedPosition = -1;
		
		lay1.setVisibility(View.GONE);	
		lay2.setVisibility(View.GONE);	
		layAbhiApp.setVisibility(View.GONE);
		layDetail.setVisibility(View.VISIBLE);	
		
		setCustomTitleBar(strValueOfTitle);		
		goNextItem();
		setVisibilityHomeMenuItem(true);
		
	}
	
	
	/**
	 * Swipes on the answer, its shadow and the detail panel all navigate: left-to-right goes back,
	 * right-to-left goes forward. Arrow taps do the same.
	 */
	void setDetailLevelListener(){
		txtAns.setOnTouchListener(new OnTouchMyListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return super.onTouch(v, event);
			}
			@Override
			public boolean onLeftToRightSwipe() {
				goPreviousItem();
				return false;
			}
			@Override
			public boolean onRightToLeftSwipe() {
				goNextItem();
				return false;
			}
			
			@Override
			public boolean onTopToBottomSwipe() {
				return false;
			}

			@Override
			public boolean onBottomToTopSwipe() {
				return false;
			}
		});
		txtAnsShadow.setOnTouchListener(new OnTouchMyListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return super.onTouch(v, event);
			}
			@Override
			public boolean onLeftToRightSwipe() {
				goPreviousItem();
				return false;
			}
			@Override
			public boolean onRightToLeftSwipe() {
				goNextItem();
				return false;
			}
		});
		layDetail.setOnTouchListener(new OnTouchMyListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return super.onTouch(view, event);
			}
			@Override
			public boolean onLeftToRightSwipe() {
				goPreviousItem();
				return false;
			}
			@Override
			public boolean onRightToLeftSwipe() {
				goNextItem();
				return false;
			}
			@Override
			public boolean onTopToBottomSwipe() {
				return false;
			}

			@Override
			public boolean onBottomToTopSwipe() {
				return false;
			}
		});
		btnGoNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goNextItem();
			}
		});
		btnGoPrevious.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goPreviousItem();
			}
		});
		btnQA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles: if the answer is visible it is hidden, otherwise it is shown.
				showHideAnswer(txtAns.getVisibility() != View.GONE);
			}
		});
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareUsingSystemMenu();
			}
		});
	}
	
	private boolean goNextItem(){
		// With a set of 5, position -1 moves to 0 and the title gets a "1/5" line; at position 4
		// nothing changes and false is returned.
		boolean isChanged = false;
		
		if((itemClickedPosition + 1) < myDataQnA.length){
			itemClickedPosition += 1;
			QnA obj = myDataQnA[itemClickedPosition];
			setValueInDetailLevels(obj);
			
			String strTitleDyn = strValueOfTitle + "\n" + String.format(strIndexFormat, 
					Utility.getTransformedToMyanmarDigit(String.valueOf(itemClickedPosition+1)),
					Utility.getTransformedToMyanmarDigit(String.valueOf(myDataQnA.length)));
			setCustomTitleBar(strTitleDyn);
			isChanged = true;
		}
		
		return isChanged;
	}
	private boolean goPreviousItem(){
		// Mirrors goNextItem. At position 0 nothing changes; otherwise it steps back one and
		// redraws the item and its counter title.
		boolean isChanged = false;
		
		if((itemClickedPosition - 1) >= 0){
			itemClickedPosition -= 1;
			QnA obj = myDataQnA[itemClickedPosition];
			setValueInDetailLevels(obj);
			
			String strTitleDyn = strValueOfTitle + "\n" + String.format(strIndexFormat, 
					Utility.getTransformedToMyanmarDigit(String.valueOf(itemClickedPosition+1)),
					Utility.getTransformedToMyanmarDigit(String.valueOf(myDataQnA.length)));
			setCustomTitleBar(strTitleDyn);
			isChanged = true;
		}
		
		return isChanged;
	}
	
	private void setValueInDetailLevels(QnA obj){
		// In bookmark mode the question gets " (year … no …)" built from obj.Year and
		// obj.DisplayNo. The arrows are made INVISIBLE rather than GONE at the ends, so the layout
		// keeps their space; a one-item set hides both.
		int count = myDataQnA.length;
		
		if(isShowingBookmark){
			String strYearNo = String.format(Utility.strYearAndNo, 
					Utility.getTransformedToMyanmarDigit(String.valueOf(obj.Year))
					,Utility.getTransformedToMyanmarDigit(String.valueOf(obj.DisplayNo)));
			txtTitle.setText(Utility.getReplacedString(obj.strQuestion + strYearNo));
		}
		else
			txtTitle.setText(Utility.getReplacedString(obj.strQuestion));
		
		txtAns.setText(Utility.getReplacedString(obj.strAnswer));
		
		btnGoPrevious.setVisibility(View.VISIBLE);
		btnGoNext.setVisibility(View.VISIBLE);
		
		if(itemClickedPosition == 0)
			btnGoPrevious.setVisibility(View.INVISIBLE);
		if((itemClickedPosition+1) >= count)
			btnGoNext.setVisibility(View.INVISIBLE);
		
		// The icon shows the action a tap would take: a bookmarked item shows the unbookmark
		// image.
		if(obj.IsBookmarked == 1){//Bookmarked
			btnBookmark.setImageDrawable(getResources().getDrawable(R.drawable.unbookmark));
		}else{
			btnBookmark.setImageDrawable(getResources().getDrawable(R.drawable.bookmark));
		}
		
		// The answer is always hidden first. strChkState "1" then reveals it, so every new item
		// starts in the state chosen on the chooser.
		showHideAnswer(true);
		
		if(strChkState.equals("1")){
			showHideAnswer(false);
		}
	}
	
	void showHideAnswer(boolean isToHide){
		// The shadow view takes the answer's place whenever the answer is gone, and btnQA's icon
		// changes to match.
		Resources res = getResources();
		
		if(isToHide){
			txtAns.setVisibility(View.GONE);
			txtAnsShadow.setVisibility(View.VISIBLE);
			btnQA.setImageDrawable(res.getDrawable(R.drawable.question));
		}
		else{
			txtAns.setVisibility(View.VISIBLE);
			txtAnsShadow.setVisibility(View.GONE);
			btnQA.setImageDrawable(res.getDrawable(R.drawable.answer));
		}
	}
	private void shareUsingSystemMenu(){
		// The subject prefers the live action bar title, which includes the position counter, and
		// falls back to the base title. Either way the app header is put in front of it.
		String strSubj = strValueOfTitle;
		
		int actionBarTitle = Resources.getSystem().getIdentifier(
			      "action_bar_title", "id", "android");
		TextView actionBarTitleView = (TextView) getWindow().findViewById(
			      actionBarTitle);
			  
		if(actionBarTitleView != null){
			strSubj = actionBarTitleView.getText().toString();
		}
		
		strSubj = this.getResources().getString(R.string.title_activity_header_MM) + " " + strSubj;
		String strText = txtTitle.getText().toString() + Utility.strLineFeed + "\n" + txtAns.getText();
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
	    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strSubj);
	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, strText);
	    startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
	private void addOrRemoveBookmark(){
		// DisplayNo is set to the item's 1-based position in the current set before the object is
		// passed to insertBookmark or deleteBookmark.
		QnA obj = myDataQnA[itemClickedPosition];
		obj.DisplayNo = itemClickedPosition + 1;
		
		if(obj.IsBookmarked == 1){//Bookmarked
			removeBookmark(obj);
		}else{
			addBookmark(obj);
		}
	}
	private void addBookmark(QnA obj){
		// The in-memory flag and icon are updated after the database call, so the next tap toggles
		// back without a reload. The home bookmark button is refreshed only when the user goes
		// home.
		myDbHelper.insertBookmark(obj);
		
		obj.IsBookmarked = 1;//Bookmarked
		btnBookmark.setImageDrawable(getResources().getDrawable(R.drawable.unbookmark));
		
		showToastMsg(Utility.str_bookmark);
	}
	
	private void removeBookmark(QnA obj){
		myDbHelper.deleteBookmark(obj);
		
		obj.IsBookmarked = 0;//not bookmark
		btnBookmark.setImageDrawable(getResources().getDrawable(R.drawable.bookmark));
		showToastMsg(Utility.str_unbookmark);
	}
	
	private void showToastMsg(String msg){
		// A custom TextView is used so the toast uses the Myanmar typeface and a dark background.
		// Any earlier toast is cancelled first so messages do not queue up.
		if(t!=null)
			t.cancel();
		
		t=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		
		TextView tv = new TextView(getApplicationContext());
		 tv.setTypeface(this.customTypeFace);
		 tv.setText(msg);
		 tv.setPadding(10, 10, 10, 10);
		 tv.setBackgroundColor(Color.DKGRAY);
		 tv.setTextColor(Color.WHITE);
		 tv.setTextSize(15f);
		
		t.setView(tv);
		t.show();

	}
	
	private void showAllBookmarked(){
		// Replaces the current set even when it is empty, but switches to the detail panel only
		// when at least one bookmark exists.
		myDataQnA= myDbHelper.getAllBookmarks();				
		strValueOfTitle = Utility.strShowbookmarkTitle;
		if(myDataQnA != null && myDataQnA.length > 0){
			ShowDetailView();			
		}
	}

	private void setVisibilityShowBookmarkBar(){
		// The button is enabled with normal text only while the bookmark table has rows; otherwise
		// it is disabled and grey.
		if(myDbHelper.getCountsAllRowCount("TBL_BOOKMARK") > 0){
			btnShowBookmark.setEnabled(true);
			btnShowBookmark.setTextColor(myBlackColor);
		}
		else{
			btnShowBookmark.setEnabled(false);
			btnShowBookmark.setTextColor(Color.GRAY);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		try{
			intScreenState = savedInstanceState.getInt(MySettings.PREF_SCREEN_ID_SHOW,0);
			// Bookmark mode is not saved on its own; it is derived from state 4.
			isShowingBookmark = (intScreenState == 4);
			itemClickedPosition = savedInstanceState.getInt(MySettings.PREF_ITEM_POSITION,0);
			// After process death the array comes back as Parcelable[], so it is copied into a QnA[].
			Parcelable[] savedQnA = savedInstanceState.getParcelableArray(MySettings.PREF_QnA_ARRAY);
			myDataQnA = (savedQnA == null) ? null : Arrays.copyOf(savedQnA, savedQnA.length, QnA[].class);
			strValueOfTitle = savedInstanceState.getString(MySettings.PREF_TITLE, "");		
			spn.setVisibility(savedInstanceState.getInt(MySettings.PREF_SPN_VISIBILITY, View.GONE));
			strChosenStateFromSeg = savedInstanceState.getString(MySettings.PREF_LEVEL_CHOOSE);
			setDefaultSeg(getApplicationContext().getResources(), strChosenStateFromSeg);
			strChkState = savedInstanceState.getString(MySettings.PREF_CHKANS_VISIBILITY);
			setDefaultCheck(getApplicationContext().getResources(), strChkState);
		}catch(Exception ex){
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt(MySettings.PREF_SCREEN_ID_SHOW, intScreenState);
		outState.putInt(MySettings.PREF_ITEM_POSITION, itemClickedPosition);
		outState.putParcelableArray(MySettings.PREF_QnA_ARRAY, myDataQnA);
		outState.putString(MySettings.PREF_TITLE, strValueOfTitle);
		outState.putInt(MySettings.PREF_SPN_VISIBILITY, spn.getVisibility());
		outState.putString(MySettings.PREF_LEVEL_CHOOSE, strChosenStateFromSeg);
		outState.putString(MySettings.PREF_CHKANS_VISIBILITY, strChkState);				
	}
	
	private void setUIScreen(){
		// A pending toast is cancelled before the panel is switched.
		if(t!=null)
			t.cancel();
		
		switch (intScreenState) {
		case 0://home
			lay2.setVisibility(View.GONE);	
			layDetail.setVisibility(View.GONE);
			
			lay1.setVisibility(View.VISIBLE);
			layAbhiApp.setVisibility(View.VISIBLE);
			
			setCustomTitleBar(strAppTitle);
			setVisibilityShowBookmarkBar();
			setVisibilityHomeMenuItem(false);
			
			break;
		case 1://Old Q
			// Chooser states restore the layout and title only; spinner visibility comes from the
			// restored bundle or the last chooseLevelAndYear call.
			layDetail.setVisibility(View.GONE);	
			lay2.setVisibility(View.VISIBLE);
			lay1.setVisibility(View.GONE);
			layAbhiApp.setVisibility(View.VISIBLE);					
			setCustomTitleBar(strAppTitleOldQues);
			
			setVisibilityHomeMenuItem(true);
			chkQuestionAndAnswerShowLayout.setVisibility(View.VISIBLE);	
			break;
		case 2://Pretest
			layDetail.setVisibility(View.GONE);	
			lay2.setVisibility(View.VISIBLE);
			lay1.setVisibility(View.GONE);
			layAbhiApp.setVisibility(View.VISIBLE);	
			setCustomTitleBar(strAppTitlePreTest);
			
			setVisibilityHomeMenuItem(true);
			chkQuestionAndAnswerShowLayout.setVisibility(View.GONE);	
			break;
		case 3://layDetail
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.GONE);	
			layAbhiApp.setVisibility(View.GONE);
			layDetail.setVisibility(View.VISIBLE);
			setVisibilityHomeMenuItem(true);
			// Steps back one and lets goNextItem move forward again to redraw the same item with
			// its counter; for example, position 2 becomes 1 and then 2 again.
			itemClickedPosition -= 1;
			goNextItem();
			break;
		case 4://layShowBookmark
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.GONE);	
			layAbhiApp.setVisibility(View.GONE);
			layDetail.setVisibility(View.VISIBLE);
			setVisibilityHomeMenuItem(true);
			itemClickedPosition -= 1;
			goNextItem();
			break;
		}	
	}
	@Override
	protected void onResume() {
		try{
			super.onResume();
			setUIScreen();
		}catch (Exception ex){;}
	}

	private void workWithSharedPref(){
		// Stored settings are read before the version check. When the loaded database version is
		// below the app's current one, Utility.createDBAndLoaded reloads the data and the settings
		// are written back.
		SharedPreferences sp= getSharedPreferences(MySettings.CONST_APP_SETTING, MODE_PRIVATE);
		Utility.readFromSharedPref(sp);
		
		openDB();
		
		if(MySettings.IsDBLoadedVersion < MySettings.DB_CURRENT_VERSION_APP){
			Utility.createDBAndLoaded(myDbHelper);			
			Utility.writeToSharedPref(sp);
		}
		
		//Get row count
		MySQLiteHelper.intDBRowsCount = Utility.getDBRowCountArray();
	}
}
