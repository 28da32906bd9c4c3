/*
 * Turns a WebView into a read-aloud browser. A script injected into each loaded page reports the
 * text of any tapped element through a JavaScript prompt, and MyWebPageClient either speaks it at
 * once or queues it, depending on the single/multiple option. A Timer ticks every 500 ms and feeds
 * the speech engine from the tap queue (mClickedArticles) first and the re-read queue
 * (mTouchedArticles) second, but only while nothing is speaking and neither the client's pause
 * flag nor the pause button is set. Headset unplugging, incoming calls, the pause button and an
 * optional gyroscope jolt all drive that same pause state. SetScreenView keeps one pane visible at
 * a time (page, bookmark, recommended-site or re-read list, help images, editors), and vertical
 * drags on the floating buttons choose which list button is offered. Options, the start URL,
 * bookmarks and pending taps persist in small private text files that onCreate reads back and
 * onStop rewrites.
 */
package com.garvovo.talkingwebbrowser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The activity is its own listener for item clicks on all three lists, drags on the floating
 * buttons and slider, and gyroscope events; its own TextToSpeech.OnInitListener callback is empty
 * because the engine belongs to MyWebPageClient, which has a separate listener.
 */
public class MainActivity extends Activity implements
		View.OnClickListener, View.OnLongClickListener, TextToSpeech.OnInitListener,
		AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {
	/**
	 * Threshold for the rise in gyroscope z-axis reading between two consecutive samples before a
	 * shake toggles pause; gyroscope values are rotation speeds in radians per second, so this
	 * compares a change in rotation speed.
	 */
	static final float SENSITIVE_VALUE = 6.5f;

	/**
	 * These names go to openFileOutput/openFileInput, so each file lives in the app's private
	 * storage and every save replaces the whole file.
	 */
	static final String OPTION_FILE_NAME = "option.txt";
	static final String DEFAULT_FILE_NAME = "defaultUrl.txt";
	static final String BOOKMARK_FILE_NAME = "bookmark.txt";
	static final String INIT_OPTION_FILE_NAME = "init_option.txt";
	static final String READ_CLICKED_FILE_NAME = "read_history.txt";

	/**
	 * Cap shared by the tap queue and the re-read queue, and the maximum of the two progress bars
	 * showing their sizes; once a queue holds this many, further entries are refused with a toast.
	 */
	static final int MAX_ARTICLE_ACCUMULATE_CLICK = 40;

	/**
	 * Static, so it is shared by every instance of the activity; doUpdateVisitedHistory overwrites
	 * it on each visited page, the saved default URL replaces it at startup, and onCreate loads
	 * whatever it holds.
	 */
	private static String curUrl = "http://news.google.com";

	private WebView mWebView;
	private MyWebPageClient mWebClient;

	/**
	 * The four not_read flags choose which bracket pair, (), [], {} or <>, speak() strips from
	 * each spoken piece; they are persisted as characters 2 to 5 of the option string.
	 */
	private boolean not_read_small_flag = false;
	private boolean not_read_middle_flag = false;
	private boolean not_read_big_flag = false;
	private boolean not_read_super_flag = false;
	
	/**
	 * When false, SpeakAsFlag ignores page taps entirely, so nothing is spoken or queued; it is
	 * toggled from the menu and kept only in memory.
	 */
	private boolean touch_on_off_flag = true;
	
	/**
	 * True after the pause button or a shake stopped speech; the timer will not dequeue while it
	 * is set, independently of the client's own pause flag.
	 */
	private boolean pause_btn_flag = false;
	/**
	 * Lets the address button alternate between opening the editor and submitting its text.
	 */
	private boolean address_btn_flag = false;
	/**
	 * Last headset state seen by the timer, so pause and resume happen only on a change rather
	 * than on every 500 ms tick.
	 */
	private boolean mHeadSetFlag = false;
	
	private EditText mAddressEditor;
	private EditText mBookmarkEditor;

	private ImageButton mImgBtn_Stop;
	private ImageButton mImgBtn_Exit;
	private ImageButton mImgBtn_Address;
	private ImageButton mImgBtn_Pause;
	private ImageButton mImgBtn_menu;
	private ImageButton mImgBtn_help;
	private ImageButton mImgBtn_tts_setting;
	private ImageButton mImgBtn_search;
	private ImageButton mImgBtn_bookmark;
	private ImageButton mImgBtn_recommand;
	private ImageButton mImgBtn_touches;
	private ImageButton mImgBtn_back;

	private ImageButton mImgBtn_bookmark_title;
	private ImageButton mImgBtn_recommend_title;
	private ImageButton mImgBtn_reminder_title;
	
	private Button mBtnBookmarkSave;

	private ProgressBar mProgressBar;
	/**
	 * Bars showing how many entries wait in the tap queue and the re-read queue; the timer
	 * refreshes them on the UI thread each tick.
	 */
	private ProgressBar mProgressBar_accu;
	private ProgressBar mProgressBar_accu_touch;

	/**
	 * Scratch text shared by the option file and the first-run file; Option2String rebuilds it
	 * from the flags before every option save, so what loading left in it is not reused for
	 * options.
	 */
	private String mOptionString = "";

	private AudioManager mAudioManager;

	private ImageView mImgHelp;

	private ImageView mImgInitHelp;
	private ListView mListViewSites;

	private ListView mListViewBookMark;
	/**
	 * Built over mArrayTitleList by activeBookmark; the long-press handler edits the list and then
	 * notifies this adapter.
	 */
	ArrayAdapter<String> mAdapter;
	/**
	 * Double-back exit state: the first press records its time in mCurrTimeInMillis and posts
	 * MSG_TIMER_EXPIRED after BACK_KEY_TIMEOUT seconds, which clears mIsBackPressed again.
	 */
	private boolean mIsBackPressed = false;
	private long mCurrTimeInMillis = 0;
	static final int MILLIS_IN_SECOND = 1000;
	static final int BACK_KEY_TIMEOUT = 2;
	static final int MSG_TIMER_EXPIRED = 1;

	private Cursor mCursor;

	// sound variant
	private String currentSpeakingText = "";

	/**
	 * Owns one background thread on which mTimerTask runs; cancelled in onDestroy.
	 */
	private Timer mTimer = new Timer();

	/**
	 * Runs on the Timer thread every 500 ms after a first delay of 500 ms, so every view change
	 * inside it is posted with runOnUiThread.
	 */
	private TimerTask mTimerTask = new TimerTask() {
		@Override
		@TargetApi(Build.VERSION_CODES.ECLAIR)
		public void run() {
			/* headset detection */
			if (mAudioManager.isWiredHeadsetOn()) {
				// Headset just plugged in: the client's pause is cleared once, on the transition.
				if (false == mHeadSetFlag) {
					mWebClient.Pause(false);
					mHeadSetFlag = true;
				}
			} else {
				// Headset just unplugged: current speech is cut and the client paused, so the
				// timer stops dequeuing until a plug-in, the end of a call or a new tap in
				// multiple mode clears the pause.
				if (true == mHeadSetFlag) {					
					mWebClient.Stop();
					mWebClient.Pause(true);
					mHeadSetFlag = false;
				}
			}
			// Progress bars are views, so their update is posted to the UI thread from this timer
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					mProgressBar_accu.setProgress(mClickedArticles.size());	
					mProgressBar_accu_touch.setProgress(mTouchedArticles.size());					
				}
			});
			// Dequeues only when idle: the engine is silent, the client is not paused and the
			// pause button is not pressed; each tick starts at most one entry.
			if (mWebClient.IsSpeaking() != true && mWebClient.IsPause() != true
					&& pause_btn_flag == false) {
				/*first it goes to queue of articles which was clicked and otherway it read it's which articles was the most close to now*/
				if (mClickedArticles.size() != 0) {
					// poll removes the head of the FIFO queue, so taps are read in the order they
					// were made.
					String nextSpeak = mClickedArticles.poll();
					mWebClient.speak(nextSpeak);
					String title;
					// Title for the re-read list is the first 10 characters plus "...": "Breaking
					// news today" becomes "Breaking n...", while a short "Hi" becomes "Hi...".
					if(nextSpeak.length() > 10)
						title = nextSpeak.substring(0, 10) + "...";
					else
						title = nextSpeak + "...";
					
					final HashMap<String, String> touch = new HashMap<String, String>();
					touch.put("title", title);
					touch.put("content", nextSpeak);
					
					// Every clicked article that has been read is added to mTouchList, so it shows
					// up in the touches list and can be queued again from there. The list backs the
					// touches adapter, so it changes on the UI thread and the adapter is told.
					runOnUiThread(new Runnable() {
						public void run() {
							mTouchList.add(touch);
							if (touchSimpleAdapter != null)
								touchSimpleAdapter.notifyDataSetChanged();
						}
					});
				} else {
					// Inside this anonymous class this names the TimerTask object, so that object
					// is the lock here.
					synchronized (this) {
						// Re-read entries are served only when the tap queue is empty, so new taps
						// always go ahead of re-reads.
						if (mTouchedArticles.size() != 0) {
							String nextSpeak = mTouchedArticles.poll();
							mWebClient.speak(nextSpeak);
						}
					}
				}
			}
		}
	};

	/* option flags */
	private boolean accu_flag = true;
	/**
	 * Toggle state of the bookmark, recommended-site and re-read buttons; SetScreenView resets all
	 * three to false, so each click handler sets its flag only after the call that opens its list.
	 */
	private boolean bookmark_flag = false;
	private boolean recommand_flag = false;
	private boolean touches_flag = false;
	
	/**
	 * Persisted as character 1 of the option string: "0" and "1" load as themselves and any other
	 * character loads as 2; the menu shows bookmark_only checked when it is 1.
	 */
	private Integer bookmark_history_flag = 0;
	/**
	 * Persisted as the last option character; onSensorChanged returns at once while it is false.
	 */
	private boolean pause_shake_flag = false;
	
	/* screen buttons final positiion */
	private Integer hidden_flag = 20000000;
	
	/**
	 * Set once a drag on a floating button passes 15 pixels and reset on every ACTION_DOWN; the
	 * click handlers check it, so a drag that ends on a button does not also toggle it.
	 */
	private boolean mTouchMove_flag = false;
	/**
	 * Raw screen coordinates where the drag started, plus the view's Y at that moment, used to
	 * move the view with the finger and put it back on release.
	 */
	private float mOffset_x = 0;
	private float mOffset_y = 0;
	private float mOffset_ori = 0;
	/**
	 * Start minus current position on each axis, so positive means the finger moved left or up;
	 * after the threshold the smaller axis is zeroed, making the gesture purely horizontal or
	 * purely vertical.
	 */
	private int mOffsetDirX = 0;
	private int mOffsetDirY = 0;
	
	/**
	 * Which help image the next tap on mImgHelp shows; see onClick.
	 */
	private int mHelpLevel = 0;
	private String mInitOptionString = "";
	/**
	 * True once init_option.txt holds "1". While false, the speech engine's ready callback speaks
	 * the introduction and onCreate shows the first-run help image.
	 */
	private boolean mInit_help_display_flag = false;

	/**
	 * Parallel lists: the URL at index i belongs to the title at index i, which the bookmark list
	 * displays and onItemClick opens by position, so every add and remove must touch both.
	 */
	ArrayList<String> mArrayUrlList = new ArrayList();
	ArrayList<String> mArrayTitleList = new ArrayList();
	
	/**
	 * Recommended sites, each a map whose "site" and "address" keys fill the two text lines of a
	 * row; the site field is reused as a cursor while the list is built and clicked.
	 */
	ArrayList<HashMap<String, String>> mSiteList = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> site;
	
	/**
	 * Re-read entries with "title" and "content" keys, filled from the history file at startup and
	 * by the timer after each tapped article is spoken.
	 */
	ArrayList<HashMap<String, String>> mTouchList = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> touch;
	SimpleAdapter touchSimpleAdapter;
	
	/**
	 * Concurrent queues, since they are filled by page taps and list clicks and drained on the
	 * timer thread.
	 */
	private Queue<String> mClickedArticles = new ConcurrentLinkedQueue<String>();
	private Queue<String> mTouchedArticles = new ConcurrentLinkedQueue<String>();
	
	private String addrUrl = "";

	private AdView mAdView;
	
	/**
	 * Wires every button, list and slider, creates the WebView with its speech client, loads the
	 * start URL, reads saved options, starts the timer, sets a minimum volume and registers the
	 * call listener and ad. It then reads history, the first-run flag and bookmarks, in that
	 * order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		gyroscope = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		// Gyroscope readings arrive at the normal delay rate for the activity's whole life; the
		// listener is removed in onDestroy.
		sm.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
		
		// ///////////////////Online UI
		mImgBtn_bookmark = (ImageButton) findViewById(R.id.imgbtn_bookmark);
		// Toggles between the bookmark list and the page; ignored when the touch that ended here
		// was a drag.
		mImgBtn_bookmark.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (false == mTouchMove_flag) {
					if (false == bookmark_flag) {
						activeBookmark();
						bookmark_flag = true;
					} else {
						SetScreenView(mWebView, null);
						bookmark_flag = false;
					}
				}
			}
		});
		mImgBtn_bookmark.setOnTouchListener(this);

		mImgBtn_recommand = (ImageButton) findViewById(R.id.imageBtn_recommend);
		mImgBtn_recommand.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (false == mTouchMove_flag) {
					if (false == recommand_flag) {
						SetScreenView(mListViewSites, mImgBtn_recommend_title);
						recommand_flag = true;
					} else {
						SetScreenView(mWebView, null);
						recommand_flag = false;
					}
				}
			}
		});
		mImgBtn_recommand.setOnTouchListener(this);
		// Only the bookmark button starts visible, matching hidden_flag's starting remainder of 0;
		// the others appear after vertical drags change it.
		mImgBtn_recommand.setVisibility(View.INVISIBLE);

		mImgBtn_recommend_title = (ImageButton) findViewById(R.id.imageBtn_recommend_title);
		mImgBtn_recommend_title.setOnClickListener(new Button.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        }
		});
		mImgBtn_recommend_title.setVisibility(View.INVISIBLE);
		
		mBookmarkEditor = (EditText) findViewById(R.id.BookmarkEditor);
		mBookmarkEditor.setVisibility(View.INVISIBLE);

		mBtnBookmarkSave = (Button) findViewById(R.id.bookmark_save);
		mBtnBookmarkSave.setVisibility(View.INVISIBLE);
		// Saves the current page under the typed name as the title "name\n(url)", the exact shape
		// readFile_Bookmark parses back. Only titles are written, because the URL is recovered
		// from the bracketed line. An empty name saves nothing but still closes the editor.
		mBtnBookmarkSave.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//update and show bookmark list
				String name = mBookmarkEditor.getText().toString();
				if(name.length() > 0){
					String title = name +"\n("+ mWebView.getUrl() +")";
					mArrayUrlList.add(mWebView.getUrl());
					mArrayTitleList.add(title);
					saveFile_Array(BOOKMARK_FILE_NAME, mArrayTitleList, "\n");
					
					Toast.makeText(getApplicationContext(), name + "saved in bookmarks", Toast.LENGTH_SHORT).show();
				}			
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mBookmarkEditor.getWindowToken(), 0);						
				SetScreenView(mWebView, null);
			}
		});			

		
		mImgBtn_touches = (ImageButton) findViewById(R.id.imgBtn_touches);
		mImgBtn_touches.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (false == mTouchMove_flag) {
					if (false == touches_flag) {
						activeTouchesList(mTouchList);
						touches_flag = true;
					} else {
						SetScreenView(mWebView, null);
						touches_flag = false;
					}
				}
			}
		});		
		mImgBtn_touches.setOnTouchListener(this);
		mImgBtn_touches.setVisibility(View.INVISIBLE);
		
		mImgBtn_bookmark_title = (ImageButton) findViewById(R.id.imageBtn_bookmark_title);
		mImgBtn_bookmark_title.setOnClickListener(new Button.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        }
		});
		mImgBtn_bookmark_title.setVisibility(View.INVISIBLE);
		
		mImgBtn_reminder_title = (ImageButton) findViewById(R.id.imageBtn_reminder_title);
		mImgBtn_reminder_title.setOnClickListener(new Button.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	
	        }
		});
		mImgBtn_reminder_title.setVisibility(View.INVISIBLE);
		
		// ///////////////////Toolbar UI
		mImgBtn_Stop = (ImageButton) findViewById(R.id.imgbtn_stop);
		mImgBtn_Stop.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				mWebClient.Stop();
			}
		});
		// A long press also empties both queues, so nothing further is read; returning false
		// leaves the press unconsumed, so the plain click (another Stop) can follow.
		mImgBtn_Stop.setOnLongClickListener(new View.OnLongClickListener() {
		        public boolean onLongClick(View v) {
				mWebClient.Stop();
				mClickedArticles.clear();
				mTouchedArticles.clear();
				return false;
			}
		});

		mImgBtn_Exit = (ImageButton) findViewById(R.id.imgbtn_exit);
		// Stops speech, finishes the activity and asks the ActivityManager to end the package's
		// background processes; before Froyo the older restartPackage call is used instead.
		mImgBtn_Exit.setOnClickListener(new Button.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.FROYO)
			public void onClick(View v) {
				mWebClient.Stop();
				finish();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					ActivityManager am = (ActivityManager) 
						 getSystemService(Context.ACTIVITY_SERVICE);
					am.killBackgroundProcesses(getPackageName());
				}
				else{
					ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
					am.restartPackage(getPackageName());
				}
			} 
		});

		mAddressEditor = (EditText) findViewById(R.id.AddressEditor);
		mAddressEditor.setVisibility(View.INVISIBLE);
		mAddressEditor.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					String url = mAddressEditor.getText().toString();
					if(url.length() > 0){
						if(true == url.startsWith("http://") || true == url.startsWith("https://"))
							mWebClient.ChangeUrl(url);
						else{
							url = "http://" + url;
							mWebClient.ChangeUrl(url);
						}				
						Toast.makeText(getApplicationContext(),
								"change url : " + url, Toast.LENGTH_SHORT).show();
					}
					mAddressEditor.setVisibility(View.INVISIBLE);
					address_btn_flag = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mAddressEditor.getWindowToken(), 0);						
					return true;
				}
				return false;
			}
		});

		mImgBtn_Address = (ImageButton) findViewById(R.id.imgbtn_address);
		// The first press shows the editor and forces the keyboard up; the second press submits
		// exactly as Enter does.
		mImgBtn_Address.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if(address_btn_flag == false){
					mAddressEditor.setVisibility(View.VISIBLE);
					address_btn_flag = true;
					mAddressEditor.setFocusable(true);
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.showSoftInputFromInputMethod(mAddressEditor.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED);								
				}
				else{
					String url = mAddressEditor.getText().toString();
					if(url.length() > 0){
						if(true == url.startsWith("http://") || true == url.startsWith("https://"))
							mWebClient.ChangeUrl(url);
						else{
							url = "http://" + url;
							mWebClient.ChangeUrl(url);
						}				
						Toast.makeText(getApplicationContext(),
								"change url : " + url, Toast.LENGTH_SHORT).show();
					}
					mAddressEditor.setVisibility(View.INVISIBLE);
					address_btn_flag = false;			
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mAddressEditor.getWindowToken(), 0);						
				}
			}
		});

		mImgBtn_Pause = (ImageButton) findViewById(R.id.imgbtn_pause);
		// The first press stops and pauses. The second press speaks currentSpeakingText again from
		// its start and clears the pause, so resuming restarts the last text rather than
		// continuing mid-sentence.
		mImgBtn_Pause.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if(false == pause_btn_flag){
					mWebClient.Stop();
					mWebClient.Pause(true);					
					pause_btn_flag = true;
				}
				else{
					mWebClient.speak(currentSpeakingText);
					mWebClient.Pause(false);
					pause_btn_flag = false;
				}
			}
		});
		mImgBtn_Pause.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		mImgBtn_menu = (ImageButton) findViewById(R.id.imageBtn_menu);
		mImgBtn_menu.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();
			}
		});

		mImgBtn_help = (ImageButton) findViewById(R.id.imageBtn_help);		
		mImgBtn_help.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Each help session starts at level 0; the image currently in mImgHelp shows
				// first, and taps then advance it.
				mHelpLevel = 0;
				SetScreenView(mImgHelp, null);
			}
		});

		mImgBtn_back = (ImageButton) findViewById(R.id.imageBtn_back);
		mImgBtn_back.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Same dismissal as the hardware back key, but without the exit prompt when
				// nothing is left to close.
				if (false == CancelScreenView()) {
				}
			}
		});

		mImgBtn_tts_setting = (ImageButton) findViewById(R.id.imageBtn_tts_setting);
		mImgBtn_tts_setting.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent setIntent = new Intent();
				// Opens the system text-to-speech settings screen by its action string, in a new
				// task.
				setIntent.setAction("com.android.settings.TTS_SETTINGS");
				setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(setIntent, 0);
			}
		});

		mImgBtn_search = (ImageButton) findViewById(R.id.imageBtn_search);
		mImgBtn_search.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (false == mTouchMove_flag) {
					mWebClient.ChangeUrl("http://www.google.com");
				}
			}
		});
		mImgBtn_search.setOnTouchListener(this);

		// launch web client
		InitWebClient();
		// ///////////////////Option Sub UI
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar_accu = (ProgressBar) findViewById(R.id.progressBar_accu);
		
		// Both bars use the queue cap as their maximum, so a full queue fills its bar.
		mProgressBar_accu.setMax(MAX_ARTICLE_ACCUMULATE_CLICK);
		
		mProgressBar_accu_touch = (ProgressBar) findViewById(R.id.progressBar_accu_touch);
		mProgressBar_accu_touch.setMax(MAX_ARTICLE_ACCUMULATE_CLICK);

		//list view
		mListViewBookMark = (ListView) findViewById(R.id.listView_bookmark);
		mListViewBookMark.setOnItemClickListener(this);
		
		mListViewSites = (ListView) findViewById(R.id.listView_sites);
		mListViewSites.setOnItemClickListener(this);
		
		mListViewTouches = (ListView) findViewById(R.id.listView_touches);
		mListViewTouches.setOnItemClickListener(this);
		
		// notify
		mImgHelp = (ImageView) findViewById(R.id.imageViewHelp);
		mImgHelp.setOnClickListener(this);
		mImgHelp.setVisibility(View.INVISIBLE);
		
		mImgInitHelp = (ImageView) findViewById(R.id.imageViewInitHelp);
		mImgInitHelp.setOnClickListener(this);
		mImgInitHelp.setVisibility(View.INVISIBLE);
		
		//seek bar
		mSeekBarSpeed = (SeekBar)findViewById(R.id.seekBar_speed);
		// On release, progress/100 becomes the speech rate, so 110 gives 1.1 and 50 gives 0.5, and
		// "Speed Control" is spoken at once as a sample. setButtonVisible then restores the button
		// picked by hidden_flag (and loads the search page when the remainder is 1); the following
		// SetScreenView hides any list it opened and clears the toggle flags, leaving the page in
		// view.
		mSeekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar) {
				int cur_progress = seekBar.getProgress();
				mWebClient.SetSpeechRate((float)cur_progress / 100);				
				mWebClient.StopSpeak("Speed Control");				
				setButtonVisible();				
				SetScreenView(mWebView, null);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		mSeekBarSpeed.setOnTouchListener(this);
		mSeekBarSpeed.setVisibility(View.INVISIBLE);
		// Setting 110 only positions the slider; the engine rate changes only when a drag on the
		// slider is released.
		mSeekBarSpeed.setProgress(110);
		
		mImgBtn_search.setVisibility(View.INVISIBLE);

		// A saved default URL replaces the built-in start address; if the file is missing or
		// empty, defaultUrl stays null and curUrl keeps its value.
		readFile_defaultUrl(DEFAULT_FILE_NAME);
		if (null != defaultUrl) {
			curUrl = defaultUrl;
		}
		// change home url
		mWebClient.ChangeUrl(curUrl);

		// option : qnotify(multiple read) or read it at once, PAUSE_SHAKE option
		readFile_Option(OPTION_FILE_NAME);

		// add site list
		setRecommendSites();
		
		// schedule
		mTimer.schedule(mTimerTask, 500, 500);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Raises the music stream to 20% of its maximum, truncated, when it is below that; a
		// maximum of 15 gives 3, and a louder setting is left alone.
		int setVolume = (int)(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.2);
		if(curVolume < setVolume)
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, AudioManager.FLAG_PLAY_SOUND);
		
		// call listener
		mTelManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Call state changes reach mCallListener until onDestroy unregisters it.
		mTelManager.listen(mCallListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		mAdView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		// Ad requests are sent in test mode.
		adRequest.setTesting(true);
		mAdView.loadAd(adRequest);
		
		// Deletes the bookmark at that index from both parallel lists, rebuilds the list view and
		// rewrites the bookmark file; returning true consumes the long press, so the short click
		// does not also open the deleted entry.
		mListViewBookMark.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
				mArrayTitleList.remove(index);
				mArrayUrlList.remove(index);
				mAdapter.notifyDataSetChanged();

				activeBookmark();
				saveFile_Array(BOOKMARK_FILE_NAME, mArrayTitleList, "\n");
				return true;
			}
		});
		
		// History entries become rows of the re-read list.
		readFile_ReadHistory(READ_CLICKED_FILE_NAME);		
		readFile_InitOption(INIT_OPTION_FILE_NAME);
		readFile_Bookmark(BOOKMARK_FILE_NAME);
		
		// First run, or an init file that did not hold exactly "1": shows the help image and
		// records "1", so later starts skip it.
		if( false == mInit_help_display_flag){
			mImgInitHelp.setVisibility(View.VISIBLE);

			mOptionString = "1";
			saveFile(INIT_OPTION_FILE_NAME, mOptionString);
		}
	}

	/**
	 * Lists are told apart by view id. A site row loads its address; a re-read row is queued for
	 * the timer (up to the cap); any other list is taken to be the bookmark list and opened by
	 * position through mArrayUrlList.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.listView_sites) {
			site = mSiteList.get(position);
			mWebClient.ChangeUrl(site.get("address"));
		} else if (parent.getId() == R.id.listView_touches) {
			synchronized (this) {
				// A re-read row is refused with a toast once MAX_ARTICLE_ACCUMULATE_CLICK entries
				// are waiting.
				if (mTouchedArticles.size() < MAX_ARTICLE_ACCUMULATE_CLICK) {
					touch = mTouchList.get(position);
					mTouchedArticles.add(touch.get("content"));
				} else {
					Toast.makeText(getApplicationContext(),
							"읽기 개수 초과(don't read any more)", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// The position matches the shown title because the URL and title lists are kept
			// parallel.
			mWebClient.ChangeUrl(mArrayUrlList.get(position));
		}
	}

	/* hide every screen view and show only the given views */
	private void SetScreenView(View view1, View view2) {
		// Every pane is hidden first, so only the two given views end up visible; the toolbar and
		// floating buttons are not touched. Clearing the three toggle flags means the next press
		// of any list button opens its list again.
		mImgInitHelp.setVisibility(View.INVISIBLE);
		mImgHelp.setVisibility(View.INVISIBLE);
		mWebView.setVisibility(View.INVISIBLE);
		mListViewBookMark.setVisibility(View.INVISIBLE);
		mListViewSites.setVisibility(View.INVISIBLE);
		mListViewTouches.setVisibility(View.INVISIBLE);
		mImgBtn_recommend_title.setVisibility(View.INVISIBLE);
		mImgBtn_bookmark_title.setVisibility(View.INVISIBLE);
		mImgBtn_reminder_title.setVisibility(View.INVISIBLE);
		mAddressEditor.setVisibility(View.INVISIBLE);
		mBookmarkEditor.setVisibility(View.INVISIBLE);
		mBtnBookmarkSave.setVisibility(View.INVISIBLE);
		
		if (view1 != null) {
			view1.setVisibility(View.VISIBLE);
		}
		if (view2 != null) {
			view2.setVisibility(View.VISIBLE);
		}
		
		bookmark_flag = false;
		recommand_flag = false;
		touches_flag = false;
	}

	/**
	 * Each site row shows the name on its first line and the address on its second.
	 */
	private void activeRecommendSites(ArrayList<HashMap<String, String>> members){
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, members,
				android.R.layout.simple_list_item_2, new String[] {"site", "address"},
				new int[] { android.R.id.text1, android.R.id.text2 });
		mListViewSites.setAdapter(simpleAdapter);		
	}
	
	/**
	 * A new adapter is built over the live mTouchList each time; the field keeps it so the timer
	 * can notify it after appending a row.
	 */
	private void activeTouchesList(ArrayList<HashMap<String, String>> members){
		touchSimpleAdapter = new SimpleAdapter(this, members,
				android.R.layout.simple_list_item_2, new String[] {"title", "content"},
				new int[] { android.R.id.text1, android.R.id.text2 });
		mListViewTouches.setAdapter(touchSimpleAdapter);	
		
		SetScreenView(mListViewTouches, mImgBtn_reminder_title);
	}
	
	/**
	 * Builds the fixed site list only when it is empty, so repeat calls just rebind the adapter.
	 */
	private void setRecommendSites() {	
		if(mSiteList.isEmpty()){
			site = new HashMap<String, String>();
			site.put("site", "NAVER CAST");
			site.put("address", "http://m.navercast.naver.com");
			mSiteList.add(site);
		
			site = new HashMap<String, String>();
			site.put("site", "NAVER 뉴스");
			site.put("address", "http://m.news.naver.com");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "Daum 뉴스");
			site.put("address", "http://m.daum.net/?nil_top=mobile");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "Nate NEWS");
			site.put("address", "http://m.nate.com/news.html");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "Wall Street Journal");
			site.put("address", "http://www.wsj.com");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "Pressian");
			site.put("address", "http://www.pressian.com/");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "아시아경제 사설");
			site.put("address", "http://m.asiae.co.kr/opinion/list.htm");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "한국경제 컬럼");
			site.put("address", "http://m.hankyung.com/apps/news.list.column");
			mSiteList.add(site);

			site = new HashMap<String, String>(); 
			site.put("site", "서울경제");
			site.put("address", "http://m.hankooki.com/m_sk.php?m=");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "문화일보사설");
			site.put("address", "http://m.munhwa.com/mnews/section_list.html?sec=opinion&class=1");
			mSiteList.add(site);
	
			site = new HashMap<String, String>(); 
			site.put("site", "Naver 소설");
			site.put("address", "http://m.novel.naver.com/webnovel/weekday.nhn");
			mSiteList.add(site);
	
			site = new HashMap<String, String>(); 
			site.put("site", "아이작가");
			site.put("address", "http://www.ijakga.com");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "Joy SF CLUB");
			site.put("address", "http://www.joysf.com");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "정글만리");
			site.put("address", "http://navercast.naver.com/list.nhn?cid=219&category_id=219");
		mSiteList.add(site);
		
		site = new HashMap<String, String>(); 
			site.put("site", "InterPark 소");
			site.put("address", "http://book.interpark.com/meet/webZineDiary.do?_method=authorList&bkid1=webzin&bkid2=main&bkid3=top&bkid4=serial");
			mSiteList.add(site);
		
		site = new HashMap<String, String>(); 
			site.put("site", "나비메거진");
			site.put("address", "http://www.nabeeya.net/nabee/");
		mSiteList.add(site);
		
		site = new HashMap<String, String>(); 
			site.put("site", "Yes24 e연재");
			site.put("address", "http://estory.yes24.com");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "C N N");
			site.put("address", "http://www.cnn.com/");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "BBC");
			site.put("address", "http://www.bbc.co.uk/news/");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "New York Times");
			site.put("address", "http://www.nytimes.com");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "Washington Post");
			site.put("address", "http://www.washingtonpost.com");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "Wall Street Journal");
			site.put("address", "http://asia.wsj.com/home-page");
			mSiteList.add(site);
		
			site = new HashMap<String, String>(); 
			site.put("site", "KOREA Herald");
			site.put("address", "http://www.koreaherald.com");
			mSiteList.add(site);
			
			site = new HashMap<String, String>(); 
			site.put("site", "GOOGLE");
			site.put("address", "http://www.google.com");
			mSiteList.add(site);		
		}		

		activeRecommendSites(mSiteList);
	}
	
	/**
	 * Rebuilds the adapter over mArrayTitleList each time, so the view matches the list after
	 * deletions.
	 */
	private void activeBookmark() {
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mArrayTitleList);
		mListViewBookMark.setAdapter(mAdapter);

		SetScreenView(mListViewBookMark, mImgBtn_bookmark_title);
	}

	/**
	 * Empties both parallel lists before reloading, because readFile_Bookmark only appends.
	 */
	private void setBookMark() {
		 if (false == mArrayUrlList.isEmpty()) {
			 mArrayUrlList.clear();
		 }	
		 if (false == mArrayTitleList.isEmpty()) {
			 mArrayTitleList.clear();
		 }		
		
		readFile_Bookmark(BOOKMARK_FILE_NAME);
	}

	/**
	 * Taps on the help image show images 1, 2 and 3; the fourth tap returns to the page and loads
	 * image 0 for the next session. mHelpLevel keeps counting past 3, so any higher level takes
	 * the closing branch until the help button resets it to 0.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.imageViewHelp) {			
			if (mHelpLevel == 0) {
				mImgHelp.setImageDrawable(getResources().getDrawable(R.drawable.help_web_reader_1));
			} else if (mHelpLevel == 1) {
				mImgHelp.setImageDrawable(getResources().getDrawable(R.drawable.help_web_reader_2));
			} else if (mHelpLevel == 2) {
				mImgHelp.setImageDrawable(getResources().getDrawable(R.drawable.help_web_reader_3));
			} else {
				SetScreenView(mWebView, null);
				mImgHelp.setImageDrawable(getResources().getDrawable(R.drawable.help_web_reader_0));
			}
			mHelpLevel++;
		}
		else if (v.getId() == R.id.imageViewInitHelp) {	
			SetScreenView(mWebView, null);			
		}
	}

	/**
	 * Returning true would consume a long click on any view that used this activity as its
	 * long-click listener.
	 */
	public boolean onLongClick(View v) {
		return true;
	}

	/* option button and menu section */
