/*
 * When RadioContent.temp is 1, takes the McuReadData int array from a broadcast and decodes it.
 * With data[3] outside the listed codes, data[4] 0x02 yields an eight-character station name and a
 * frequency, and 0x03 yields 64 characters of radio text.
 */
package com.lormevex.radio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormevex.radio.content.RadioContent;

public class Receiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		if(RadioContent.temp==1){
    		int[] data = intent.getIntArrayExtra("McuReadData");
    		if (data == null) {
    			return;
    		}
    		HandleData(data);	    		
    	}	    	
	}
	
	public void HandleData(int[] data) {
		// Six entries cover data[5], the highest index read before the longer checks.
		if (data == null || data.length < 6) {
			return;
		}
		switch (data[3]) {
		case 0x8c:
		case 0x9f:
			break;
		case 0x8d:
			switch (data[5]) {
			default:
				break;
			}
			break;
		case 0xdd:
			switch (data[4]) {
			default:
				break;
			}
			break;
		case 0xef:
			switch (data[4]) {
			default:
				break;
			}
			break;
		default:
			switch (data[4]) {
			case 0x02:
				// eight characters of station name followed by the frequency
				if (data.length < 17) {
					// Seventeen entries cover data[16], the high byte of the frequency.
					break;
				}
				StringBuffer sb = new StringBuffer();
				sb.append((char) data[5]).append((char) data[6]).append((char) data[7])
						.append((char) data[8]).append((char) data[9])
						.append((char) data[10]).append((char) data[11])
						.append((char) data[12]);
				String stationName = sb.toString();
				// The low byte is data[15] and the high byte data[16], e.g. 186 and 39 give 10170.
				int stationFreq = data[16] * 256 + data[15];
				break;
			case 0x03:
				// 64 characters of radio text
				if (data.length < 69) {
					// Sixty-nine entries cover data[68], the last of the 64 characters starting at
					// data[5].
					break;
				}
				String text = "";
				for (int i = 0; i < 64; i++) {
					text = text + (char) data[i + 5];
				}
				break;
			default:
				break;
			}
			break;
		}
	}
}
