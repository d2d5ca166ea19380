/*
 * Builds fixed command frames for a microcontroller and hands each one to sendDataToBroadCast,
 * which puts the int array in a broadcast Intent under SERIAL_MCU_ACTION. Every frame starts 0x5a,
 * 0xa5, then a length byte that counts the elements after it, checksum included. Next come a
 * command byte (0x03, 0x06, 0x0c or 0x0f here) and usually a sub-command byte. The last element is
 * the negated sum of everything from the length byte on, so those elements add up to zero. Slots
 * the code never assigns stay 0 and still count in both length and checksum. Frequencies go out
 * low byte first.
 */
package com.lormevex.radio.device;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RadioDevice {

	public static final String SERIAL_MCU_ACTION = "com.lormevex.device.McuWriteUart"; 
	public static final String SERIAL_MCU_DATA = "McuWriteData"; 
	/**
	 * With a null context no frame is ever sent.
	 */
	private Context m_context = null;
	
    public RadioDevice(Context context) {
        m_context = context;
    }
    
    /**
     * Sends nothing, and raises no error, when the context is null. The array is sent as ints, not
     * bytes, so negative checksums go out as negative ints.
     */
    public void sendDataToBroadCast(int[] value) {
    	if (m_context != null) {
			Intent mIntent = new Intent();
			mIntent.setAction(SERIAL_MCU_ACTION);
			mIntent.putExtra(SERIAL_MCU_DATA, value);
			m_context.sendBroadcast(mIntent);
		}
    	
    }
    

    /*
     * 进入收音机
     */
    public void getFMSource(){
    	int []data = new int[7];
    	data[0] = 0x5a;
    	data[1] = 0xa5;
    	data[2] = 0x04;
    	data[3] = 0x06;
    	data[4] = 0x05;
    	data[5] =0x08;
    	// Works out to 0-4-6-5-8 = -23.
    	data[6] = 0 - data[2] - data[3] - data[4] - data[5];
    	sendDataToBroadCast(data);
    }
    public void exit(){
    	int []data = new int[8];
    	data[0] = 0x5a;
    	data[1] = 0xa5;
    	data[2] = 0x05;
    	data[3] = 0x03;
    	// data[4] and data[5] are never set, so they go out as 0 and add nothing to the checksum.
    	data[6] =0x01;
    	data[7] = 0 - data[2] - data[3] - data[4] - data[5]-data[6];
    	sendDataToBroadCast(data);
    }
    
    public void getCurrentInfo(){
    	int []data = new int[6];
    	data[0] = 0x5a;
    	data[1] = 0xa5;
    	data[2] = 0x03;
    	data[3] = 0x0f;
    	// data[4] stays 0, so the checksum is 0-3-15 = -18.
    	data[5]= 0 - data[2] - data[3] - data[4];
    	sendDataToBroadCast(data);
    }
    public void setBand(){
    	int []data = new int[6];
    	data[0] = 0x5a;
    	data[1] = 0xa5;
    	data[2] = 0x03;
    	data[3] = 0x0c;
    	// Produces exactly the same six elements as bandTurn.
    	data[5]= 0 - data[2] - data[3] - data[4];
    	sendDataToBroadCast(data);
    }
    public void setFmFreq(int freq){
    	int[] data = new int[8];
    	data[0] = 0x5a;
    	data[1] = 0xa5;
    	data[2] = 0x05;
    	data[3] = 0x0c;
    	// The leading zero makes this an octal literal. Its value is 7, the same command byte the
    	// FM branch of playFreq sends.
    	data[4] = 07;
    	// For freq 10150, the low byte is 166 and the high byte is 39, giving a checksum of
    	// 0-5-12-7-166-39 = -229. Neither byte is masked, so the high byte only fits in one byte
    	// below 65536.
    	data[5]= freq%256;
    	data[6] = freq/256;
    	data[7]= 0 - data[2] - data[3] - data[4] - data[5]-data[6];
    	sendDataToBroadCast(data);
    }
    public void setAmFreq(int freq){
    	int[] data = new int[8];
    	data[0] = 0x5a;
    	data[1] = 0xa5;
    	data[2] = 0x05;
    	data[3] = 0x0c;
    	// Differs from setFmFreq only in this sub-command. It matches the AM branch of both
    	// playFreq overloads.
    	data[4] = 0x08;
    	data[5]= freq%256;
    	data[6] = freq/256;
    	data[7]= 0 - data[2] - data[3] - data[4] - data[5]-data[6];
    	sendDataToBroadCast(data);
    }
    public void tuneUp(){
    	int []data = new int[6];
    	data[0] = 0x5a;
    	data[1] = 0xa5;
    	data[2] = 0x03;
    	data[3] = 0x0c;
    	// tuneUp, tuneDown, seekUp, seekDown, searchAll, presetScan, locOff and stOff build the
    	// same 0x0c frame and differ only in this sub-command byte.
    	data[4] = 0x01;
    	data[5]= 0 - data[2] - data[3] - data[4];
    	sendDataToBroadCast(data);
    }
    public void tuneDown(){
    	int []data = new int[6];
    	data[0] = 0x5a;
    	data[1] = 0xa5;
    	data[2] = 0x03;
    	data[3] = 0x0c;
    	data[4] = 0x02;
    	data[5]= 0 - data[2] - data[3] - data[4];
    	sendDataToBroadCast(data);
    }
    
    public void updateChannel(int position, String currBand, int freq) {
		
		// convertMcuData returns the high byte first and the low byte second. The frame below
		// swaps them back to low-then-high order.
		int[] mcuChannel = convertMcuData(currBand, freq);
		Log.d("FM", "updateChannel=" + mcuChannel[0] + "_" + mcuChannel[1] + "_" + position);
		
		int []data = new int[9];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x06;
        data[3] = 0x0c;
        data[4] = 0x09;
        data[5]= mcuChannel[1];
        data[6] = mcuChannel[0];
        data[7] = position;
        // Only this frame masks its checksum into 0..255. For freq 10150 and position 3:
        // 0-6-12-9-166-39-3 = -235, and -235 & 0xff = 21.
        data[8] = (0 - data[2] - data[3] - data[4] - data[5]-data[6] - data[7]) & 0xff;
        sendDataToBroadCast(data);
	}
    public void seekUp(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0c;
        data[4] = 0x03;
        data[5]= 0 - data[2] - data[3] - data[4];
        sendDataToBroadCast(data);
    }
    public void seekDown(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0c;
        data[4] = 0x04;
        data[5]= 0 - data[2] - data[3] - data[4];
        sendDataToBroadCast(data);
    }
    public void presetScan(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0c;
        data[4] = 0x0c;
        data[5]= 0 - data[2] - data[3] - data[4];
        sendDataToBroadCast(data);
    }
    public void searchAll(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0c;
        data[4] = 0x05;
        data[5]= 0 - data[2] - data[3] - data[4];
        sendDataToBroadCast(data);
    }
    public void PresetLoad(int preset){
    	int []data = new int[7];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x04;
        data[3] = 0x0c;
        data[4] = 0x0a;
        // The preset number goes out unchanged and is included in the checksum.
        data[5] = preset;
        data[6]= 0 - data[2] - data[3] - data[4]-data[5];
        sendDataToBroadCast(data);
    }
    public void presetSave(int preset){
    	int []data = new int[7];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x04;
        data[3] = 0x0c;
        // Uses sub-command 0x09, the same as updateChannel, but carries only a preset and no
        // frequency.
        data[4] = 0x09;
        data[5] = preset;
        data[6]= 0 - data[2] - data[3] - data[4]-data[5];
        sendDataToBroadCast(data);
    }
    /*
     * LocOFF/LocON
     */
    public void locOff(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0c;
        data[4] = 0x0b;
        data[5]= 0 - data[2] - data[3] - data[4];
        sendDataToBroadCast(data);
    }
    /*
     * ST OFF/ON
     */
    public void stOff(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0c;
        data[4] = 0x1a;
        data[5]= 0 - data[2] - data[3] - data[4];
        sendDataToBroadCast(data);
    }
    /*
     * 播放指定频率
     */
    public void playFreq(String currBand,String frequency){
    	// A non-numeric string makes parseFloat throw NumberFormatException, and a null one makes
    	// it throw NullPointerException, so nothing is sent in either case.
    	float rate = Float.parseFloat(frequency);
    	// The comparison is case-sensitive. Any band other than exactly "FM", "fm" included, takes
    	// the AM branch, and a null band throws.
    	if(currBand.equals("FM")){
    		// The string is treated as MHz, and the cast truncates toward zero. For "101.5" the
    		// result is 10150, which then splits into 166 and 39.
    		int freq = (int)(rate*100);
    		int l = freq%256;
    		int h = freq/256;
    		int []data = new int[8];
            data[0] = 0x5a;
            data[1] = 0xa5;
            data[2] = 0x05;
            data[3] = 0x0c;
            data[4] = 0x07;
            data[5] = l;
            data[6] = h;
            data[7] = 0 - data[2] - data[3] - data[4] - data[5]-data[6];
            sendDataToBroadCast(data);
    	}else{
    		// The string is used as-is, truncated to a whole number. For "1008" the bytes are 240
    		// and 3.
    		int freq = (int) rate;
    		int l = freq%256;
    		int h = freq/256;
    		int []data = new int[8];
            data[0] = 0x5a;
            data[1] = 0xa5;
            data[2] = 0x05;
            data[3] = 0x0c;
            data[4] = 0x08;
            data[5] = l;
            data[6] = h;
            data[7] = 0 - data[2] - data[3] - data[4] - data[5]-data[6];
            sendDataToBroadCast(data);
    	}
    }
    
    private int[] convertMcuData(String currBand, int freq) {
		int[] mcuChannel = new int[2];
		try {
	
			// Integer division and remainder cannot throw NumberFormatException, so the catch
			// below never runs. For freq 10150 the result is {39, 166}.
			mcuChannel[0] = (freq) / 256;
			mcuChannel[1] = (freq) % 256;
		} catch (NumberFormatException e) {			
			e.printStackTrace();
		}		
		return mcuChannel;
	}
    /**
     * Same frames as the String overload, but freq is already in the units sent. FM sends
     * sub-command 0x07 and every other band sends 0x08.
     */
    public void playFreq(String bandString,int freq){
    	if(bandString.equals("FM")){
    		int l = freq%256;
    		int h = freq/256;
    		int []data = new int[8];
            data[0] = 0x5a;
            data[1] = 0xa5;
            data[2] = 0x05;
            data[3] = 0x0c;
            data[4] = 0x07;
            data[5] = l;
            data[6] = h;
            data[7] = 0 - data[2] - data[3] - data[4] - data[5]-data[6];
            sendDataToBroadCast(data);
    	}else{
    		int l = freq%256;
    		int h = freq/256;
    		int []data = new int[8];
            data[0] = 0x5a;
            data[1] = 0xa5;
            data[2] = 0x05;
            data[3] = 0x0c;
            data[4] = 0x08;
            data[5] = l;
            data[6] = h;
            data[7] = 0 - data[2] - data[3] - data[4] - data[5]-data[6];
            sendDataToBroadCast(data);
    	}
    }
    /*
     * 波段FM/AM转换
     */
    public void bandTurn(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0c;
        // data[4] is left at 0, so the checksum is 0-3-12 = -15.
        data[5]= 0 - data[2] - data[3] - data[4] ;
        sendDataToBroadCast(data);
    }
    /*
     * 获取指定波段收藏列表
     */
    public void getFreqList(){
    	// The 0x0f queries (getCurrentInfo, getFreqList, getAmFreqList, getFmFreqList, getRDSInfo)
    	// differ only in this sub-command byte.
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0f;
        data[4] = 0x01;
        data[5]= 0 - data[2] - data[3] - data[4] ;
        sendDataToBroadCast(data);
    }
    public void getAmFreqList(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0f;
        data[4] = 0x05;
        data[5]= 0 - data[2] - data[3] - data[4] ;
        sendDataToBroadCast(data);
    }
    public void getFmFreqList(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0f;
        data[4] = 0x06;
        data[5]= 0 - data[2] - data[3] - data[4] ;
        sendDataToBroadCast(data);
    }
    /*
     * 点击按键时，显示按键声
     */
    public void displayKeySound(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0c;
        data[4] = 0xa5;
        // 0xa5 is the sub-command here, giving 0-3-12-165 = -180.
        data[5]= 0 - data[2] - data[3] - data[4] ;
        sendDataToBroadCast(data);
    }
    public void getRDSInfo(){
    	int []data = new int[6];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x03;
        data[3] = 0x0f;
        data[4] = 0x02;
        data[5]= 0 - data[2] - data[3] - data[4] ;
        sendDataToBroadCast(data);
    }
    /*
     * 打开PTY
     */
    public void openPTY(){
    	int []data = new int[7];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x04;
        data[3] = 0x0c;
        data[4] = 0x17;
        // The on/off pairs for PTY, AF and TA share their sub-command and differ only in this
        // flag: 0x01 for on, 0 left by default for off.
        data[5] = 0x01;
        data[6]= 0 - data[2] - data[3] - data[4] -data[5];
        sendDataToBroadCast(data);
    }
    public void offPTY(){
    	int []data = new int[7];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x04;
        data[3] = 0x0c;
        data[4] = 0x17;
        // data[5] stays 0, which is the only difference from openPTY.
        data[6]= 0 - data[2] - data[3] - data[4] -data[5];
        sendDataToBroadCast(data);
    }
    /*
     * 打开AF
     */
    public void openAF(){
    	int []data = new int[7];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x04;
        data[3] = 0x0c;
        data[4] = 0x12;
        data[5] = 0x01;
        data[6]= 0 - data[2] - data[3] - data[4] -data[5];
        sendDataToBroadCast(data);
    }
    public void offAF(){
    	int []data = new int[7];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x04;
        data[3] = 0x0c;
        data[4] = 0x12;
        // As with offPTY, the unset data[5] = 0 is the only difference from openAF.
        data[6]= 0 - data[2] - data[3] - data[4] -data[5];
        sendDataToBroadCast(data);
    }
    /*
     * 打开TA
     */
    public void openTA(){
    	int []data = new int[7];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x04;
        data[3] = 0x0c;
        data[4] = 0x11;
        data[5] = 0x01;
        data[6]= 0 - data[2] - data[3] - data[4] -data[5];
        sendDataToBroadCast(data);
    }
    public void offTA(){
    	int []data = new int[7];
        data[0] = 0x5a;
        data[1] = 0xa5;
        data[2] = 0x04;
        data[3] = 0x0c;
        data[4] = 0x11;
        // The unset data[5] = 0 is the only difference from openTA.
        data[6]= 0 - data[2] - data[3] - data[4] -data[5];
        sendDataToBroadCast(data);
    }
}
