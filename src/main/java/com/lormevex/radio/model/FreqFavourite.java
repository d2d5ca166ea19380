/*
 * Groups the widgets that show one favourite frequency: three image views (speaker, edit, delete)
 * and three text views (number, frequency, name). Each field is public and also has a plain getter
 * and setter, so both ways of access touch the same reference. Nothing here creates or fills the
 * views.
 */
package com.lormevex.radio.model;

import android.widget.ImageView;
import android.widget.TextView;

public class FreqFavourite {
	public ImageView speaker;
	public ImageView edit;
	public ImageView delete;
	public TextView number;
	public TextView freq;
	public TextView freqName;

	public TextView getNumber() {
		return number;
	}

	public void setNumber(TextView number) {
		this.number = number;
	}

	public TextView getFreq() {
		return freq;
	}

	public void setFreq(TextView freq) {
		this.freq = freq;
	}

	public TextView getFreqName() {
		return freqName;
	}

	public void setFreqName(TextView freqName) {
		this.freqName = freqName;
	}

	public ImageView getSpeaker() {
		return speaker;
	}

	public void setSpeaker(ImageView speaker) {
		this.speaker = speaker;
	}

	public ImageView getEdit() {
		return edit;
	}

	public void setEdit(ImageView edit) {
		this.edit = edit;
	}

	public ImageView getDelete() {
		return delete;
	}

	public void setDelete(ImageView delete) {
		this.delete = delete;
	}

}
