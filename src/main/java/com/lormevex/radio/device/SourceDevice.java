/*
 * Sends a single source-select command (command byte 0x06) to the microcontroller. It uses the
 * same broadcast action, extra key and frame layout as RadioDevice.
 */
package com.lormevex.radio.device;

import android.content.Context;
import android.content.Intent;

public class SourceDevice {

	public static final String SERIAL_MCU_ACTION = "com.lormevex.device.McuWriteUart"; 
	public static final String SERIAL_MCU_DATA = "McuWriteData"; 
	private Context m_context = null;
	
    public SourceDevice(Context context) {
        m_context = context;
    }
    
    public void SendDataToBroadCast(int[] value) {
    	if (m_context != null) {
			Intent mIntent = new Intent();
			mIntent.setAction(SERIAL_MCU_ACTION);
			mIntent.putExtra(SERIAL_MCU_DATA, value);
			m_context.sendBroadcast(mIntent);
		}
    }
    

    public void EnterSource(int source) {
    	int []data = new int[7];
    	data[0] = 0x5a;
    	data[1] = 0xa5;
    	data[2] = 0x04;
    	data[3] = 0x06;
    	data[4] = source;
    	// The source value is sent twice and counted twice in the checksum. For source 5 that
    	// gives 0-4-6-5-5 = -20.
    	data[5] =source;
    	data[6] = 0 - data[2] - data[3] - data[4] - data[5];
    	SendDataToBroadCast(data);
    }
}
