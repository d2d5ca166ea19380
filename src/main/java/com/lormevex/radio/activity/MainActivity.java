/*
 * Drives the radio screen. It sends tuning, scanning, favourite and RDS commands through
 * RadioDevice, and it redraws itself from MCU frames that arrive as int arrays in a broadcast.
 * onResume registers the receiver, enters the source and uses infoHandler to ask in turn for the
 * current frequency, the station list and RDS data. onStop unregisters the receiver and finishes
 * the activity. HandleData dispatches each frame on bytes 3 and 4 and updates the digit switchers,
 * the sliding scale, the LOC/ST/PTY/AF/TA indicators and the six-per-page station grids built by
 * loadGallery. Public static lists and maps carry the current band's stations and the selection.
 */
package com.lormevex.radio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.lormevex.radio.content.RadioContent;
import com.lormevex.radio.device.RadioDevice;
import com.lormevex.radio.device.SourceDevice;
import com.lormevex.radio.gallery3d.FreqFavouriteAdapter;
import com.lormevex.radio.gallery3d.GalleryFlow;
import com.lormevex.radio.gallery3d.ImageAdapter3D;
import com.lormevex.radio.gallery3d.ScrollLayout;
import com.lormevex.radio.model.Binary;
import com.lormevex.radio.sql.MySqliteDatabase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own ImageSwitcher factory and as the listener for clicks, long clicks, grid item
 * clicks, grid long clicks and page changes, so onClick and onLongClick dispatch on the view id.
 */
