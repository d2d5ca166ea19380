/*
 * A stand-in for the car's MCU, which is not here. It answers the radio app's frames
 * (com.lormevex.device.McuWriteUart) with frames of its own (com.lormevex.device.McuReadUartToRadio),
 * from a small tuner state and the stations on the air that it is handed. It serves the start only.
 */
package mcu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

public class McuStandIn extends BroadcastReceiver {
	public static final int FM = 0, AM = 3;
	private static final int ANSWER = 0x8f;

	/** A station on the air: for FM also an eight-character name, a programme type and a radio text. */
	public static class Station {
		final int band, freq, type;
		final String name, text;

		public Station(int band, int freq, String name, int type, String text) {
			this.band = band;
			this.freq = freq;
			this.name = name;
			this.type = type;
			this.text = text;
		}
	}

	private final Context context;
	private final List<Station> air;
	private int band = FM;
	private final int[] freq = new int[4];
	private final int[][] presets = new int[4][18];
	private boolean loc, st = true, pty, af, ta;

	public McuStandIn(Context context, List<Station> air) {
		this.context = context;
		this.air = air;
		freq[FM] = 8750;
		freq[AM] = 531;
		storePresets(FM);
		storePresets(AM);
	}

	public void register() {
		context.registerReceiver(this, new IntentFilter("com.lormevex.device.McuWriteUart"));
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		int[] f = intent.getIntArrayExtra("McuWriteData");
		if (f == null || f.length < 6) {
			return;
		}
		if (f[3] == 0x0f) {
			if (f[4] == 0) {
				currentInfo(0);
			} else if (f[4] == 1) {
				list();
			} else if (f[4] == 2) {
				rds();
			}
		} else if (f[3] == 0x0c) {
			order(f);
		}
	}

	private void order(int[] f) {
		switch (f[4]) {
		case 0:
			band = band == FM ? AM : FM;
			currentInfo(0);
			list();
			rds();
			break;
		case 1:
		case 2:
			tune(f[4] == 1 ? 1 : -1);
			break;
		case 3:
		case 4:
			seek(f[4] == 3 ? 1 : -1);
			break;
		case 5:
		case 0x0c:
			send(0xEF, 7);
			currentInfo(0x08);
			storePresets(band);
			list();
			send(0xEF, 6);
			currentInfo(0);
			break;
		case 7:
		case 8:
			band = f[4] == 7 ? FM : AM;
			tuneTo(f[5] + f[6] * 256);
			break;
		case 9:
			if (f[7] >= 0 && f[7] < 18) {
				presets[band][f[7]] = f[5] + f[6] * 256;
			}
			list();
			break;
		case 0x0b:
			loc = !loc;
			currentInfo(0);
			break;
		case 0x1a:
			st = !st;
			currentInfo(0);
			send(0xDD, st ? 1 : 0);
			break;
		case 0x11:
			ta = f[5] == 1;
			rdsState();
			break;
		case 0x12:
			af = f[5] == 1;
			rdsState();
			break;
		case 0x17:
			pty = f[5] == 1;
			rdsState();
			break;
		default:
			break;
		}
	}

	private int low() {
		return band == FM ? 8750 : 522;
	}

	private int high() {
		return band == FM ? 10800 : 1620;
	}

	private void tune(int direction) {
		int step = band == FM ? 10 : 9;
		int next = freq[band] + direction * step;
		tuneTo(next > high() ? low() : next < low() ? high() : next);
	}

	private void seek(int direction) {
		Station best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (Station s : air) {
			if (s.band != band || s.freq == freq[band]) {
				continue;
			}
			int distance = Math.floorMod((s.freq - freq[band]) * direction, high() - low() + 1);
			if (distance < bestDistance) {
				best = s;
				bestDistance = distance;
			}
		}
		if (best != null) {
			tuneTo(best.freq);
		}
	}

	private void tuneTo(int f) {
		freq[band] = f;
		currentInfo(0);
		rds();
	}

	private void storePresets(int b) {
		presets[b] = new int[18];
		int n = 0;
		for (Station s : air) {
			if (s.band == b && n < 18) {
				presets[b][n++] = s.freq;
			}
		}
	}

	private Station onAir() {
		for (Station s : air) {
			if (s.band == band && s.freq == freq[band]) {
				return s;
			}
		}
		return null;
	}

	private void currentInfo(int busy) {
		int flags = (loc ? 0x20 : 0) | (st ? 0x10 : 0) | busy;
		send(ANSWER, 0, band, 0, freq[band] % 256, freq[band] / 256, 0, flags);
	}

	private void list() {
		int[] data = new int[2 + 3 * 14];
		for (int i = 0; i < 18; i++) {
			int at = 2 + (i / 6) * 14 + (i % 6) * 2;
			data[at] = presets[band][i] % 256;
			data[at + 1] = presets[band][i] / 256;
		}
		send(ANSWER, band == FM ? 1 : 5, data);
	}

	private void rdsState() {
		send(0x9F, 2, band == FM ? 1 : 0, pty ? 1 : 0, af ? 1 : 0, ta ? 1 : 0);
	}

	private void rds() {
		rdsState();
		Station s = onAir();
		if (band != FM || s == null || s.name == null) {
			return;
		}
		int[] name = new int[12];
		for (int i = 0; i < 8; i++) {
			name[i] = i < s.name.length() ? s.name.charAt(i) : ' ';
		}
		name[9] = (s.type & 0x1f) | (ta ? 1 << 5 : 0) | 1 << 6;
		name[10] = s.freq % 256;
		name[11] = s.freq / 256;
		send(ANSWER, 2, name);
		int[] text = new int[64];
		for (int i = 0; i < 64; i++) {
			text[i] = s.text != null && i < s.text.length() ? s.text.charAt(i) : ' ';
		}
		send(ANSWER, 3, text);
	}

	/** 0x5a 0xa5, the length of what follows, group, command, data, and minus the sum from the length on. */
	private void send(int group, int command, int... data) {
		int[] f = new int[data.length + 6];
		f[0] = 0x5a;
		f[1] = 0xa5;
		f[2] = data.length + 3;
		f[3] = group;
		f[4] = command;
		System.arraycopy(data, 0, f, 5, data.length);
		int sum = 0;
		for (int i = 2; i < f.length - 1; i++) {
			sum += f[i];
		}
		f[f.length - 1] = -sum & 0xff;
		Intent intent = new Intent("com.lormevex.device.McuReadUartToRadio");
		intent.putExtra("McuReadData", f);
		context.sendBroadcast(intent);
	}
}
