/*
 * Shared constants for the radio code: log tags and debug switches, MCU message codes, and pixel
 * offsets for laying out channel and channel-store buttons. Everything is final except temp, which
 * is a mutable static.
 */
package com.lormevex.radio.content;

public class RadioContent {

    public static final String TAG = "fm";
    /**
     * Resolves to "fm.read", so read-thread logs share TAG as their prefix.
     */
    public static final String TAG_READ_THREAD = TAG + ".read";
    
    public static final boolean DEBUG = true;
    /**
     * The && true makes this always equal DEBUG, so turning DEBUG off also turns this off.
     */
    public static final boolean DEBUG_READ_THREAD = DEBUG && true;
    
    /*
     * MCU常量定义
     */
    public static final int MCU_AUDIO_CFM_0x89 = 0x89;
	public static final int MCU_RADIO_INFO_CFM = 0x8f;
	public static final int MCU_RADIO_INFO_IND = 0x90;
	public static final int MCU_SETTINGS_CFM = 0x99;

	
	/*
	 * 频道布局常量定义
	 */
	public static final int CHANNEL_OFFSET_X = 160;	
	public static final int CHANNEL_OFFSET_Y = 47;
	
	public static final int CHANNEL_BASE_X = 23;
	public static final int CHANNEL_BASE_Y = 29;
	
	public static final int CHANNEL_MOVE_OFFSET_X = 160;
	
	/**
	 * Not final, so any code can change this value and every reader sees the change.
	 */
	public static int temp = 1;
	
	/*
	 * 频道存储按钮布局常量定义
	 */
	public static final int CHANNEL_STORE_Y1 = -1;
	public static final int CHANNEL_STORE_Y2 = 59;
	public static final int CHANNEL_STORE_Y3 = 119;
	public static final int CHANNEL_STORE_X = 35;
	public static final int CHANNEL_STORE_OFFSET_Y = 62;
	public static final int CHANNEL_STORE_OFFSET_X = 130;
}