/////////////////////////////////////////////////////////////////////////////////////////
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Checks menu items from the current flags before the menu shows. Items are only ever checked
	 * here, never unchecked, so the toggling in onOptionsItemSelected decides the rest.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(bookmark_history_flag == 1){
			menu.findItem(R.id.bookmark_only).setChecked(true);
		}
		if (accu_flag) {
			menu.findItem(R.id.multiple).setChecked(true);
		}
		
		if(pause_shake_flag){
			menu.findItem(R.id.pause_shake).setChecked(true);
		}
		
		if (not_read_small_flag) {
			menu.findItem(R.id.small_paren).setChecked(true);
		}

		if (not_read_middle_flag) {
			menu.findItem(R.id.middle_paren).setChecked(true);
		}
		
		if (not_read_big_flag) {
			menu.findItem(R.id.big_paren).setChecked(true);
		}
		
		if (not_read_super_flag) {
			menu.findItem(R.id.super_paren).setChecked(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * With the shake option on, compares each gyroscope reading with the previous one; a rise of
	 * more than 6.5 in the z-axis value toggles pause exactly as the pause button does. For
	 * example, z going from 0.5 to 7.5 rises by 7.0 and toggles, while a fall from 7.5 to 0.5 does
	 * not, since only the positive difference is tested.
	 */
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		  if(!pause_shake_flag) return;
		  
		  if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
		    float xAxis_laterlA = sensorEvent.values[0];
		    float yAxis_longitudinalA = sensorEvent.values[1];
		    float zAxis_verticalA = sensorEvent.values[2];
		    
		    // Skipped while any stored value is exactly zero, which includes the first reading,
		    // because the stored values start at zero.
		    if(old_xAxis_laterlA != 0 && old_yAxis_longitudinalA != 0 && old_zAxis_verticalA != 0){
		    	float diff_x = xAxis_laterlA - old_xAxis_laterlA;
		    	float diff_y = yAxis_longitudinalA - old_yAxis_longitudinalA;
		    	float diff_z = zAxis_verticalA - old_zAxis_verticalA;
		    	
		    	if(diff_z > SENSITIVE_VALUE){
		    		if(pause_btn_flag == false){
						mWebClient.Stop();
						mWebClient.Pause(true);					
						pause_btn_flag = true;
					}
					else{
						mWebClient.speak(currentSpeakingText);
						mWebClient.Pause(false);
						pause_btn_flag = false;
					}
		    	}
		    	
		    	Log.d("GYROSCOPE","diff_x : " + diff_x + " diff_y : " + diff_y + " diff_z : " + diff_z);
		    	
		    }
		    // Stored after every reading taken while the option is on, including readings that
		    // toggled, so each comparison is against the preceding sample.
		    old_xAxis_laterlA = xAxis_laterlA;
		    old_yAxis_longitudinalA = yAxis_longitudinalA;
		    old_zAxis_verticalA = zAxis_verticalA; 
		  }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
		
	/**
	 * Overwrites fileName in private storage with data's bytes in the platform default charset; IO
	 * errors are caught and ignored, so callers cannot tell whether the write happened. The
	 * finally block repeats flush and close and ignores anything they throw.
	 */
	private void saveFile(String fileName, String data) {
		BufferedOutputStream fout = null;
		try {
			fout = new BufferedOutputStream(openFileOutput(fileName,
					Context.MODE_PRIVATE));
			if (fout == null)
				return;

			fout.write(data.getBytes());
			fout.close();
		} catch (IOException ioe) {
		} finally {
			if (fout != null) {
				try {
					fout.flush();
					fout.close();
				} catch (Exception e1) {
				}
			}
		}
	}

	/*save list with linefeed as delimeter*/
	private void saveFile_Queue(String fileName, Queue<String> datas, String linefeed) {
		// Writes every queued entry followed by linefeed, iterating without removing anything. An
		// empty queue returns before the file is opened, so the previous content stays.
		BufferedOutputStream fout = null;
		try {
			
			if(datas.size() == 0) return;
			
			fout = new BufferedOutputStream(openFileOutput(fileName, Context.MODE_PRIVATE));
			if (fout == null)
				return;

			for (String nextContent : datas) {
				nextContent += linefeed;
				fout.write(nextContent.getBytes());
			}
			
			fout.close();
		} catch (IOException ioe) {
		} finally {
			if (fout != null) {
				try {
					fout.flush();
					fout.close();
				} catch (Exception e1) {
				}
			}
		}
	}
	
	/**
	 * Writes each item followed by linefeed, then one more linefeed if there was any item: titles
	 * T1 and T2 become "T1\nT2\n\n". readFile_Bookmark's tokenizer skips the empty tokens this
	 * leaves.
	 */
	private void saveFile_Array(String fileName, ArrayList<String> datas, String linefeed) {
		BufferedOutputStream fout = null;
		try {
			
			// An empty list empties the file, and a non-empty one gets one extra linefeed after the
			// last item.
			fout = new BufferedOutputStream(openFileOutput(fileName, Context.MODE_PRIVATE));
			if (fout == null)
				return;

			boolean isEmpty = true;
			for (String nextContent : datas) {
				nextContent += linefeed;
				fout.write(nextContent.getBytes());
				isEmpty = false;
			}
			
			if (isEmpty == false)
				fout.write(linefeed.getBytes());
			fout.close();
		} catch (IOException ioe) {
		} finally {
			if (fout != null) {
				try {
					fout.flush();
					fout.close();
				} catch (Exception e1) {
				}
			}
		}
	}
	
	/**
	 * Start URL read from defaultUrl.txt; null when that file is missing or empty.
	 */
	private String defaultUrl;

	/**
	 * Keeps only what the first read returns, at most 1024 bytes, decoded in the platform default
	 * charset.
	 */
	private void readFile_defaultUrl(String fileName) {
		BufferedInputStream fin = null;
		try {
			fin = new BufferedInputStream(openFileInput(fileName));
			byte[] buf = new byte[1024];
			int numRead = 0;
			numRead = fin.read(buf);
			if (numRead != -1) {
				defaultUrl = new String(buf, 0, numRead);
			}
		} catch (IOException ioe) {
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/* read the list of what user read so far*/
	private void readFile_ReadHistory(String fileName) {
		// read_history.txt is written by saveFile_Queue with "\ngarvovo\n" after each article.
		// Lines up to a marker line are joined into one touches-list entry.
		BufferedInputStream fin = null;
		try {
			fin = new BufferedInputStream(openFileInput(fileName));
			byte[] buf = new byte[4096];
			int numRead = 0;
			// The bytes are decoded once, so a character split across two chunks stays whole.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while (true) {
				numRead = fin.read(buf);
				if (numRead == -1)
					break;
				bytes.write(buf, 0, numRead);
			}
			String contents = bytes.toString();
			
			/* checking delimeter */
			String unitContent = "";
			// The delimiter argument is a set of characters, so '[', ']' and newline all split
			// tokens, empty tokens are dropped and the brackets vanish from the text.
			StringTokenizer token = new StringTokenizer(contents, "[\n]");  
			while (token.hasMoreTokens()) {  
				String nextSentense = token.nextToken();
				// Any line containing the marker ends an entry. For example, "Line one\nLine
				// two\ngarvovo\n" yields content "Line oneLine two" and title "Line oneLi...".
				if(nextSentense.contains("garvovo")) {
					
					String title;
					if(unitContent.length() > 10)
						title = unitContent.substring(0, 10) + "...";
					else
						title = unitContent + "...";
					
					touch = new HashMap<String, String>();
					touch.put("title", title);
					touch.put("content", unitContent);
					
					mTouchList.add(touch);				
					unitContent = "";
				}
				else{
					// Lines are joined with no separator, and text after the last marker line
					// never becomes an entry.
					unitContent += nextSentense;
				}
			}			
		} catch (IOException ioe) {
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
				}
			}
		}
	}	

	private void readFile_Bookmark(String fileName) {
		BufferedInputStream fin = null;
		try {
			fin = new BufferedInputStream(openFileInput(fileName));
			byte[] buf = new byte[4096];
			int numRead = 0;
			// The bytes are decoded once, so a character split across two chunks stays whole.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while (true) {
				numRead = fin.read(buf);
				if (numRead == -1)
					break;
				bytes.write(buf, 0, numRead);
			}
			String contents = bytes.toString();
			// TODO : delimeter check
			StringTokenizer token = new StringTokenizer(contents, "[\n]");  
			// Trace for "A\n(http:a)\nB\n(http:b)\n\n": A sets site; the first address adds no
			// title, sets oldSite to A and stores http:a; B sets site; the second address adds
			// "A\n(http:a)", sets oldSite to B and stores http:b; after the loop "B\n(http:b)" is
			// added.
			String nextSentense;
			String address = "";
			String site = "";
			String oldSite = "";
			while (token.hasMoreTokens()) {  
				nextSentense = token.nextToken();
				// Only lines containing "http:" or "https:" count as addresses; every other line is
				// taken as a name. The title for each address is added when the next address
				// arrives, using the name read before it.
				if(true == nextSentense.contains("http:") || true == nextSentense.contains("https:")){
					if(0 != address.length()) 	mArrayTitleList.add(oldSite+"\n("+address+")");
					oldSite = site;
					// Drops the first and last characters, the parentheses written around the URL
					// by the save button, so "(http:a)" yields "http:a".
					address = nextSentense.substring(1,nextSentense.length() - 1);
					mArrayUrlList.add(address);
				}else{
					site = nextSentense;
				}
			}
			
			// Adds the title for the last address, which no later address can trigger.
			if(0 != address.length())	mArrayTitleList.add(oldSite+"\n("+address+")");
		} catch (IOException ioe) {
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
				}
			}
		}
	}	
	
	/*read option about weather help message is displayed or not*/
	private void readFile_InitOption(String fileName) {
		BufferedInputStream fin = null;
		try {
			fin = new BufferedInputStream(openFileInput(fileName));
			byte[] buf = new byte[1024];
			int numRead = 0;
			numRead = fin.read(buf);
			if (numRead != -1) {
				mOptionString = new String(buf, 0, numRead);
				// Only a one-character file counts: "1" marks the help as already shown and any
				// other single character leaves it to show. Longer content is replaced by an empty
				// file; a missing file throws and the exception is ignored. In both cases the flag
				// stays false.
				if(mOptionString.length() == 1)			{
					if(mOptionString.substring(0, 1).compareTo("1") == 0){
						mInit_help_display_flag = true;
					} else{
						mInit_help_display_flag = false;
					}
				} else{
					mOptionString = "";
					saveFile(INIT_OPTION_FILE_NAME, mOptionString);
				}
			}
		} catch (IOException ioe) {
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
				}
			}
		}
	}	
	
	/*read user defined options*/
	private void readFile_Option(String fileName) {
		BufferedInputStream fin = null;
		try {
			fin = new BufferedInputStream(openFileInput(fileName));
			byte[] buf = new byte[1024];
			int numRead = 0;
			numRead = fin.read(buf);
			if (numRead != -1) {
				mOptionString = new String(buf, 0, numRead);
				
				String ss;
				// The file must be exactly 7 characters, in Option2String's order: multiple-read,
				// bookmark/history mode, (), [], {}, <> and shake-pause. "1001001" turns on
				// multiple-read, [] skipping and shake-pause with mode 0; any other length empties
				// the file and keeps the defaults.
				if(mOptionString.length() == 7)			{
					if(mOptionString.substring(0, 1).compareTo("1") == 0){
						accu_flag = true;
					} else{
						accu_flag = false;
					}
					
					ss = mOptionString.substring(1, 2);
					if (ss.compareTo("0") == 0) {
						bookmark_history_flag = 0;
					} else if (ss.compareTo("1") == 0) {
						bookmark_history_flag = 1;
					} else {
						bookmark_history_flag = 2;
					}
	
					if (mOptionString.substring(2, 3).compareTo("1") == 0) {
						not_read_small_flag = true;
					} else {
						not_read_small_flag = false;
					}
	
					if (mOptionString.substring(3, 4).compareTo("1") == 0) {
						not_read_middle_flag = true;
					} else {
						not_read_middle_flag = false;
					}
					
					if (mOptionString.substring(4, 5).compareTo("1") == 0) {
						not_read_big_flag = true;
					} else {
						not_read_big_flag = false;
					}
					
					if (mOptionString.substring(5, 6).compareTo("1") == 0) {
						not_read_super_flag = true;
					} else {
						not_read_super_flag = false;
					}
					
					if (mOptionString.substring(6, 7).compareTo("1") == 0) {
						pause_shake_flag = true;
					} else {
						pause_shake_flag = false;
					}
				}
				else {
					mOptionString = "";
					saveFile(OPTION_FILE_NAME, mOptionString);
				}
			}
		} catch (IOException ioe) {
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
				}
			}
		}
	}	

	/**
	 * Flips the item's checked state, then acts by id. Read-mode, bracket and shake options are
	 * saved at once through Option2String and saveFile; touch on/off and the language are kept
	 * only in memory.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!item.isChecked()) {
			item.setChecked(true);
		} else {
			item.setChecked(false);
		}
		switch (item.getItemId()) {
		case R.id.menu_touch_on_off:
			if(touch_on_off_flag == false){
				touch_on_off_flag = true;
				Toast.makeText(getApplicationContext(),"it will read on touch!", Toast.LENGTH_SHORT).show();
			}
			else{
				touch_on_off_flag = false;
				Toast.makeText(getApplicationContext(),"it will not read on touch!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lang_kor:
			// Tries the country locale first and then the bare language; the alert appears only
			// when both are refused. The Chinese and English cases follow the same pattern.
			if (mWebClient.SetLanguage(Locale.KOREA) == false
					&& mWebClient.SetLanguage(Locale.KOREAN) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_eng:
			if (mWebClient.SetLanguage(Locale.US) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_japan:
			if (mWebClient.SetLanguage(Locale.JAPAN) == false
					&& mWebClient.SetLanguage(Locale.JAPANESE) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_china:
			if (mWebClient.SetLanguage(Locale.CHINA) == false
					&& mWebClient.SetLanguage(Locale.CHINESE) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_china_simple:
			if (mWebClient.SetLanguage(Locale.SIMPLIFIED_CHINESE) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_china_tradi:
			if (mWebClient.SetLanguage(Locale.TRADITIONAL_CHINESE) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_france:
			if (mWebClient.SetLanguage(Locale.FRENCH) == false
					&& mWebClient.SetLanguage(Locale.FRANCE) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_german:
			if (mWebClient.SetLanguage(Locale.GERMAN) == false
					&& mWebClient.SetLanguage(Locale.GERMANY) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_italia:
			if (mWebClient.SetLanguage(Locale.ITALIAN) == false
					&& mWebClient.SetLanguage(Locale.ITALY) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_uk:
			if (mWebClient.SetLanguage(Locale.ENGLISH) == false
					&& mWebClient.SetLanguage(Locale.UK) == false) {
				Alert("Not Support!");
			}
			break;
		case R.id.lang_taiwan:
			if (mWebClient.SetLanguage(Locale.TAIWAN) == false) {
				Alert("Not Support!");
			}
			break;

		case R.id.multiple:
			accu_flag = true;
			Option2String();
			saveFile(OPTION_FILE_NAME, mOptionString);

			Toast.makeText(getApplicationContext(),
					"you will reserved readable articles!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.single:
			accu_flag = false;
			Option2String();
			saveFile(OPTION_FILE_NAME, mOptionString);
			// Switching to single mode also drops taps already waiting, since each new tap now
			// interrupts and speaks at once.
			mClickedArticles.clear();

			Toast.makeText(getApplicationContext(),
					"it will read only one articles at once!", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.pause_shake:
			if(pause_shake_flag == true){
				pause_shake_flag = false;
				Toast.makeText(getApplicationContext(), "shake pause option off", Toast.LENGTH_SHORT).show();
			}
			else{
				pause_shake_flag = true;
				Toast.makeText(getApplicationContext(), "if shake, it will pause reading", Toast.LENGTH_SHORT).show();
			}
			
			Option2String();
			saveFile(OPTION_FILE_NAME, mOptionString);
			break;
			
		case R.id.small_paren:
			if (not_read_small_flag == true) {
				not_read_small_flag = false;
			}
			else {
				not_read_small_flag = true;
			}
			Option2String();
			saveFile(OPTION_FILE_NAME, mOptionString);
			
			Toast.makeText(getApplicationContext(),
					"it will not read (...)", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.middle_paren:
			if (not_read_middle_flag == true) {
				not_read_middle_flag = false;
			}
			else {
				not_read_middle_flag = true;
			}
			Option2String();
			saveFile(OPTION_FILE_NAME, mOptionString);
			
			Toast.makeText(getApplicationContext(),
					"it will not read []", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.big_paren:
			if (not_read_big_flag == true) {
				not_read_big_flag = false;
			}
			else {
				not_read_big_flag = true;
			}
			Option2String();
			saveFile(OPTION_FILE_NAME, mOptionString);
			
			Toast.makeText(getApplicationContext(),
					"it will not read {}", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.super_paren:
			if (not_read_super_flag == true) {
				not_read_super_flag = false;
			}
			else {
				not_read_super_flag = true;
			}
			Option2String();
			saveFile(OPTION_FILE_NAME, mOptionString);
			
			Toast.makeText(getApplicationContext(),
					"it will not read <>", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.menu_defaultUrl:
			// The page now shown becomes the start address that the next onCreate loads.
			curUrl = mWebView.getUrl();
			saveFile(DEFAULT_FILE_NAME, mWebView.getUrl());
			Toast.makeText(getApplicationContext(),
					"changed default url!" + mWebView.getUrl(), Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.menu_email:
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			
			intent.setType("plain/text");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "TTS Web Reader's Web Link");
			// getOriginalUrl gives the address the current page was first requested with, before
			// redirects.
			intent.putExtra(android.content.Intent.EXTRA_TEXT, mWebView.getOriginalUrl());
			
			startActivity(Intent.createChooser(intent, "email"));
			break;
		case R.id.menu_save_bookmark:
			// Shows the name editor and its save button; the save itself happens in
			// mBtnBookmarkSave's listener.
			mBookmarkEditor.setFocusable(true);
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mBookmarkEditor, InputMethodManager.SHOW_IMPLICIT);
			
			SetScreenView(mBookmarkEditor, mBtnBookmarkSave);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the 7-character form readFile_Option expects, one character per flag, with
	 * bookmark_history_flag appended as its decimal value. Multiple-read on, mode 0, only <>
	 * skipping on and shake off gives "1000010".
	 */
	public void Option2String() {
		mOptionString = "";
		if (accu_flag)
			mOptionString += "1";
		else {
			mOptionString += "0";
		}
		
		mOptionString += bookmark_history_flag;
		
		if (not_read_small_flag == true) {
			mOptionString += "1";
		} else {
			mOptionString += "0";
		}
		
		if (not_read_middle_flag == true) {
			mOptionString += "1";
		} else {
			mOptionString += "0";
		}
		
		if (not_read_big_flag == true) {
			mOptionString += "1";
		} else {
			mOptionString += "0";
		}
		if (not_read_super_flag == true) {
			mOptionString += "1";
		} else {
			mOptionString += "0";
		}
		
		if (pause_shake_flag == true) {
			mOptionString += "1";
		} else {
			mOptionString += "0";
		}
	}

	/* Global KEY Input check routine : TODO */
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Closes the first open pane in a fixed order: bookmarks, sites, re-read list, first-run help,
     * help, bookmark editor. Only then does it step back in the page history. It returns false
     * only when there was nothing to close and no page to go back to, which onBackPressed treats
     * as the start of the exit prompt.
     */
    public boolean CancelScreenView(){
    	if (mListViewBookMark.getVisibility() == View.VISIBLE) {
			bookmark_flag = false;
			SetScreenView(mWebView, null);
		} else if (mListViewSites.getVisibility() == View.VISIBLE) {
			recommand_flag = false;
			SetScreenView(mWebView, null);
		} else if (mListViewTouches.getVisibility() == View.VISIBLE) {
			touches_flag = false;
			SetScreenView(mWebView, null);
		} 
		else if (mImgInitHelp.getVisibility() == View.VISIBLE) {
			SetScreenView(mWebView, null);
		} else if (mImgHelp.getVisibility() == View.VISIBLE) {
			SetScreenView(mWebView, null);
		} else if (mBookmarkEditor.getVisibility() == View.VISIBLE) {
			SetScreenView(mWebView, null);
		}
		else if (mWebView.canGoBack()){
			mWebView.goBack();
		}
		else return false;
    	
    	return true;
    }
    
	/**
	 * Exit takes two presses within BACK_KEY_TIMEOUT seconds. A second press at 1.5 s finishes the
	 * activity. One at 2.5 s finds the flag already cleared by the handler, so it prompts again. A
	 * late second press that beats the handler message clears the flag without exiting.
	 */
	@Override
	public void onBackPressed() {
		if (CancelScreenView() != true) {
			if (mIsBackPressed == false) {
				mIsBackPressed = true;
				mCurrTimeInMillis = Calendar.getInstance().getTimeInMillis();
				Toast.makeText(this,
						"If you want Exit, press \"Baek Key\" one more",
						Toast.LENGTH_SHORT).show();
				startTimer();
			} else {
				mIsBackPressed = false;
				if (Calendar.getInstance().getTimeInMillis() <= mCurrTimeInMillis
						+ (BACK_KEY_TIMEOUT * MILLIS_IN_SECOND)) {
					finish();
				}
			}
		}
	}

	/**
	 * Created on the main thread, so its messages are handled there; its only job is to forget the
	 * first back press.
	 */
	private Handler mTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIMER_EXPIRED:
				mIsBackPressed = false;
				break;
			}
		}
	};

	private void startTimer() {
		mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER_EXPIRED, (BACK_KEY_TIMEOUT * MILLIS_IN_SECOND));
	}
	
	/*sensor extension*/
	private SensorManager sm;
	private Sensor gyroscope;
	
	/**
	 * Previous gyroscope sample; zero means none has been stored yet.
	 */
	private float old_xAxis_laterlA = 0.0f;
	private float old_yAxis_longitudinalA = 0.0f;
	private float old_zAxis_verticalA = 0.0f;

	/**
	 * Nothing happens here; readiness of the engine actually used is reported to MyWebPageClient's
	 * own listener.
	 */
	@Override
	public void onInit(int status) {
	}

	/* Detect touch screen for show buttons or hide */	
	private void setButtonVisible(){
		// Offers one floating button and opens its pane by hidden_flag modulo 4: 1 search button
		// and search page, 2 recommended sites, 3 re-read list, 0 bookmarks. It starts at 20000000
		// (remainder 0) and each vertical drag moves it by one: up gives 19999999 (3), down gives
		// 20000001 (1). The large start keeps it positive, where Java's % would give negative
		// remainders that no branch matches.
		if(hidden_flag % 4 == 1){
			mSeekBarSpeed.setVisibility(View.INVISIBLE);
			mImgBtn_search.setVisibility(View.VISIBLE);								
			mImgBtn_bookmark.setVisibility(View.INVISIBLE);	
			mImgBtn_recommand.setVisibility(View.INVISIBLE);
			mImgBtn_touches.setVisibility(View.INVISIBLE);
			
			mWebClient.ChangeUrl("http://www.google.com");
		}
		else if(hidden_flag % 4 == 2){
			mSeekBarSpeed.setVisibility(View.INVISIBLE);
			mImgBtn_search.setVisibility(View.INVISIBLE);								
			mImgBtn_bookmark.setVisibility(View.INVISIBLE);	
			mImgBtn_recommand.setVisibility(View.VISIBLE);
			mImgBtn_touches.setVisibility(View.INVISIBLE);
			
			SetScreenView(mListViewSites, mImgBtn_recommend_title);
			recommand_flag = true;
		}
		else if(hidden_flag % 4 == 3){
			mSeekBarSpeed.setVisibility(View.INVISIBLE);
			mImgBtn_search.setVisibility(View.INVISIBLE);								
			mImgBtn_bookmark.setVisibility(View.INVISIBLE);	
			mImgBtn_recommand.setVisibility(View.INVISIBLE);
			mImgBtn_touches.setVisibility(View.VISIBLE);
			
			activeTouchesList(mTouchList);
			touches_flag = true;
		}
		else if(hidden_flag % 4 == 0){
			mSeekBarSpeed.setVisibility(View.INVISIBLE);
			mImgBtn_search.setVisibility(View.INVISIBLE);								
			mImgBtn_bookmark.setVisibility(View.VISIBLE);	
			mImgBtn_recommand.setVisibility(View.INVISIBLE);
			mImgBtn_touches.setVisibility(View.INVISIBLE);
			
			activeBookmark();
			bookmark_flag = true;
		}
	}

	/**
	 * Tracks drags on the floating buttons and the speed slider. DOWN records the start. MOVE
	 * slides the view vertically with the finger and, past 15 pixels on either axis, marks a drag
	 * along the larger axis. UP after a vertical drag steps hidden_flag and calls
	 * setButtonVisible; a horizontal drag shows the speed slider and hides the buttons. For
	 * example, moving from y=500 to y=400 gives mOffsetDirY=100, so hidden_flag decreases.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mOffset_x = event.getRawX();
			mOffset_y = event.getRawY();
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				mOffset_ori = v.getY();
			}
		
			mTouchMove_flag = false;	
			
			mOffsetDirX = 0;
			mOffsetDirY = 0;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if(mTouchMove_flag == true){
				// After zeroing, a vertical drag has mOffsetDirX 0 and a non-zero mOffsetDirY; a
				// negative mOffsetDirY means the finger moved down.
				if(mOffsetDirX <= 0 && mOffsetDirY != 0){
					if(mOffsetDirY < 0){
						hidden_flag++;
					}
					else{
						hidden_flag--;
					}
					setButtonVisible();
				}
				else{ 
					mSeekBarSpeed.setVisibility(View.VISIBLE);
					mImgBtn_search.setVisibility(View.INVISIBLE);								
					mImgBtn_bookmark.setVisibility(View.INVISIBLE);	
					
					mImgBtn_recommand.setVisibility(View.INVISIBLE);							
					mImgBtn_touches.setVisibility(View.INVISIBLE);	
				}
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				// The view returns to the Y it had at ACTION_DOWN; setY exists only from
				// Honeycomb, hence the version checks.
				v.setY(mOffset_ori);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			mOffsetDirX = (int) (mOffset_x - event.getRawX());
			mOffsetDirY = (int) (mOffset_y - event.getRawY());
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				v.setY(mOffset_ori - mOffsetDirY);
			}
			
			 Log.d("Motion Event", " offset x:" +
					 mOffsetDirX + " offset y:" + mOffsetDirY);
			 
			 // The 15-pixel dead zone keeps a plain tap with slight jitter a click rather than a
			 // drag.
			 if(Math.abs(mOffsetDirX) > 15 || Math.abs(mOffsetDirY) > 15){
				 if(Math.abs(mOffsetDirX) > Math.abs(mOffsetDirY)) mOffsetDirY = 0;
				 else mOffsetDirX = 0;
				 mTouchMove_flag = true;
			 }
		}
		// Returns the activity's own touch result; when that is false the view still processes the
		// event, which is how a tap without a drag reaches the click listeners.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Feeds page-load progress to mProgressBar and catches the injected script's
	 * prompt('SpeakAsFlag', text) calls, which carry the tapped element's text. Confirming the
	 * result and returning true keeps the page from showing a dialog; any other prompt gets
	 * default handling.
	 */
	class MyWebPageChrome extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			if ("SpeakAsFlag".equals(message)) {
				if (defaultValue != null) {
					mWebClient.SpeakAsFlag(defaultValue);
				}
				result.confirm();
				return true;
			}
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Saves pending taps with the marker line that readFile_ReadHistory splits on, and the
	 * bookmark titles; an empty queue leaves the history file as it was.
	 */
	@Override
	public void onStop() {
		saveFile_Queue(READ_CLICKED_FILE_NAME, mClickedArticles, "\ngarvovo\n");
		saveFile_Array(BOOKMARK_FILE_NAME, mArrayTitleList, "\n");
		super.onStop();
	}

	/**
	 * Cancels the timer first, so no further ticks are scheduled against a client whose engine is
	 * about to shut down. It then unregisters the sensor and call listeners and releases the
	 * speech engine and ad view.
	 */
	@Override
	public void onDestroy() {
		mTimer.cancel();
		sm.unregisterListener(this);
		mTelManager.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
		mWebClient.Destroy();
		mAdView.destroy();
		mClickedArticles.clear();
		mTouchedArticles.clear();
		
		mArrayTitleList.clear();
		mArrayUrlList.clear();
		super.onDestroy();
	}

	/**
	 * Enables JavaScript, which the injected tap script needs, and installs both clients; it must
	 * run before anything uses mWebClient, as onCreate's later steps do.
	 */
	public void InitWebClient() {
		mWebView = (WebView) findViewById(R.id.web_view_1);
		mWebView.getSettings().setJavaScriptEnabled(true);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setPluginsEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setNeedInitialFocus(false);
		
		mWebView.setWebChromeClient(new MyWebPageChrome());
		mWebClient = new MyWebPageClient(mWebView, getWindow());
		mWebView.setWebViewClient(mWebClient);
	}
	

	/**
	 * Ringing stops and pauses reading, and a return to idle clears the pause so the timer resumes
	 * the queue; the off-hook state is not handled, so the pause lasts through the call.
	 */
	private PhoneStateListener mCallListener = new PhoneStateListener()
	{
		public void onCallStateChanged(int state, String incommingNumber)
		{
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: // when finished call
				mWebClient.Pause(false);
				break;
			case TelephonyManager.CALL_STATE_RINGING: // when receive Call
				mWebClient.Stop();
				mWebClient.Pause(true);
				break;
			}		
		}
	};
	private TelephonyManager mTelManager;
	private SeekBar mSeekBarSpeed;
	private ListView mListViewTouches;
	
	/**
	 * Owns the TextToSpeech engine and the pause flag. It loads pages, injects the tap script
	 * after each load, and turns tapped text into speech either at once or through the tap queue.
	 * speak() splits the text, strips enabled bracket kinds and adds each piece to the engine's
	 * own queue.
	 */
	public class MyWebPageClient extends WebViewClient{

		/**
		 * Last locale that SetLanguage accepted; the engine's language changes only through that
		 * method.
		 */
		Locale language = Locale.TRADITIONAL_CHINESE;
		WebView webView;
		Window window;
		/**
		 * Only the activity's timer consults this flag; speak() itself does not check it.
		 */
		private boolean pause = false;
		private TextToSpeech tts;

		/* Read text on screen section */
		private TextToSpeech.OnInitListener ttsInitListener = new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// Once the engine reports ready on a first run, the introduction is added to the
				// engine's queue and the flag set in memory; the status argument is not examined,
				// and the file record is written by onCreate.
				if(mInit_help_display_flag == false){
					tts.speak("터치하면 읽어 주는 어플입니다.", TextToSpeech.QUEUE_ADD,
							null);
					tts.speak("화면에 표시된 내용을 자세히 읽어 보세요.", TextToSpeech.QUEUE_ADD,
							null);
					tts.speak("터치하면 도움말이 사라집니다.", TextToSpeech.QUEUE_ADD,
							null);
					tts.speak("별표버튼을 밀어올리면 추천사이트가 나타납니다.", TextToSpeech.QUEUE_ADD,
							null);
					tts.speak("추천사이트중 하나를 터치하여 보세요", TextToSpeech.QUEUE_ADD,
							null);
					tts.speak("물음표버튼을 터치하면 자세한 도움말화면이 나타납니다",
							TextToSpeech.QUEUE_ADD, null);
					tts.speak("웹 읽어 주는 남자를 많이 사랑해 주세요 감사합니다", TextToSpeech.QUEUE_ADD, null);

					tts.speak("Thank you for using this application.",
							TextToSpeech.QUEUE_ADD, null);
					tts.speak("touch the question mark button for help.",
							TextToSpeech.QUEUE_ADD, null);
					tts.speak("press any key to go web page", TextToSpeech.QUEUE_ADD, null);
					
					mInit_help_display_flag = true;
				}
			}
		};
		
		/**
		 * The engine is created from the window's context and becomes ready asynchronously,
		 * reporting to ttsInitListener.
		 */
		public MyWebPageClient(WebView webView, Window window) {
			this.webView = webView;
			this.window = window;

			this.tts = new TextToSpeech(this.window.getContext(),
					this.ttsInitListener);
		}

		public void Destroy() {
			// Called from onDestroy to release the engine.
			tts.shutdown();
		}

		/**
		 * Switches to the page pane before loading, so a URL chosen from a list ends up visible.
		 */
		public void ChangeUrl(String url) {
			SetScreenView(mWebView, null);
			this.webView.loadUrl(url);
		}

		/**
		 * 1.0 is the engine's normal rate; the slider passes its progress divided by 100.
		 */
		public void SetSpeechRate(float value) {
			this.tts.setSpeechRate(value);
		}

		public void SetPitch(float value) {
			this.tts.setPitch(value);
		}

		/**
		 * Any availability result other than LANG_NOT_SUPPORTED counts as success, including a
		 * locale whose voice data is missing; on success the locale is kept and applied.
		 */
		public boolean SetLanguage(Locale lang) {
			boolean ret = false;
			if (this.tts.isLanguageAvailable(lang) != TextToSpeech.LANG_NOT_SUPPORTED) {
				this.language = lang;
				this.tts.setLanguage(this.language);
				ret = true;
			}
			return ret;
		}

		/**
		 * mailto: and tel: links return false, leaving them to the WebView's default handling;
		 * every other link loads in this same view.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("mailto:") || url.startsWith("tel:"))
				return false;
			else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			// Keeps the static curUrl in step with each page entering the history.
			MainActivity.curUrl = url;
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.i("INFO", "onPageFinished url=" + url);
			// A finished load brings a fresh document, so the tap script must be injected again
			// each time.
			setupJscript();
		}

		/**
		 * Runs 1500 ms after a tap: it takes the oldest highlighted element and its saved
		 * background from the two arrays and restores that background, so overlapping taps are
		 * undone in tap order.
		 */
		String onMouseUpUnhighlight = "function (event){console.log('nah');queueEl.shift().style.background = queueBackground.shift();}";
		/**
		 * On a tap, pushes the element and its current background, greys it, hands its innerText
		 * to the app through prompt('SpeakAsFlag', ...), then schedules the restore.
		 */
		String onMouseDownHighlight = "function (event){queueEl.push(event.srcElement);queueBackground.push(event.srcElement.style.background);event.srcElement.style.background='#cccccc';prompt('SpeakAsFlag', event.srcElement.innerText);setTimeout("
				+ onMouseUpUnhighlight + ", 1500)}";

		/**
		 * Sets body.onclick through a javascript: URL and creates fresh queueEl and
		 * queueBackground arrays as page globals. Because the handler sits on body, taps on any
		 * child bubble up to it, with event.srcElement naming the element actually tapped.
		 */
		void setupJscript() {
			webView.loadUrl("javascript:var x=document.getElementsByTagName('body')[0]; var queueEl = [];var queueBackground = [];x.onclick = "
					+ onMouseDownHighlight + ";");
		}

		/**
		 * The timer polls this to decide when the next queued entry may start.
		 */
		public boolean IsSpeaking() {
			return tts.isSpeaking();
		}

		/**
		 * Discards everything queued on the engine, including all pieces speak() added, but not
		 * the activity's own queues.
		 */
		public void Stop() {
			tts.stop();
		}
		
		/**
		 * Cuts off current speech, then speaks innerText, which also becomes currentSpeakingText.
		 */
		public void StopSpeak(String innerText) {
			tts.stop();
			speak(innerText);
		}

		public void Pause(boolean flag) {
			pause = flag;
		}

		public boolean IsPause() {
			return pause;
		}

		/**
		 * Entry point for tapped text: with touch reading off it does nothing; in single mode it
		 * interrupts and speaks at once; in multiple mode it queues through addSpeak. The result
		 * is always 0.
		 */
		public int SpeakAsFlag(String innerText) {
			if(touch_on_off_flag == true){
				if (accu_flag == false) {
					tts.stop();
					speak(innerText);
				} else {
					addSpeak(innerText);
				}
			}
			return 0;
		}

		/**
		 * Records innerText for the pause button's resume, splits it at newlines and '=' signs,
		 * and adds each piece to the engine's queue. Per piece, only the first enabled bracket
		 * kind present is removed, by splitting on that pair and keeping even-indexed parts: with
		 * () skipping on, "A (b) C" splits into "A ", "b", " C" and "A  C" is spoken.
		 */
		private int speak(String innerText) {
			currentSpeakingText = innerText;
			String[] splitText = innerText.split("[\n=]");

			for (int i = 0; i < splitText.length; i++) {
				if (not_read_small_flag == true && splitText[i].contains("(")) {
					String[] imsiText = splitText[i].split("[()]");
					String speakingText = "";

					for (int k = 0; k < imsiText.length; k++) {
						if (k % 2 == 0) {
							speakingText += imsiText[k];
						}
					}
					tts.speak(speakingText, TextToSpeech.QUEUE_ADD, null);
				} else if (not_read_middle_flag == true && splitText[i].contains("[")) {
					String[] imsiText = splitText[i].split("[\\[\\]]");
					String speakingText = "";

					for (int k = 0; k < imsiText.length; k++) {
						if (k % 2 == 0) {
							speakingText += imsiText[k];
						}
					}
					tts.speak(speakingText, TextToSpeech.QUEUE_ADD, null);
				}
				else if (not_read_big_flag == true && splitText[i].contains("{")) {
					String[] imsiText = splitText[i].split("[{}]");
					String speakingText = "";

					for (int k = 0; k < imsiText.length; k++) {
						if (k % 2 == 0) {
							speakingText += imsiText[k];
						}
					}
					tts.speak(speakingText, TextToSpeech.QUEUE_ADD, null);
				}
				else if (not_read_super_flag == true && splitText[i].contains("<")) {
					String[] imsiText = splitText[i].split("[<>]");
					String speakingText = "";

					for (int k = 0; k < imsiText.length; k++) {
						if (k % 2 == 0) {
							speakingText += imsiText[k];
						}
					}
					tts.speak(speakingText, TextToSpeech.QUEUE_ADD, null);
				}
				else {
					tts.speak(splitText[i], TextToSpeech.QUEUE_ADD, null);
				}
			}
			return 0;
		}

		/**
		 * Clears the pause so a tap made after a stop resumes queue reading. The text joins the
		 * tap queue unless MAX_ARTICLE_ACCUMULATE_CLICK entries already wait, in which case a
		 * toast refuses it.
		 */
		private int addSpeak(String innerText) {
			this.Pause(false);
			
			if(mClickedArticles.size() < MAX_ARTICLE_ACCUMULATE_CLICK){
				mClickedArticles.add(innerText);
				mProgressBar_accu.setProgress(mClickedArticles.size());
				
				// Writes the whole queue, with its markers, over the history file, as onStop does.
				// onStop rewrites the file only when the queue is non-empty, so a queue read out
				// before then comes back as these entries.
				saveFile_Queue(READ_CLICKED_FILE_NAME, mClickedArticles, "\ngarvovo\n");
			}
			else{
				Toast.makeText(getApplicationContext(),
						"읽기 예약 갯수를 초과 하였습니다.", Toast.LENGTH_SHORT).show();
			}
			return 0;
		}
	};

	/**
	 * Shows a modal notice whose Close button only dismisses it.
	 */
	public void Alert(String msg) {
		new AlertDialog.Builder(MainActivity.this)
				.setTitle("Notification!")
				.setMessage(msg)
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
}
