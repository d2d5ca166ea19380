/*
 * Shows the preset frequencies of the current band as a list, reading them from MainActivity's
 * static FM or AM list and pairing each with a name looked up in MySqliteDatabase by its
 * two-decimal text. Tapping a row plays that frequency through RadioDevice, and a long press opens
 * a rename dialog that writes the name to the database and patches the visible row and the adapter
 * data. The buttons send stereo, local, scan and back commands. MCU broadcasts move the
 * highlighted preset and relabel the stereo and range buttons. Views and selection state sit in
 * static fields, so getData and showCurrentFreq depend on onCreate having run first.
 */
package com.lormevex.radio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevex.radio.content.RadioContent;
import com.lormevex.radio.device.RadioDevice;
import com.lormevex.radio.gallery3d.FreqListAdapter;
import com.lormevex.radio.model.FreqInfo;
import com.lormevex.radio.sql.MySqliteDatabase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class AllFreqListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * These are static so the static helpers getData and showCurrentFreq can reach the views and
	 * adapter of the current instance.
	 */
	public static ListView listView;
	public static FreqListAdapter freqListAdapter;
	public static Button image_st, image_loc, image_scan, image_back;
	public static RadioDevice radioDevice;
	/**
	 * Pattern "#.00" always gives two decimals, e.g. 101.7 becomes "101.70", and getData and the
	 * rename dialog both use it so their database keys match.
	 */
	static DecimalFormat df = new DecimalFormat("#.00");

	static ArrayList<HashMap<String, Object>> freqList;
	static HashMap<String, Object> temp;
	private static MySqliteDatabase myDB;
	private static EditText editText;
	private AlertDialog.Builder editAlertDialog;
	private Dialog editDialog;
	/**
	 * Row state for the open rename dialog: onItemLongClick sets it, and the dialog's OK handler
	 * reads it.
	 */
	private static String freq;
	private static int selectId;
	private static TextView freqType;
	private static FreqInfo selectedFreqInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freqlistlayout);
		image_st = (Button) this.findViewById(R.id.image_st);
		image_loc = (Button) this.findViewById(R.id.image_loc);
		image_scan = (Button) this.findViewById(R.id.image_scan);
		image_back = (Button) this.findViewById(R.id.image_back);
		freqType = (TextView) this.findViewById(R.id.freqListTitle);
		image_back.setOnClickListener(this);
		image_st.setOnClickListener(this);
		image_loc.setOnClickListener(this);
		image_scan.setOnClickListener(this);
		radioDevice = new RadioDevice(AllFreqListActivity.this);
		freqList = new ArrayList<HashMap<String, Object>>();
		listView = (ListView) findViewById(R.id.freqListView);
		myDB = new MySqliteDatabase(this);
		editText = new EditText(this);
		createEditView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// getBoolean returns false for a missing key, so absent extras give the mono and
		// long-range labels.
		Bundle bundle = getIntent().getExtras();
		boolean isST = bundle.getBoolean("isST");
		boolean isLoc = bundle.getBoolean("isLoc");
		if (isST) {
			image_st.setText(R.string.stereo);
		} else {
			image_st.setText(R.string.mono);
		}
		if (isLoc) {
			image_loc.setText(R.string.short_range);
		} else {
			image_loc.setText(R.string.long_range);
		}

		IntentFilter intentFilter = new IntentFilter(
				"com.lormevex.device.McuReadUartToRadio");
		// Maximum priority puts this receiver first when the broadcast is sent as ordered.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop ends the activity once it leaves the screen, so onDestroy then
		// unregisters the receiver.
		finish();
	}
	public BroadcastReceiver receiver = new BroadcastReceiver() {  
		  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	    	// Frames are handled only while RadioContent.temp is 1 and the McuReadData int array
	    	// is present.
	    	if(RadioContent.temp==1){
	    		int[] data = intent.getIntArrayExtra("McuReadData");
	    		if (data == null) {
	    			return;
	    		}
	    		HandleData(data);	    		
	    	}	    	
	    }  
	};
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver); 
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is rebuilt on each resume, so the rows show the band list and database names
		// as they are at that moment.
		freqListAdapter = new FreqListAdapter(
				AllFreqListActivity.this, getData());
		listView.setAdapter(freqListAdapter);
		freqListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(AllFreqListActivity.this,
					MainActivity.class);
			AllFreqListActivity.this.startActivity(intent);
		}
		// After MainActivity is started, the default back handling still runs and closes this
		// activity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_st:
			radioDevice.stOff();
			break;
		case R.id.image_loc:
			radioDevice.locOff();
			break;
		case R.id.image_scan:
			radioDevice.presetScan();
			break;
		case R.id.image_back:
			Intent intent = new Intent(AllFreqListActivity.this,
					MainActivity.class);
			AllFreqListActivity.this.startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	public static List<HashMap<String, Object>> getData() {
		// A new list replaces the old one, and click positions index into it, so it must match the
		// rows the adapter shows.
		freqList = new ArrayList<HashMap<String, Object>>();
		if (MainActivity.bandString.equals("FM")) {
			freqType.setText("FM");
			int len = MainActivity.fmTempList.size();
			Integer[] tempInteger = new Integer[len];
			for (int i = 0; i < MainActivity.fmTempList.size(); i++) {
				temp = new HashMap<String, Object>();
				temp.put("number", i + 1);
				// FM values are stored in hundredths, e.g. 10170 / 100f = 101.7, keyed in the
				// database as "101.70".
				temp.put("freq",
						MainActivity.fmTempList.toArray(tempInteger)[i] / 100f);
				temp.put("HZ", "MHz");
				temp.put(
						"freqName",
						myDB.findFreqNameByFreq(df
								.format(MainActivity.fmTempList
										.toArray(tempInteger)[i] / 100f)));
				temp.put("image", R.drawable.speaker);
				freqList.add(temp);
			}
		} else {
			int len = MainActivity.amTempList.size();
			Integer[] tempInteger = new Integer[len];
			freqType.setText("AM");
			for (int i = 0; i < MainActivity.amTempList.size(); i++) {
				temp = new HashMap<String, Object>();
				temp.put("number", i + 1);
				// AM values are used unscaled, e.g. 1008 is stored as an Integer and keyed as
				// "1008.00".
				temp.put("freq", MainActivity.amTempList.toArray(tempInteger)[i]);
				temp.put("HZ", "KHz");
				temp.put("freqName",
						myDB.findFreqNameByFreq(df.format(MainActivity.amTempList.toArray(tempInteger)[i])));
				temp.put("image", R.drawable.speaker);
				freqList.add(temp);
			}
		}
		return freqList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (MainActivity.bandString.equals("FM")) {
			// The stored value is a Float for FM and an Integer for AM, so the text is "101.7" or
			// "1008".
			String freqString = String
					.valueOf(AllFreqListActivity.freqList.get(position).get("freq"));
			radioDevice.playFreq("FM", freqString);
		} else {
			String freqString = String.valueOf(AllFreqListActivity.freqList
					.get(position).get("freq"));
			radioDevice.playFreq("", freqString);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String tempText = freqList.get(position).get("freqName")
				.toString();
		// The row view's tag holds its FreqInfo; its frequency text becomes the key the dialog
		// saves under.
		FreqInfo freqinfo = (FreqInfo) view.getTag();
		freq = (String) freqinfo.freq.getText();
		selectedFreqInfo = freqinfo;
		selectId = position;
		editText.setText(tempText);
		editText.setSelection(tempText.length());
		editDialog.show();
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	public static void showCurrentFreq(int index) {
		if (index != -1) {
			// freqListState is left with a single entry, for index, and the adapter is then told
			// to redraw.
			MainActivity.freqListState.clear();
			MainActivity.freqListState.put(index, 0);
			if (freqListAdapter != null) {
				freqListAdapter.notifyDataSetChanged();
				if (index == 0) {
					// For the first row the list is pinned to the top before the smooth scroll.
					listView.setSelectionFromTop(0, 0);
				}
				listView.smoothScrollToPosition(index);
			}
		} else {
			// An index of -1 means the frequency is not a preset, so nothing is marked.
			MainActivity.freqListState.clear();
		}
	}

	/**
	 * A single EditText is reused, so each long press overwrites its text before showing the
	 * dialog.
	 */
	private void createEditView() {
		editAlertDialog = new AlertDialog.Builder(this);
		editAlertDialog
				.setTitle(R.string.editName)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								String tempFreq = editText.getText().toString();
								// The row text is parsed and re-formatted to two decimals so it
								// matches the keys used by getData; the name is updated if one
								// exists for the band, otherwise added.
								if (myDB.isHave(df.format(Float.valueOf(freq)),
										MainActivity.bandString)) {
									myDB.updateFreqName(df.format(Float
											.valueOf(freq)), tempFreq);
								} else {
									myDB.addFreqName(
											df.format(Float.valueOf(freq)),
											tempFreq);
								}
								// The visible row and the adapter's data are both changed, so the
								// new name shows now and survives a redraw without reloading the
								// list.
								AllFreqListActivity.selectedFreqInfo.freqName
										.setText(editText.getText().toString());
								FreqListAdapter.mData.get(selectId).put(
										"freqName",
										editText.getText().toString());
							}
						}).setNegativeButton(R.string.back, null);
		editDialog = editAlertDialog.create();
	}
	
	public void HandleData(int[] data) {
		// Five entries are needed to read data[4]; frames whose data[3] is 0x8d, 0x8c, 0xdd or
		// 0xef are ignored.
		if (data == null || data.length < 5) {
			return;
		}
		switch (data[3]) {
		case 0x8d:
			break;
		case 0x8c:	
			break;
		case 0xdd:	
			break;
		case 0xef:	
			break;
		default:
			switch (data[4]) {
			case 0x00:
				// Eleven entries cover data[10], the highest index read.
				if (data.length < 11) {
					break;
				}
				int band = data[5];
				int freq_l = data[7];
				int freq_h = data[8];
				// Little-endian frequency, e.g. data[7]=186 and data[8]=39 give 39*256+186 =
				// 10170; indexOf returns -1 if it is not in the list.
				int freq = freq_h * 256 + freq_l;
				int presetIndex = MainActivity.tempList.indexOf(freq);
				// Only bands 0 and 3 move the highlight.
				if (band == 0) {
					showCurrentFreq(presetIndex);
				} else if (band == 3) {
					showCurrentFreq(presetIndex);
				}
				// Bit 0x20 selects short range and 0x10 stereo, e.g. data[10]=0x30 sets both.
				boolean isLoc = ((data[10] & 0x20) > 0);
				boolean isST = ((data[10] & 0x10) > 0);
				if (image_loc != null) {
					if (isLoc) {
						image_loc.setText(R.string.short_range);
					} else {
						image_loc.setText(R.string.long_range);
					}
				}
				if (image_st != null) {
					if (isST) {
						image_st.setText(R.string.stereo);
					} else {
						image_st.setText(R.string.mono);
					}
				}
				break;
			}
			break;
		}

	}

}
