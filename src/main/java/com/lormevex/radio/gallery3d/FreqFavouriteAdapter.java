/*
 * Shows the favourite stations as list rows and lets each row's edit and delete icons open shared
 * dialogs that change both the list data and the database. A click stores the row position, and
 * for edit the row's frequency, in static fields, then shows a dialog built once in the
 * constructor. The dialog's OK handler reads those fields, writes to MySqliteDatabase, updates
 * mData and refreshes the list. Play marks live in MainActivity.favouriteState, keyed by row
 * position.
 */
package com.lormevex.radio.gallery3d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevex.radio.activity.MainActivity;
import com.lormevex.radio.activity.R;
import com.lormevex.radio.model.FreqFavourite;
import com.lormevex.radio.sql.MySqliteDatabase;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class FreqFavouriteAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private static EditText editName;
	public static List<HashMap<String, Object>> mData;
	public static Dialog editFavouriteDialog, deleteDialog;
	private MySqliteDatabase myDB;
	/**
	 * Frequency of the row last clicked, shared by the click handlers and both dialogs' OK
	 * handlers, which read it only after a click has stored it.
	 */
	private static String freq = "";
	DecimalFormat df = new DecimalFormat("#.00 ");

	/**
	 * Row position of the last edit or delete click; the dialog OK handlers use it to find the row
	 * in mData, so it must be set before they run.
	 */
	private static int index;

	/**
	 * Because the data, dialog and edit-field members are static, constructing another adapter
	 * replaces them for every instance, and the dialogs are rebuilt around the new context.
	 */
	public FreqFavouriteAdapter(Context context, List<HashMap<String, Object>> data) {
		mInflater = LayoutInflater.from(context); // 初始化
		mData = data;
		myDB = new MySqliteDatabase(context);
		mContext = context;
		editName = new EditText(mContext);
		createEditFreqNameDialog();
		createDeleteDialog();
	}

	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the position itself, not the row map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FreqFavourite freqFavourite = new FreqFavourite();

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.freqfavouriteview, null);
			// 得到序号、频率、电台名、播放、编辑和删除等6个组件对象
			freqFavourite.number = (TextView) convertView.findViewById(R.id.favourite_number);
			freqFavourite.freq = (TextView) convertView.findViewById(R.id.favourite_freq);
			freqFavourite.freqName = (TextView) convertView.findViewById(R.id.favourite_name);

			freqFavourite.speaker = (ImageView) convertView.findViewById(R.id.favourite_speaker);
			freqFavourite.edit = (ImageView) convertView.findViewById(R.id.favourite_edit);
			freqFavourite.delete = (ImageView) convertView.findViewById(R.id.favourite_delete);

			// 将组件集传递给convertView
			convertView.setTag(freqFavourite);
		} else {
			// 否则，就从已经存在的ConverView中得到组件集
			freqFavourite = (FreqFavourite) convertView.getTag();
		}

		// 设置收藏列表的项
		freqFavourite.number.setText(String.valueOf(position + 1));
		freqFavourite.freq.setText(mData.get(position).get("freq").toString());
		freqFavourite.freqName.setText(mData.get(position).get("freqname").toString());

		// 播放按钮
		freqFavourite.speaker.setImageResource(R.drawable.speaker);
		// Only the presence of an entry for this position counts, so a stored false still shows
		// the speaker; INVISIBLE keeps its space so the row layout does not shift.
		Boolean temp = MainActivity.favouriteState.get(position);
		if (temp == null) {
			freqFavourite.speaker.setVisibility(View.INVISIBLE);
		} else {
			freqFavourite.speaker.setVisibility(View.VISIBLE);
		}

		// 编辑按钮
		freqFavourite.edit.setImageResource(R.drawable.favourite_edit);
		// The position is stored on the recycled view at each bind, so the listener reads the row
		// the view currently shows.
		freqFavourite.edit.setTag(position);
		freqFavourite.edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tempName = mData.get(Integer.parseInt(v.getTag().toString())).get("freqname").toString();
				freq = mData.get(Integer.parseInt(v.getTag().toString())).get("freq").toString();
				index = Integer.parseInt(v.getTag().toString());

				editName.setText(tempName);
				editName.setSelection(tempName.length());

				editFavouriteDialog.show();
			}
		});

		// 删除按钮
		freqFavourite.delete.setImageResource(R.drawable.favourite_delete);
		freqFavourite.delete.setTag(position);
		freqFavourite.delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				index = Integer.parseInt(v.getTag().toString());
				deleteDialog.show();
			}
		});

		return convertView;
	}

	private void createEditFreqNameDialog() {
		editFavouriteDialog = new AlertDialog.Builder(mContext).setTitle(R.string.editName).setView(editName)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Updates the name if the frequency is already stored for the current
						// band, otherwise inserts it; either way the in-memory row is then changed
						// to match.
						if (myDB.isHave(freq, MainActivity.bandString)) {
							myDB.updateFreqName(freq, editName.getText().toString());
						} else {
							myDB.addFreqName(freq, editName.getText().toString());
						}
                        //修改ListView
						mData.get(index).put("freqname", editName.getText().toString());
						notifyDataSetChanged();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
	}

	private void createDeleteDialog() {
		deleteDialog = new AlertDialog.Builder(mContext).setTitle(R.string.warn).setMessage(R.string.delete_freq)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The frequency must be read before the row is removed, since after
						// removal index points at the next row.
						freq = mData.get(index).get("freq").toString();
						mData.remove(index);
						myDB.deleteFavouriteFreq(freq);
						// If the deleted row carried a play mark, all marks are dropped; marks on
						// later rows move up one place with their rows.
						if (MainActivity.favouriteState.get(index) != null) {
							MainActivity.favouriteState.clear();
						}
						// After the removal the old last index equals the new size, so with 4 rows
						// and index 1 the loop visits 2 and 3, moving their marks to 1 and 2.
						for (int i = index + 1; i <= mData.size(); i++) {
							Boolean mark = MainActivity.favouriteState.remove(i);
							if (mark != null) {
								MainActivity.favouriteState.put(i - 1, mark);
							}
						}
						// 通知列表数据改变
						notifyDataSetChanged();

						// The empty-list label follows the database count for the current band,
						// not the size of mData.
						if (myDB.getFavouriteList(MainActivity.bandString).size() == 0) {
							MainActivity.tv_noFavourite.setVisibility(View.VISIBLE);
						} else {
							MainActivity.tv_noFavourite.setVisibility(View.GONE);
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
	}
}