public class MainActivity extends Activity implements ViewSwitcher.ViewFactory,
		View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ScrollLayout.OnScreenChangeListener {
	/**
	 * Holds the stations of the band last loaded by loadGallery, in device order; page p shows
	 * indices 6p to 6p+5. The frequency reply and updatePosition look up the tuned frequency here.
	 */
	public static volatile List<Integer> tempList = new ArrayList<Integer>(); // 用于构建中间显示的本地电台
	/**
	 * Per-band copies of tempList, refreshed by loadGallery according to bandString at the moment
	 * it runs.
	 */
	public static volatile List<Integer> amTempList = new ArrayList<Integer>();
	public static volatile List<Integer> fmTempList = new ArrayList<Integer>();
	/**
	 * Holds at most one entry, the tapped row of the favourite dialog mapped to true; it is
	 * cleared when that dialog is cancelled.
	 */
	public static Map<Integer, Boolean> favouriteState = new HashMap<Integer, Boolean>(); // 标记点击的收藏列表中的哪一项
	/**
	 * Uses the single key "selectPosition", whose value is "page_cell", e.g. "1_2" for the third
	 * cell of the second page; a cell of -1 means the tuned frequency is not on that page.
	 */
	public static Map<String, String> currSelectChannel = new HashMap<String, String>(); // 标记当前选中的频率
	/**
	 * Either empty or a single entry keyed by the tuned frequency's index in tempList, as written
	 * by showCurrentFreq; onCreate seeds it with key -1.
	 */
	public static Map<Integer, Integer> freqListState = new HashMap<Integer, Integer>(); // 存储在列表第几项
	/**
	 * Grid cells per page; the page split in loadGallery and the device slot index in
	 * onItemLongClick both depend on it.
	 */
	private static final int CountOfPage = 6;
	private static Dialog favouriteDialog; // 显示收藏的自定义dialog
	private static Button dialog_close; // 收藏dialog的关闭按钮
	private static AlertDialog.Builder favouriteDialogBuilder; // 收藏dialog
	public static String bandString = ""; // 当前的频段
	private static Button button_turnleft;
	private static Button button_turnright;
	private static Toast favouriteToast; // 标记当前频率是否收藏成功
	/**
	 * Digit roll animations; while any of them runs, canClick is false and onClick ignores taps.
	 */
	private static Animation push_down_in, push_down_out; // 选台显示动画
	private static Animation push_up_in, push_up_out;
	private static Animation scaleAnimation; // 刻度尺移动动画
	public static TextView tv_noFavourite; // 没有收藏的提示
	private static FreqFavouriteAdapter freqFavouriteAdapter; // 显示收藏列表的Adapter
	private static ListView favouriteListView; // 显示收藏列表的listview
	private ImageSwitcher imageSwitcher_one, imageSwitcher_two,
			imageSwitcher_three, imageSwitcher_four, imageSwitcher_five,
			imageSwitcher_mz, imageSwitcher_st; // 频率切换五个,还有mz和st
	private SourceDevice m_pDevice;
	private ImageSwitcher[] switchers;
	/**
	 * Remembers the digit last drawn in each switcher, so a frame only reloads the images whose
	 * digit changed.
	 */
	private String[] switcherNumbers;
	LayoutInflater inflater; // 加载自定义的dialog的layout
	private View layout; // 自定义dialog的布局
	/**
	 * Maps each digit string "0" to "9" to its drawable, read with getInt(digit).
	 */
	private Bundle switcherBundle; // switcher对应数字集合
	private Button bt_band, bt_search, bt_aps, bt_add, bt_favourite,
			bt_pty, bt_af, bt_ta, bt_loc, bt_st; // 频段，自动搜索，预搜索，添加到收藏，收藏列表，pty，af，ta，loc，st
	private ImageView iv_point_af, iv_point_pty, iv_point_ta, iv_point_loc,
			iv_point_st;
	private GalleryFlow mGallery; // 显示所搜索到的电台
	private ImageView point; // 显示了作为频率的小数点
	private TextView tv_radio_name, tv_type, tv_radio_text, tv_ta, tv_tp; // rds显示内容
	private Dialog editFavouriteDialog; // 编辑收藏夹频率的dialog
	/**
	 * Mirrors the PTY/AF/TA state from the last 0x9F frame; each button sends "off" when its flag
	 * is set and "open" when it is clear.
	 */
	private boolean isPTY, isAF, isTA; // 标志pty，af，ta的选择状态
	private boolean isSTShow = false;
	private LinearLayout bottom_menu; // 底部导航
	private Animation.AnimationListener animationListener;
	/**
	 * Cleared from the start to the end of any digit animation, through the shared
	 * animationListener.
	 */
	private boolean canClick = true;

	private List<HashMap<String, Object>> favouriteList; // 构建freqFavouriteAdapter
	private ProgressDialog searchingDialog; // 搜索进度dialog
	private ImageView scaleImage_fm;
	private ImageView scaleText_fm;
	private IntentFilter intentFilter;

	private ScrollLayout mScrollLayout;// 用类实现的gallary
	private int currSelectFreq;
	private int currSelectPosition;
	private LinearLayout mShowPage; // 显示滑动到的第几页的
	private static MySqliteDatabase myDB; // 数据库

	private boolean isInit = false;
	/**
	 * Set by a long-press seek or a search-start frame, and cleared by a search-end frame or the
	 * stop button; while it is set, frequency frames with busy bits re-show the progress dialog.
	 */
	private boolean isSearch = false;
	/**
	 * Zero-terminated station lists per band; each list reply replaces its array with a fresh
	 * 30-slot one.
	 */
	private volatile int[] freqList_FM = new int[50];
	private volatile int[] freqList_AM = new int[50];
	/**
	 * Set on resume and on pause; it forces the next frequency frame to redraw every digit
	 * switcher even when switcherNumbers already match, and is reset after that redraw.
	 */
	private boolean comeView = false; // 是不是刚刚进来
	/**
	 * isLoc and isST come from bits 0x20 and 0x10 of byte 10 of each frequency reply and are
	 * passed on to AllFreqListActivity.
	 */
	private boolean isLoc = false; // true 为本地 false 为远程
	private boolean isST = true;
	/**
	 * Index of the tuned frequency in tempList, or -1 when it is absent.
	 */
	private int position = 2; // 当前Gallery定位
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private int currFreq;
	private Timer mTimer = new Timer();
	/**
	 * Acts only on what 2, which hides the bottom menu; setUp posts that message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				bottom_menu.setVisibility(View.GONE); // 定时隐藏底部菜单
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Paces the three queries sent on resume (1 to 3) and the delayed re-selection after a gallery
	 * reload (4), all on the UI thread.
	 */
	private Handler infoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				radioDevice.getCurrentInfo();
				break;
			case 2:
				radioDevice.getFreqList();
				break;
			case 3:
				radioDevice.getRDSInfo();
				break;
			case 4:
				updatePosition();
				break;
			default:
				break;
			}
		}

	};

	DecimalFormat fnum = new DecimalFormat("##0.00");
	private RadioDevice radioDevice;
	private String freqString, currBandString = "";
	private static String FM = "FM";
	private String AM = "AM";
	private boolean isBand = false;
	private String rdsTypes[];
	Thread getFreqThread;

	// 获取当前频率信息
	Runnable getFreq = new Runnable() {

		// Waits one second, then requests the current frequency.
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			radioDevice.getCurrentInfo();

		}
	};
	private int lastSelectPage = 0;
	/**
	 * Page slices of tempList built by loadGallery; onItemClick and onItemLongClick read the cells
	 * of the current page from here.
	 */
	private ArrayList<Integer[]> channelPages = new ArrayList<Integer[]>();// 要插入到各个page中的数据
	public int currentPageIndex = 0;
	private String currSelectBand = "";
	/**
	 * When true, the next frequency reply with busy bits clear rebuilds the gallery from the
	 * stored list and resets this to false. It is set on create, on a search-end frame and by the
	 * stop button.
	 */
	private boolean searchEnd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores RDS station names keyed by frequency; the name reply writes them.
		sp = getSharedPreferences("radio", Activity.MODE_PRIVATE);
		editor = sp.edit();
		switchers = new ImageSwitcher[5];
		switcherNumbers = new String[5];
		setContentView(R.layout.main);
		// Seeds the map with the not-found position.
		freqListState.put(-1, 0);
		getFreqThread = new Thread(getFreq);// 获取当前频率线程
		radioDevice = new RadioDevice(this);
		// Indexed by the five-bit type in the RDS name reply; an index beyond the array shows
		// blank.
		rdsTypes = getResources().getStringArray(R.array.rdsTypes);

		mScrollLayout = (ScrollLayout) findViewById(R.id.channellist);
		mScrollLayout.setOnScreenChangeListener(this);

		mShowPage = (LinearLayout) findViewById(R.id.show_page);
		mShowPage.setOnClickListener(this);
		point = (ImageView) findViewById(R.id.image_point);

		// 左右滚动
		button_turnleft = (Button) findViewById(R.id.button_turn_left);
		button_turnright = (Button) findViewById(R.id.button_turn_right);
		button_turnleft.setOnClickListener(this);
		button_turnright.setOnClickListener(this);
		button_turnleft.setOnLongClickListener(this);
		button_turnright.setOnLongClickListener(this);

		// scale
		scaleImage_fm = (ImageView) findViewById(R.id.imagescale_fm);
		scaleText_fm = (ImageView) findViewById(R.id.textscale_fm);

		// Switchers

		imageSwitcher_one = (ImageSwitcher) findViewById(R.id.imageSwitcher_one);
		imageSwitcher_two = (ImageSwitcher) findViewById(R.id.imageSwitcher_two);
		imageSwitcher_three = (ImageSwitcher) findViewById(R.id.imageSwitcher_three);
		imageSwitcher_four = (ImageSwitcher) findViewById(R.id.imageSwitcher_four);
		imageSwitcher_five = (ImageSwitcher) findViewById(R.id.imageSwitcher_five);
		imageSwitcher_mz = (ImageSwitcher) findViewById(R.id.imageSwitcher_mz);
		imageSwitcher_st = (ImageSwitcher) findViewById(R.id.imageSwitcher_st);
		imageSwitcher_one.setOnClickListener(this);
		imageSwitcher_two.setOnClickListener(this);
		imageSwitcher_three.setOnClickListener(this);
		imageSwitcher_four.setOnClickListener(this);
		imageSwitcher_five.setOnClickListener(this);
		point.setOnClickListener(this);
		imageSwitcher_one.setOnLongClickListener(this);
		imageSwitcher_two.setOnLongClickListener(this);
		imageSwitcher_three.setOnLongClickListener(this);
		imageSwitcher_four.setOnLongClickListener(this);
		imageSwitcher_five.setOnLongClickListener(this);
		point.setOnLongClickListener(this);

		// Switchers 0 to 4 hold the frequency digits from left to right; mz and st sit outside
		// this array and are driven separately.
		switchers[0] = imageSwitcher_one;
		switchers[1] = imageSwitcher_two;
		switchers[2] = imageSwitcher_three;
		switchers[3] = imageSwitcher_four;
		switchers[4] = imageSwitcher_five;

		// setFactory calls makeView to create the two ImageViews that each switcher flips between.
		imageSwitcher_one.setFactory(this);
		imageSwitcher_two.setFactory(this);
		imageSwitcher_three.setFactory(this);
		imageSwitcher_four.setFactory(this);
		imageSwitcher_five.setFactory(this);
		imageSwitcher_mz.setFactory(this);
		imageSwitcher_st.setFactory(this);

		// 设置初始的底图
		imageSwitcher_one.setImageResource(R.drawable.transparent);
		imageSwitcher_two.setImageResource(R.drawable.transparent);
		imageSwitcher_three.setImageResource(R.drawable.transparent);
		imageSwitcher_four.setImageResource(R.drawable.transparent);
		imageSwitcher_five.setImageResource(R.drawable.transparent);
		imageSwitcher_mz.setImageResource(R.drawable.mz_hmz);
		imageSwitcher_st.setImageResource(R.drawable.st);
		// Stays hidden until a 0xDD frame whose byte 4 equals 1.
		imageSwitcher_st.setVisibility(View.INVISIBLE);

		switcherBundle = new Bundle();
		switcherBundle.putInt("0", R.drawable.zero);
		switcherBundle.putInt("1", R.drawable.one);
		switcherBundle.putInt("2", R.drawable.two);
		switcherBundle.putInt("3", R.drawable.three);
		switcherBundle.putInt("4", R.drawable.four);
		switcherBundle.putInt("5", R.drawable.five);
		switcherBundle.putInt("6", R.drawable.six);
		switcherBundle.putInt("7", R.drawable.seven);
		switcherBundle.putInt("8", R.drawable.eight);
		switcherBundle.putInt("9", R.drawable.nine);

		// 按钮配置
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_af = (Button) findViewById(R.id.bt_af);
		bt_aps = (Button) findViewById(R.id.bt_aps);
		bt_band = (Button) findViewById(R.id.bt_band);
		bt_favourite = (Button) findViewById(R.id.bt_favourite);
		bt_loc = (Button) findViewById(R.id.bt_loc);
		bt_pty = (Button) findViewById(R.id.bt_pty);
		bt_search = (Button) findViewById(R.id.bt_search);
		bt_st = (Button) findViewById(R.id.bt_st);
		bt_ta = (Button) findViewById(R.id.bt_ta);

		bt_add.setOnClickListener(this);
		bt_af.setOnClickListener(this);
		bt_aps.setOnClickListener(this);
		bt_band.setOnClickListener(this);
		bt_favourite.setOnClickListener(this);
		bt_loc.setOnClickListener(this);
		bt_pty.setOnClickListener(this);
		bt_search.setOnClickListener(this);
		bt_st.setOnClickListener(this);
		bt_ta.setOnClickListener(this);

		iv_point_af = (ImageView) findViewById(R.id.image_point_af);
		iv_point_pty = (ImageView) findViewById(R.id.image_point_pty);
		iv_point_ta = (ImageView) findViewById(R.id.image_point_ta);
		iv_point_loc = (ImageView) findViewById(R.id.image_point_loc);
		iv_point_st = (ImageView) findViewById(R.id.image_point_st);

		bottom_menu = (LinearLayout) findViewById(R.id.bottom_menu);

		// rds
		tv_ta = (TextView) findViewById(R.id.tv_ta);
		tv_tp = (TextView) findViewById(R.id.tv_tp);
		tv_radio_name = (TextView) findViewById(R.id.tv_radio_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_radio_text = (TextView) findViewById(R.id.tv_radio_text);

		push_down_in = AnimationUtils
				.loadAnimation(MainActivity.this, R.anim.push_down_in);
		push_down_out = AnimationUtils.loadAnimation(MainActivity.this,
				R.anim.push_down_out);
		push_up_in = AnimationUtils.loadAnimation(MainActivity.this,
				R.anim.push_up_in);
		push_up_out = AnimationUtils.loadAnimation(MainActivity.this,
				R.anim.push_up_out);

		// 动画执行时不能点击
		animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				canClick = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// do nothing

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				canClick = true;

			}
		};

		// All four roll animations share one listener, so a second animation ending early
		// re-enables clicks while the others still run.
		push_down_in.setAnimationListener(animationListener);
		push_down_out.setAnimationListener(animationListener);
		push_up_in.setAnimationListener(animationListener);
		push_up_out.setAnimationListener(animationListener);

		m_pDevice = new SourceDevice(this);
		myDB = new MySqliteDatabase(this);

		// Lets the first clean frequency reply build the station gallery.
		searchEnd = true;
		// 收藏
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated once; createFavouriteDialog attaches this same view to favouriteDialog each
		// time it opens.
		layout = inflater.inflate(R.layout.freqfavouritelayout, null); // 自定义dialog的视图

		favouriteListView = (ListView) layout
				.findViewById(R.id.favouriteListView); // 收藏列表
		favouriteDialog = new Dialog(this, R.style.FullHeightDialog);
		dialog_close = (Button) layout.findViewById(R.id.favourite_close);
		dialog_close.setOnClickListener(this);
		tv_noFavourite = (TextView) layout.findViewById(R.id.noFavourite);

		// Matches the broadcasts that carry MCU frames; with maximum priority, this receiver is
		// called early for ordered broadcasts.
		intentFilter = new IntentFilter("com.lormevex.device.McuReadUartToRadio");
		intentFilter.setPriority(Integer.MAX_VALUE);

	}

	/**
	 * Returns a plain ImageView; its images come later from setImageResource.
	 */
	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		return imageView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onStop, so frames are handled only from resume until
		// stop.
		registerReceiver(receiver, intentFilter);
		comeView = true;
		// The three queries go out 100, 300 and 500 ms after entering the source, one after
		// another rather than together.
		m_pDevice.EnterSource(5);
		infoHandler.sendMessageDelayed(infoHandler.obtainMessage(1), 100);
		infoHandler.sendMessageDelayed(infoHandler.obtainMessage(2), 300);
		infoHandler.sendMessageDelayed(infoHandler.obtainMessage(3), 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		comeView = true;
		// Works with comeView to keep stale cached digits from being trusted on return.
		switcherNumbers[0] = ""; // 切换到其他界面时防止重叠显示
		if (favouriteDialog != null) {
			try {
				favouriteDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The edit dialog is owned statically by FreqFavouriteAdapter and is closed here so it
		// does not outlive the screen.
		if (FreqFavouriteAdapter.editFavouriteDialog != null) {
			FreqFavouriteAdapter.editFavouriteDialog.cancel();
		}
		closeSearchProDialog();
	}

	@Override
	public void onStop() {
		// Calling finish() ends the activity whenever it stops, so a return always goes through
		// onCreate again and rebuilds all state.
		unregisterReceiver(receiver);
		super.onStop();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 自动搜索的进度条
	private void createSearchProDialog() {
		// Replaces any earlier dialog but does not show it; frequency replies with busy bits set
		// call show() while isSearch holds.
		if (searchingDialog != null) {
			searchingDialog.dismiss();
		}
		searchingDialog = new ProgressDialog(this);
		searchingDialog.setTitle(R.string.warn);
		searchingDialog.setMessage(getString(R.string.searching));
		searchingDialog.setCancelable(false);
		searchingDialog.setButton(getString(R.string.stopSearch),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// 关闭dilaog时也要手动发送关闭预扫条的命令
						radioDevice.tuneUp();
						// tuneUp is the command sent to stop the scan. The flags are reset locally
						// as well, so the next clean frequency reply rebuilds the gallery.
						isSearch = false;
						searchEnd = true;
					}
				});
	}

	/**
	 * cancel() is used only when the dialog is showing; exceptions from a dialog whose window is
	 * gone are only logged.
	 */
	private void closeSearchProDialog() {
		if (searchingDialog != null && searchingDialog.isShowing()) {
			try {
				searchingDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the bottom bar, and showing it starts the 10-second hide timer. The
		// event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (bottom_menu.getVisibility() != View.VISIBLE) {
				bottom_menu.setVisibility(View.VISIBLE);
				setUp();
			} else {
				bottom_menu.setVisibility(View.GONE);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each call removes the pending hide message and posts a fresh one, so every button press
	 * restarts the 10-second countdown.
	 */
	private void setUp() {
		// 10秒后隐藏底部菜单
		mHandler.removeMessages(2);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 10000);
	}

	@Override
	public void onClick(View v) {
		// The key sound plays for every click, even one ignored because canClick is false.
		radioDevice.displayKeySound();

		if (canClick) {
			switch (v.getId()) {
			case R.id.button_turn_right:
				// Down-push animations mark a step up and up-push animations a step down. The new
				// digits arrive with a later frequency reply, and only the switchers whose digit
				// changes play the roll.
				for (int i = 0; i < 5; i++) {
					switchers[i].setInAnimation(push_down_in);
					switchers[i].setOutAnimation(push_down_out);
				}
				imageSwitcher_mz.setInAnimation(push_down_in);
				imageSwitcher_mz.setOutAnimation(push_down_out);

				radioDevice.tuneUp();
				break;
			case R.id.button_turn_left:
				for (int i = 0; i < 5; i++) {
					switchers[i].setInAnimation(push_up_in);
					switchers[i].setOutAnimation(push_up_out);
				}
				imageSwitcher_mz.setInAnimation(push_up_in);
				imageSwitcher_mz.setOutAnimation(push_up_out);
				radioDevice.tuneDown();
				break;
			case R.id.imageSwitcher_one:
			case R.id.imageSwitcher_two:
			case R.id.imageSwitcher_three:
			case R.id.image_point:
			case R.id.imageSwitcher_four:
			case R.id.imageSwitcher_five:
				if (bottom_menu.getVisibility() != View.VISIBLE) {
					bottom_menu.setVisibility(View.VISIBLE);
					setUp();
				} else {
					bottom_menu.setVisibility(View.GONE);
				}
				break;
			case R.id.bt_band:
				// Makes the next frequency reply skip updatePosition once; that reply then clears
				// the flag.
				isBand = true;
				radioDevice.bandTurn();
				setUp();
				break;
			case R.id.bt_aps:
				radioDevice.presetScan();
				setUp();

				break;
			case R.id.bt_search:
				radioDevice.searchAll();
				setUp();

				break;
			case R.id.bt_add:
				// freqString is the text last drawn from a frequency reply, e.g. "101.10" for FM
				// or "1008" for AM. It is stored with bandString, so favourites are listed per
				// band.
				if (!myDB.isFavourite(freqString)) {
					myDB.addFavouriteFreq(freqString, bandString);
					Toast.makeText(
							this,
							getString(R.string.radio_station)
									+ freqString
									+ getString(R.string.collection_successful),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							getString(R.string.has_been_in_favorites),
							Toast.LENGTH_SHORT).show();
				}
				setUp();
				break;
			case R.id.bt_favourite:
				createFavouriteDialog();
				setUp();
				break;
			case R.id.bt_pty:
				if (isPTY) {
					radioDevice.offPTY();
				} else {
					radioDevice.openPTY();
				}
				setUp();
				break;
			case R.id.bt_af:
				if (isAF) {
					radioDevice.offAF();
				} else {
					radioDevice.openAF();
				}
				setUp();
				break;
			case R.id.bt_ta:
				if (isTA) {
					radioDevice.offTA();
				} else {
					radioDevice.openTA();
				}
				setUp();
				break;
			case R.id.bt_loc:
				// locOff and stOff are sent whatever isLoc and isST hold; the indicators change
				// only when a later frequency reply reports the new bits.
				radioDevice.locOff();
				setUp();
				break;
			case R.id.bt_st:
				radioDevice.stOff();
				setUp();
				break;
			case R.id.favourite_close:
				favouriteDialog.cancel();
				break;
			case R.id.show_page:
				// Passes the current LOC and ST flags to the full-list screen.
				Intent intent = new Intent(this, AllFreqListActivity.class);
				intent.putExtra("isST", isST);
				intent.putExtra("isLoc", isLoc);
				startActivity(intent);
				break;
			}
		}

	}

	/*
	 * 接收来自最底层的数据响应
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		// Frames are dropped unless RadioContent.temp is 1, or when the intent has no extras or no
		// McuReadData array.
		public void onReceive(Context context, Intent intent) {
			if(RadioContent.temp == 1){
				Bundle extras = intent.getExtras();
				if (extras == null) {
					return;
				}
				int[] buffer = extras.getIntArray("McuReadData");
				if (buffer != null) {
					HandleData(buffer);
				}
			}
		}
	};

	// 移动频率刻度尺
	private void moveScale_fm(int fromX, int toX) {
		// Animates both scale images horizontally from fromX to toX over one second with a linear
		// interpolator and keeps the end state. It then lays them out at toX with a fixed width of
		// 5176. The FM and AM branches of HandleData both use it.
		scaleAnimation = new TranslateAnimation(fromX, toX,
				scaleImage_fm.getTop(), scaleImage_fm.getTop());
		scaleAnimation.setDuration(1000);
		scaleAnimation.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.linear_interpolator));
		scaleAnimation.setFillAfter(true);
		scaleImage_fm.startAnimation(scaleAnimation);
		scaleText_fm.startAnimation(scaleAnimation);
		scaleImage_fm.layout(toX, scaleImage_fm.getTop(), toX + 5176,
				scaleImage_fm.getBottom());
		scaleText_fm.layout(toX, scaleText_fm.getTop(), toX + 5176,
				scaleText_fm.getBottom());
	}

	/*
	 * 用tempList构建当前波段的频道页
	 */
	private synchronized void loadGallery(int[] freqList) {
		// Copies freqList up to its first zero into tempList, e.g. {8750, 9010, 10110, 0, ...}
		// gives three stations. It must run on the UI thread, because it rebuilds the ScrollLayout
		// pages.
		tempList.clear();
		for (int i = 0; i < freqList.length && freqList[i] != 0; i++) {
			tempList.add(freqList[i]);
		}

		// bandString must already name the band of freqList; the list replies set it before
		// calling.
		if (bandString.equals(FM)) {
			fmTempList.clear();
			fmTempList.addAll(tempList);
		} else {
			amTempList.clear();
			amTempList.addAll(tempList);
		}
		int totalCount = tempList.size();
		int countPage = 0;
		// Ceiling division: 13 stations give 13 / 6 + 1 = 3 pages, and 12 give 2.
		if (totalCount % CountOfPage == 0) { // 如果除得尽
			countPage = totalCount / CountOfPage;
		} else {
			countPage = totalCount / CountOfPage + 1;
		}

		mScrollLayout.removeAllViews();
		channelPages.clear();
		Integer[] tempInt = new Integer[tempList.size()];// 临时Integer[]
		currSelectChannel.clear(); // 先清空
		int now = 0;
		int last = 0;
		// 判断当前频率在第几页，第多少位
		for (int i = 0; i < totalCount; i++) {
			// Locates currFreq; at index 8 it lands on page 1, cell 2. If currFreq is absent,
			// currSelectPosition ends as -1 and currentPageIndex keeps its old value; with an
			// empty list neither field changes. toArray fills tempInt in place because tempInt has
			// exactly tempList's size.
			if (currFreq == tempList.toArray(tempInt)[i]) {
				currSelectPosition = (i % CountOfPage);// currSelectPosition
														// 就是选中的gridview的position
				currentPageIndex = i / CountOfPage;
				break;
			} else {
				currSelectPosition = -1;
			}
		}
		currSelectChannel.put("selectPosition", currentPageIndex + "_"
				+ currSelectPosition); // 标记当前频率的位置所在
		for (int i = 0; i < countPage; i++) {
			ImageAdapter3D mAdapter = null;
			GridView mGridView = (GridView) inflater.inflate(
					R.layout.channel_item, null);

			// Page i covers [6i, min(6i+6, total)); with 13 stations, the last page is [12, 13)
			// and holds one cell.
			now = (i + 1) * CountOfPage >= totalCount ? totalCount
					: (i + 1) * CountOfPage;
			last = i * CountOfPage;
			channelPages.add(i, Arrays.copyOfRange(tempList.toArray(tempInt),
					last, now));
			mAdapter = new ImageAdapter3D(this, channelPages.get(i));
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(this);
			mGridView.setOnItemLongClickListener(this);
			mAdapter.notifyDataSetChanged();
			mScrollLayout.addView(mGridView);
			mScrollLayout.invalidate();
		}
		// The dots and the scroll position both follow the page that holds the tuned frequency, or
		// the previous page if it is absent.
		loadPageIndex(currentPageIndex, countPage);
		mScrollLayout.snapToScreen(currentPageIndex);

	}

	/**
	 * Rebuilds one dot per page, with only the current page's dot highlighted.
	 */
	private void loadPageIndex(int currPageIndex, int countPage) {

		mShowPage.removeAllViews();// 先全清掉

		for (int j = 0; j < countPage; j++) {
			ImageView imageView = new ImageView(this);
			if (j == currPageIndex) {
				imageView.setImageResource(R.drawable.page_curr_index);
			} else {
				imageView.setImageResource(R.drawable.page_index);
			}

			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			mShowPage.addView(imageView, j);
		}
		mShowPage.invalidate();
	}

	/**
	 * Unlike onClick, this ignores canClick and plays no key sound; returning true stops a plain
	 * click from also firing.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.button_turn_left:
			for (int i = 0; i < 5; i++) {
				switchers[i].setInAnimation(push_up_in);
				switchers[i].setOutAnimation(push_up_out);
			}
			// Marks a seek as a search, so frequency replies with busy bits keep the progress
			// dialog up if one exists.
			isSearch = true;
			radioDevice.seekDown();

			break;
		case R.id.button_turn_right:
			for (int i = 0; i < 5; i++) {
				switchers[i].setInAnimation(push_down_in);
				switchers[i].setOutAnimation(push_down_out);
			}
			isSearch = true;
			radioDevice.seekUp();
			break;
		case R.id.imageSwitcher_one:
		case R.id.imageSwitcher_two:
		case R.id.imageSwitcher_three:
		case R.id.image_point:
		case R.id.imageSwitcher_four:
		case R.id.imageSwitcher_five:
			// Long-pressing the digits stores the tuned frequency as a favourite, the same way
			// bt_add does.
			if (!myDB.isFavourite(freqString)) {
				myDB.addFavouriteFreq(freqString, bandString);
				Toast.makeText(
						this,
						getString(R.string.radio_station) + freqString
								+ getString(R.string.collection_successful),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.has_been_in_favorites),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

		return true;
	}

	/**
	 * Has no bounds check; the list replies keep index below 18, inside their 30-slot arrays.
	 */
	private void SetFreqList(int index, int freq, String freqType) {
		if (freqType.equals(FM)) {
			freqList_FM[index] = freq;
		} else {
			freqList_AM[index] = freq;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is the cell within the current page, so the frequency comes from that page's
		// slice.
		Log.d(FM, "onItemClick: "+ channelPages.get(currentPageIndex)[position]);
		radioDevice.playFreq(bandString,
				channelPages.get(currentPageIndex)[position]);
		currSelectBand = bandString;// 记录当前选中的波段
		currSelectChannel.clear();
		currSelectPosition = position; // 当前选中的子界面的位置
		// Records the tapped cell and refreshes only the current page's adapter; other pages
		// refresh when onScreenChange moves to them.
		currSelectChannel.put("selectPosition", currentPageIndex + "_"
				+ position);
		((ImageAdapter3D) ((GridView) mScrollLayout
				.getChildAt(currentPageIndex)).getAdapter())
				.notifyDataSetChanged();

	}

	class MyTimerTask extends TimerTask {
		public void run() {
			mHandler.sendMessage(mHandler.obtainMessage(1));
		}
	}

	// 点击收藏显示按钮
	private void createFavouriteDialog() {
		// Rebuilds the adapter from the database on each opening, so rows added or edited since
		// the last opening appear.
		List<HashMap<String, Object>> favouriteList = myDB
				.getFavouriteList(bandString);
		freqFavouriteAdapter = new FreqFavouriteAdapter(this, favouriteList);
		favouriteListView.setAdapter(freqFavouriteAdapter);
		favouriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Plays the stored frequency string of the tapped row in the current band and
				// marks only that row in favouriteState.
				radioDevice.playFreq(bandString, (String) favouriteList.get(position).get("freq"));
				favouriteState.clear();
				favouriteState.put(position, true);
				freqFavouriteAdapter.notifyDataSetChanged();
			}
		});

		favouriteDialog.setContentView(layout);
		if (favouriteList.size() == 0) {// 没有收藏提示显示与否
			tv_noFavourite.setVisibility(View.VISIBLE);
		} else {
			tv_noFavourite.setVisibility(View.GONE);
		}
		favouriteDialog.show();
		// The cancel listener is attached after show(); a cancel clears the row highlight.
		favouriteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				favouriteState.clear();

			}
		});
	}

	
	/**
	 * Overwrites the long-pressed cell with the tuned frequency and tells the device to store it
	 * at slot page * 6 + cell, e.g. page 1, cell 2 is slot 8.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		Integer[] currPageDatas = channelPages.get(currentPageIndex);
		int updateChannel = 0;
		try {
			if ("FM".equals(bandString)) {

				// FM text such as "101.50" is turned back into hundredths (101.5 * 100 = 10150),
				// while AM text is already an integer. If parsing fails, updateChannel stays 0 and
				// that value is written.
				updateChannel = (int) (Float.parseFloat(freqString) * 100);
			} else {
				updateChannel = Integer.parseInt(freqString);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Integer[] updatePageDatas = new Integer[currPageDatas.length];
		// 先替换掉当前的freq
		for (int i = 0; i < currPageDatas.length; i++) {
			if (i == position) {
				updatePageDatas[i] = updateChannel;
			} else {
				updatePageDatas[i] = currPageDatas[i];
			}
		}
		//标记当前选中的项为新修改的项
		currSelectChannel.clear();
		currSelectPosition = position; // 当前选中的子界面的位置
		currSelectChannel.put("selectPosition", currentPageIndex + "_"
				+ position);
		radioDevice.updateChannel(currentPageIndex * CountOfPage + position,
				bandString, updateChannel);
		// A new adapter over the edited copy replaces the page's old adapter.
		ImageAdapter3D mAdapter = new ImageAdapter3D(this, updatePageDatas);
		((GridView) mScrollLayout.getChildAt(currentPageIndex))
				.setAdapter(mAdapter);
		((ImageAdapter3D) ((GridView) mScrollLayout
				.getChildAt(currentPageIndex)).getAdapter())
				.notifyDataSetChanged();
		return true;
	}

	/**
	 * Keeps currentPageIndex in step with swipes, so clicks and refreshes address the visible
	 * page.
	 */
	@Override
	public void onScreenChange(int currentIndex, int countPage) {
		currentPageIndex = currentIndex;
		loadPageIndex(currentIndex, countPage);
		((ImageAdapter3D) ((GridView) mScrollLayout.getChildAt(currentIndex))
				.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Finds currFreq in tempList again, as loadGallery does. If it is present, the method snaps to
	 * its page and marks the cell; otherwise it marks -1 on the current page without snapping. It
	 * runs one second after a gallery reload and on each frequency reply not preceded by a band
	 * press.
	 */
	private void updatePosition() {
		Integer[] tempInt = new Integer[tempList.size()];

		for (int i = 0; i < tempList.size(); i++) {
			if (currFreq == tempList.toArray(tempInt)[i]) {
				currSelectPosition = (i % CountOfPage);// currSelectPosition
														// 就是选中的gridview的position
				currentPageIndex = i / CountOfPage;
				break;
			} else {
				currSelectPosition = -1;
			}

		}
		if (currSelectPosition != -1) {
			// Guards against pages not built yet, e.g. before the first list reply.
			if (mScrollLayout.getChildAt(currentPageIndex) != null) {
				mScrollLayout.snapToScreen(currentPageIndex);
				currSelectChannel.clear();
				currSelectChannel.put("selectPosition", currentPageIndex + "_"
						+ currSelectPosition); // 标记当前频率的位置所在
				((ImageAdapter3D) ((GridView) mScrollLayout
						.getChildAt(currentPageIndex)).getAdapter())
						.notifyDataSetChanged();
				lastSelectPage = currentPageIndex;
			}
		} else {
			if (mScrollLayout.getChildAt(currentPageIndex) != null) {
				// put overwrites the single key, so no clear is needed here.
				currSelectChannel.put("selectPosition", currentPageIndex + "_"
						+ "-1"); // 标记当前频率的位置所在
				((ImageAdapter3D) ((GridView) mScrollLayout
						.getChildAt(currentPageIndex)).getAdapter())
						.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Keeps freqListState to one entry for a found position, and leaves it empty for -1.
	 */
	private void showCurrentFreq(int position) {
		if (position != -1) {
			freqListState.clear();
			freqListState.put(position, 0);
		} else {
			freqListState.clear();
		}
	}

	/**
	 * Every value is followed by a colon, so {1, 2} becomes "1:2:".
	 */
	private String toStringMcuData(int[] mcuData) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < mcuData.length; i++) {
			stringBuffer.append(mcuData[i] + ":");
		}
		return stringBuffer.toString();
	}

	int moveSiteInt;
	String moveSiteString;
	String[] freqDigits;
	String[] digits;

	/* 处理底层发送过来的数据 */
	public void HandleData(int[] mcuData) {
		// Frames shorter than 5 are ignored. Byte 3 picks a group: 0xEF carries search start (7)
		// and end (6), 0x9F the PTY/AF/TA state, and 0xDD the ST image. Any other value goes to
		// the default branch, which switches on byte 4 for frequency (0), FM list (1), RDS name
		// (2), radio text (3) and AM list (5).
		if (mcuData == null || mcuData.length < 5) {
			return;
		}
		Binary mcuDataBinary = new Binary(mcuData); // 返回二进制串
		Log.d(FM, "HandleData: " + mcuDataBinary.getString());

		switch (mcuData[3]) {
		case 0xEF:
			switch (mcuData[4]) {
			// On search start the progress dialog is built now and shown by the next frequency
			// reply that has busy bits set.
			case 7:
				searchEnd = false;
				isSearch = true;
				createSearchProDialog();
				break;
			// On search end, searchEnd makes the next clean frequency reply rebuild the gallery.
			case 6:
				searchEnd = true;
				isSearch = false;
				closeSearchProDialog();
				break;
			}
			break;
		case 0x8D:
			if (mcuData.length > 5) {
				switch (mcuData[5]) {
				}
			}
			break;
		case 0x9F:
			// When byte 5 is 0, the three buttons are greyed out and disabled. When it is 1 they
			// are enabled, which needs bytes 6 to 8; each byte is zero for off and any other value
			// for on.
			if (mcuData[4] == 02 && mcuData.length > 5) {
				if (mcuData[5] == 0x00) {
					// 失能
					bt_pty.setBackgroundResource(R.drawable.image_button_pty_dis);
					bt_af.setBackgroundResource(R.drawable.image_button_af_dis);
					bt_ta.setBackgroundResource(R.drawable.image_button_ta_dis);
					bt_pty.setClickable(false);
					bt_af.setClickable(false);
					bt_ta.setClickable(false);
				} else if (mcuData[5] == 0x01 && mcuData.length > 8) {
					// PTY AF TA 使能
					bt_pty.setBackgroundResource(R.drawable.bt_pty_change);
					bt_af.setBackgroundResource(R.drawable.bt_af_change);
					bt_ta.setBackgroundResource(R.drawable.bt_ta_change);
					bt_pty.setClickable(true);
					bt_af.setClickable(true);
					bt_ta.setClickable(true);

					// PTY
					if (mcuData[6] == 0x00) {
						isPTY = false;
						iv_point_pty.setImageResource(R.drawable.button_point);

					} else {
						isPTY = true;
						iv_point_pty
								.setImageResource(R.drawable.button_point_p);

					}
					// AF
					if (mcuData[7] == 0x00) {
						isAF = false;
						iv_point_af.setImageResource(R.drawable.button_point);
					} else {
						isAF = true;
						iv_point_af.setImageResource(R.drawable.button_point_p);
					}
					// TA
					if (mcuData[8] == 0x00) {
						isTA = false;
						iv_point_ta.setImageResource(R.drawable.button_point);
					} else {
						isTA = true;
						iv_point_ta.setImageResource(R.drawable.button_point_p);
					}
				}
			}
			break;

		case 0xDD:
			switch (mcuData[4]) {
			// Byte 4 equal to 0 hides the ST image and 1 shows it; other values change nothing.
			case 0:
				try {
					imageSwitcher_st.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					imageSwitcher_st.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			break;
		case 0x8C:
			break;
		default:
			switch (mcuData[4]) {
			case 0:// 当前频率信息应答
				if (mcuData.length <= 10) {
					break;
				}
				// 1. 波段2. 频率3.立体声等信息
				int currBand = mcuData[5];// current band freqency information
				// The frequency is little-endian in bytes 7 and 8, so bytes 0x7E and 0x27 give
				// 0x27 * 256 + 0x7E = 10110.
				int currFreq = mcuData[8] * 256 + mcuData[7];
				this.currFreq = currFreq;

				if (currBand == 0) {// FM
					bandString = FM;
					// This is the index in the whole of tempList, not the page cell.
					int currPosition = tempList.indexOf(currFreq);
					position = currPosition;
					if (currFreq == currSelectFreq
							&& bandString.equals(currSelectBand)) {
						if (currPosition != -1) {
							currPosition = currSelectPosition;
						}
					}
					// A band press skips the re-selection once, and isBand is then cleared for
					// later replies.
					position = currPosition; // 当前选中的子界面的位置
					// 当从搜索状态返回后相当于选择电台的变化
					if (!isBand) {
						updatePosition();
					}
					isBand = false;
					showCurrentFreq(currPosition);

					if (point.getVisibility() == View.GONE) {
						point.setVisibility(View.VISIBLE);
					}

					// For 10110 the scale offset is (10110 - 8750) / 10 * 4 = 544.0; the text
					// before the dot gives 544, and the scale moves to x = -544.
					moveSiteString = (((float) (currFreq - 8750)) / 10) * 4
							+ "";
					moveSiteInt = Integer.parseInt(moveSiteString.split("\\.")[0]);
					// The scale, the digits and the gallery change only when bits 0x01, 0x02 and
					// 0x08 of byte 10 are all clear; LOC and ST are updated regardless.
					if ((mcuData[10] & 8) <= 0 && (mcuData[10] & 1) <= 0
							&& (mcuData[10] & 2) <= 0) {
						moveScale_fm(scaleImage_fm.getLeft(), 0 - moveSiteInt);
					}

					// Always two decimal places: 10110 gives "101.10" and 9005 gives "90.05".
					freqString = currFreq / 100 + "." + (currFreq % 100 < 10 ? "0" : "")
							+ currFreq % 100;

					// Decimal digits from ten-thousands down, so 10110 gives 1, 0, 1, 1, 0.
					int step1 = currFreq / 10000;
					int step2 = (currFreq / 1000) % 10;
					int step3 = (currFreq / 100) % 10;
					int step4 = (currFreq / 10) % 10;
					int step5 = currFreq % 10;

					if ((mcuData[10] & 8) <= 0 && (mcuData[10] & 1) <= 0
							&& (mcuData[10] & 2) <= 0) {
						// Below 100, e.g. 9010, the leading switcher is hidden and the digits 9,
						// 0, 1, 0 go to switchers 1 to 4.
						if ((currFreq / 100) < 100) {
							try {
								switchers[0].setVisibility(View.GONE);
								digits = new String[] { "", step2 + "", step3 + "",
										step4 + "", step5 + "" };
								// TODO:此处可以换成静态数组防止频繁创建
								for (int i = 1; i < 5; i++) {

									// Only changed digits are reloaded, so only those switchers
									// play the roll animation; comeView forces all of them to
									// reload.
									if (!digits[i].equals(switcherNumbers[i])
											|| comeView) {
										switchers[i].setImageResource(switcherBundle
												.getInt(digits[i]));
										switcherNumbers[i] = digits[i];
									}
								}
								comeView = false;
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							try {
								switchers[0].setVisibility(View.VISIBLE);

								digits = new String[] { step1 + "", step2 + "",
										step3 + "", step4 + "", step5 + "" };
								// TODO:此处可以换成静态数组防止频繁创建
								for (int i = 0; i < 5; i++) {

									if (!digits[i].equals(switcherNumbers[i])
											|| comeView) {
										switchers[i].setImageResource(switcherBundle
												.getInt(digits[i]));
										switcherNumbers[i] = digits[i];
									}
								}
								comeView = false;
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

				} else if (currBand == 3) {// AM
					bandString = AM;
					int currPosition = tempList.indexOf(currFreq);
					position = currPosition;
					if (currFreq == currSelectFreq
							&& bandString.equals(currSelectBand)) {
						currPosition = currSelectPosition;
					}
					position = currPosition; // 当前选中的子界面的位置
					// 当从搜索状态返回后相当于选择电台的变化
					if (!isBand) {
						updatePosition();
					}
					isBand = false;
					showCurrentFreq(currPosition);
					if (point.getVisibility() == View.VISIBLE) {
						point.setVisibility(View.GONE);
					}

					// The AM offset uses integer division: for 1008 it is (1008 - 522) / 9 * 8 +
					// 1222 = 54 * 8 + 1222 = 1654.
					int moveSiteInt = (currFreq - 522) / 9 * 8 + 1222;// 中心位置
					if ((mcuData[10] & 8) <= 0 && (mcuData[10] & 1) <= 0
							&& (mcuData[10] & 2) <= 0) {
						moveScale_fm(scaleImage_fm.getLeft(), 0 - moveSiteInt);
					}

					// Putting a space around every character and splitting gives a leading empty
					// element. "1008" becomes ["", "1", "0", "0", "8"] once the trailing empties
					// are dropped, so digits start at index 1 and a three-digit value yields
					// length 4.
					freqString = currFreq + "";
					// TODO:此处可以换成静态数组防止频繁创建
					freqDigits = freqString.replaceAll("", " ").split(" ");

					if ((mcuData[10] & 8) <= 0 && (mcuData[10] & 1) <= 0
							&& (mcuData[10] & 2) <= 0) {
						// For three digits, e.g. 999, the digits go to switchers 2 to 4.
						if (freqDigits.length == 4) {
							try {
								switchers[0].setVisibility(View.GONE);

								digits = new String[] { "", "", freqDigits[1], freqDigits[2],
										freqDigits[3] };
								for (int i = 1; i < 5; i++) {

									if (!digits[i].equals(switcherNumbers[i])
											|| comeView) {
										switchers[i].setImageResource(switcherBundle
												.getInt(digits[i]));
										switcherNumbers[i] = digits[i];
									}
								}
								comeView = false;
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// For four digits, e.g. 1008, the digits go to switchers 1 to 4.
							try {
								switchers[0].setVisibility(View.VISIBLE);

								digits = new String[] { "", freqDigits[1], freqDigits[2],
										freqDigits[3], freqDigits[4] };
								// TODO:此处可以换成静态数组防止频繁创建
								for (int i = 0; i < 5; i++) {
									if (freqDigits[i].equals("")) {
										switchers[i].setVisibility(View.GONE);
									}
									if (!digits[i].equals(switcherNumbers[i])
											|| comeView) {
										switchers[i].setImageResource(switcherBundle
												.getInt(digits[i]));
										switcherNumbers[i] = digits[i];
									}
								}
								comeView = false;
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

				}

				// 判断LOC和ST 按钮显示状态
				isLoc = (mcuData[10] & 0x20) > 0;
				// LOC and ST are refreshed on every frequency reply, whatever the band and the
				// busy bits.
				if (isLoc) {
					iv_point_loc.setImageResource(R.drawable.button_point_p);
				} else {
					iv_point_loc.setImageResource(R.drawable.button_point);
				}
				isST = (mcuData[10] & 0x10) > 0;
				if (isST) {
					iv_point_st.setImageResource(R.drawable.button_point_p);
				} else {
					iv_point_st.setImageResource(R.drawable.button_point);
				}

				if ((mcuData[10] & 8) <= 0 && (mcuData[10] & 1) <= 0 && (mcuData[10] & 2) <= 0
						&& (mcuData[3] != 0xEF || mcuData[4] != 7)) {
					// On the first clean reply after a search or at start, the gallery is rebuilt
					// from the stored list for the current band and re-selected one second later.
					// Otherwise the code only makes sure the progress dialog is gone.
					if (searchEnd) {
						if (bandString == FM) {
							loadGallery(freqList_FM);
						} else {
							loadGallery(freqList_AM);
						}
						position = tempList.indexOf(currFreq);
						infoHandler.sendMessageDelayed(
								infoHandler.obtainMessage(4), 1000);
						searchEnd = false;
					} else {
						try {
							if (searchingDialog != null) {
								searchingDialog.cancel();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						if (searchingDialog != null) {
							searchingDialog.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (isSearch && searchingDialog != null) {
					// While the busy bits are set during a search, the progress dialog stays on
					// screen.
					searchingDialog.show();
				}
				break;
			case 1:// 搜索列表信息应答
				// The FM list holds up to 18 little-endian frequencies from byte 7, two bytes
				// each, with two extra bytes skipped after every sixth. Entries 0 to 5 start at
				// bytes 7, 9, …, 17 and entry 6 at byte 21; the first zero ends the list.
				bandString = FM;
				imageSwitcher_mz.setImageResource(R.drawable.mz_hmz);
				freqList_FM = new int[30];
				for (int i = 0, index = 7; i < 19; i++) {
					if (index + 1 >= mcuData.length) {
						break;
					}
					int j = mcuData[index + 1] * 256 + mcuData[index];
					// i >= 18 caps the list at 18 entries, although the loop header allows 19.
					if (j == 0 || i >= 18) {
						break;
					}
					SetFreqList(i, j, FM);

					if ((i + 1) % 6 == 0) {
						index += 4;
					} else {
						index += 2;
					}
				}
				loadGallery(freqList_FM);

				break;
			case 2:// rds 台名
				// The frame needs bytes up to 16. Bytes 5 to 12 are the eight name characters.
				// Byte 14 holds the type in its low five bits, TA in bit 5 and TP in bit 6. Bytes
				// 15 and 16 hold the little-endian frequency the name belongs to. A type byte of
				// 0x65 gives type 5 with both TA and TP set.
				if (mcuData.length <= 16) {
					break;
				}
				String msg = String.valueOf((char) mcuData[5])
						+ String.valueOf((char) mcuData[6])
						+ String.valueOf((char) mcuData[7])
						+ String.valueOf((char) mcuData[8])
						+ (String.valueOf((char) mcuData[9]) + String
								.valueOf((char) mcuData[10]))
						+ String.valueOf((char) mcuData[11])
						+ String.valueOf((char) mcuData[12]);
				int type = (mcuData[14] & 0x1F);

				int ta = (mcuData[14] >> 5) & 1;
				int tp = (mcuData[14] >> 6) & 1;
				if (ta == 1) {
					tv_ta.setVisibility(View.VISIBLE);
				} else {
					tv_ta.setVisibility(View.INVISIBLE);
				}
				if (tp == 1) {
					tv_tp.setVisibility(View.VISIBLE);
				} else {
					tv_tp.setVisibility(View.INVISIBLE);
				}
				Log.d(FM, "RDS: msg" + msg);
				tv_radio_name.setText(msg);
				tv_type.setText(type < rdsTypes.length ? rdsTypes[type] : "");
				// Names that are blank once spaces are removed are not saved. Other names are
				// stored under the decimal frequency key, and the visible page is refreshed.
				if (!"".equals(msg.replaceAll(" ", "").trim())) {
					int stationFreq = mcuData[16]*256 + mcuData[15];
					editor.putString(stationFreq+"", msg);
					editor.commit();
					Log.d(FM, "RDS: msg" + msg +"_" + stationFreq);
					if (mScrollLayout.getChildAt(currentPageIndex) != null) {
						((ImageAdapter3D) ((GridView) mScrollLayout
								.getChildAt(currentPageIndex))
								.getAdapter()).notifyDataSetChanged();
					}
				}
				break;
			case 3:
				// rds radiotext
				if (mcuData.length < 64 + 5) {
					break;
				}
				// The radio text is exactly 64 characters from byte 5, so the frame needs at least
				// 69 values.
				String text = "";
				for (int i = 0; i < 64; i += 1) {
					text = text + String.valueOf((char) mcuData[i + 5]);
				}
				tv_radio_text.setText(text);
				break;
			case 5:// 搜索列表信息应答
				// The AM list has the same layout as the FM one: up to 18 entries, two extra bytes
				// skipped after every sixth, stopping at the first zero.
				bandString = AM;
				imageSwitcher_mz.setImageResource(R.drawable.mz_kmz);
				freqList_AM = new int[30];
				for (int i = 0, index = 7; i < 18; i++) {
					if (index + 1 >= mcuData.length) {
						break;
					}
					int j = mcuData[index + 1] * 256 + mcuData[index];
					if (j == 0) {
						break;
					}
					SetFreqList(i, j, AM);

					index += 2;
					if ((i + 1) % 6 == 0) {
						index += 2;
					}
				}
				loadGallery(freqList_AM);

				break;

			}

		}

	}

}
