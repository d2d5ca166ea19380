/*
 * Fills gallery cells from an array of integer frequencies, highlighting the one whose page and
 * position match MainActivity.currSelectChannel. The upper label shows a name saved in the "radio"
 * preferences under the raw integer frequency, or else the frequency with its unit. The lower
 * label comes from a database lookup keyed by the frequency formatted to two decimals.
 */
package com.lormevex.radio.gallery3d;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevex.radio.activity.MainActivity;
import com.lormevex.radio.activity.R;
import com.lormevex.radio.sql.MySqliteDatabase;

import java.text.DecimalFormat;

// 自定义适配器类
public class ImageAdapter3D extends BaseAdapter {
	int mGalleryItemBackground;
	// 上下文
	private MainActivity mContext;
	// 电台频率
	private Integer[] mFreqs;
	private LayoutInflater inflater;
	private MySqliteDatabase myDB;

	// 选中时点的页坐标和位置坐标
	int selectPageIndex = -1;
	int selectPosition = -1;

	private int mCurrPageIndex;
	DecimalFormat df = new DecimalFormat("#.00");

	// 自定义适配器构造器
	public ImageAdapter3D(MainActivity c, Integer[] freqs) {
		mFreqs = freqs;
		mContext = c;
		myDB = new MySqliteDatabase(c);
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 返回频率的数量
	public int getCount() {
		return mFreqs.length;
	}

	// 返回选中项的位置
	public Object getItem(int position) {
		return position;
	}

	// 返回选中项的ID
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.galleyview, null);
		}

		TextView freqText = (TextView) convertView.findViewById(R.id.freqText);
		TextView hzText = (TextView) convertView.findViewById(R.id.hzText);
		TextView freqName = (TextView) convertView.findViewById(R.id.name);

		// The value has the form page_position; when it is absent the fields keep their earlier
		// values, which start at -1 and so match no cell.
		String currPageIndex_position = MainActivity.currSelectChannel.get("selectPosition");
		if (currPageIndex_position != null) {
			selectPageIndex = Integer.parseInt(currPageIndex_position.split("_")[0]);
			selectPosition = Integer.parseInt(currPageIndex_position.split("_")[1]);
		}

		if (selectPosition == position && mContext.currentPageIndex == selectPageIndex) {
			convertView.setBackgroundResource(R.drawable.channel_item_fouced);
		} else {
			convertView.setBackgroundResource(R.drawable.channel_item_normal);
		}

		// 设置电台频率
		String freqStr;
		if (MainActivity.bandString.equals("FM")) {
			// FM values are stored in hundredths, so 10170 becomes 101.7; AM values are shown as
			// they are.
			freqStr = String.valueOf((float) mFreqs[position] / 100);
		} else {
			freqStr = String.valueOf(mFreqs[position]);
		}

		SharedPreferences sharedPreferences = mContext.getSharedPreferences("radio", Activity.MODE_PRIVATE);
		String tempName = sharedPreferences.getString(String.valueOf(mFreqs[position]), "").trim();

		// 如果电台名存在则显示电台名，否则显示电台频率
		if (!"".equals(tempName)) {
			freqText.setText(tempName);
			hzText.setText("");
		} else {
			freqText.setText(freqStr);// 设置频率
			if (MainActivity.bandString.equals("FM")) {
				hzText.setText("MHz");
			} else {
				hzText.setText("KHz");
			}
		}

		// 设置电台名
		tempName = myDB.findFreqNameByFreq(df.format(Float.valueOf(freqStr)));
		freqName.setText(tempName);

		return convertView;
	}

	// 获取缩放比例
	public float getScale(boolean focused, int offset) {
		// Halves the scale for each step from the centre: offset 0 gives 1, ±1 gives 0.5, ±2 gives
		// 0.25, and the result is always positive.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

	private Resources getResources() {
		return null;
	}
}
