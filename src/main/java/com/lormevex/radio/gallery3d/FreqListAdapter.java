/*
 * Binds each map in the static mData list to a frequency row, reusing the FreqInfo holder stored
 * as the view's tag, and shows the speaker icon only where MainActivity.freqListState has an entry
 * for that position.
 */
package com.lormevex.radio.gallery3d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevex.radio.activity.MainActivity;
import com.lormevex.radio.activity.R;
import com.lormevex.radio.model.FreqInfo;

import java.util.HashMap;
import java.util.List;

// 自定义频率列表项适配器
public class FreqListAdapter extends BaseAdapter {
	// 布局填充器
	private LayoutInflater mInflater;

	public static List<HashMap<String, Object>> mData;

	public FreqListAdapter(Context context, List<HashMap<String, Object>> data) {
		mInflater = LayoutInflater.from(context); // 初始化
		mData = data;
	}

	public int getCount() {
		return mData.size(); // 返回频率列表项个数
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// 返回每个列表项View对象，每获得一个项执行一次
	public View getView(int position, View convertView, ViewGroup parent) {
		FreqInfo freqInfo;
		// A new row inflates the layout and caches its five views in a FreqInfo tag; a recycled
		// row reuses them, so every field is reset below.
		if (convertView == null) {
			freqInfo = new FreqInfo();
			convertView = mInflater.inflate(R.layout.freqlistview, null);
			freqInfo.number = (TextView) convertView.findViewById(R.id.number);
			freqInfo.freq = (TextView) convertView.findViewById(R.id.freqListText);
			freqInfo.HZ = (TextView) convertView.findViewById(R.id.amfmtext);
			freqInfo.freqName = (TextView) convertView.findViewById(R.id.freqName);
			freqInfo.speaker = (ImageView) convertView.findViewById(R.id.speakerIoc);
			convertView.setTag(freqInfo);
		} else {
			freqInfo = (FreqInfo) convertView.getTag();
		}

		// Each map needs the keys number, freq, HZ, freqName and image; a missing key makes
		// toString throw NullPointerException, and image must hold an Integer drawable id.
		freqInfo.number.setText(mData.get(position).get("number").toString()); // 序号
		freqInfo.freq.setText(mData.get(position).get("freq").toString()); // 频率
		freqInfo.HZ.setText(mData.get(position).get("HZ").toString()); // 频率单位
		freqInfo.freqName.setText(mData.get(position).get("freqName").toString()); // 电台名
		freqInfo.speaker.setImageResource((Integer) mData.get(position).get("image"));// 播放图标

		// Only whether an entry exists matters, not its value; INVISIBLE keeps the icon's space so
		// the text does not shift.
		Integer temp = MainActivity.freqListState.get(position);
		if (temp == null) {
			freqInfo.speaker.setVisibility(View.INVISIBLE);
		} else {
			freqInfo.speaker.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
