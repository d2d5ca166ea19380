/*
 * Groups the widgets that show one frequency entry: four text views (number, frequency, HZ, name)
 * and one speaker image view. Each is public and also reachable through a matching getter and
 * setter.
 */
package com.lormevex.radio.model;

import android.widget.ImageView;
import android.widget.TextView;

public class FreqInfo {
	public TextView number;
	public TextView freq;
	public TextView HZ;
	public TextView freqName;
	public ImageView speaker;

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

	public TextView getHZ() {
		return HZ;
	}

	public void setHZ(TextView hZ) {
		// The parameter hZ differs from the field HZ only in case, so no this. qualifier is
		// needed.
		HZ = hZ;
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
}
