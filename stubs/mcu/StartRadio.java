/*
 * The start: runs the radio app under Robolectric (its host here) against the MCU stand-in, prints
 * what the main screen shows and writes it to target/screen.png. Run: mvn -B -q test -Dtest=StartRadio
 */
package mcu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevex.radio.activity.MainActivity;
import com.lormevex.radio.activity.R;
import com.lormevex.radio.gallery3d.ScrollLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartRadio {
	private static final int[] DIGITS = { R.drawable.zero, R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine };

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new McuStandIn(app, Arrays.asList(
				new McuStandIn.Station(McuStandIn.FM, 8750, "CITY FM", 10, "The morning show with the best hits"),
				new McuStandIn.Station(McuStandIn.FM, 9120, "NEWS 24", 1, "Traffic and weather on the hour"),
				new McuStandIn.Station(McuStandIn.FM, 9870, "CLASSIC", 14, "Symphony No. 5"),
				new McuStandIn.Station(McuStandIn.FM, 10110, "JAZZ", 24, "Late night jazz"),
				new McuStandIn.Station(McuStandIn.AM, 531, null, 0, null),
				new McuStandIn.Station(McuStandIn.AM, 1008, null, 0, null))).register();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View screen = activity.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 800, 480);

		StringBuilder freq = new StringBuilder();
		int[] places = { R.id.imageSwitcher_one, R.id.imageSwitcher_two, R.id.imageSwitcher_three, R.id.image_point,
				R.id.imageSwitcher_four, R.id.imageSwitcher_five };
		for (int id : places) {
			View place = activity.findViewById(id);
			if (place.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (id == R.id.image_point) {
				freq.append('.');
				continue;
			}
			int image = image((ImageView) ((ImageSwitcher) place).getCurrentView());
			for (int d = 0; d < 10; d++) {
				if (DIGITS[d] == image) {
					freq.append(d);
				}
			}
		}
		int unit = image((ImageView) ((ImageSwitcher) activity.findViewById(R.id.imageSwitcher_mz)).getCurrentView());
		System.out.println("Frequency: " + freq + (unit == R.drawable.mz_kmz ? " kHz" : " MHz"));
		ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.channellist);
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView page = (GridView) pages.getChildAt(p);
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				View item = page.getAdapter().getView(i, null, page);
				System.out.println("Preset " + (p * 6 + i + 1) + ": " + text(item, R.id.freqText) + " "
						+ text(item, R.id.hzText) + " " + text(item, R.id.name));
			}
		}
		System.out.println("RDS name: " + text(screen, R.id.tv_radio_name) + ", type: " + text(screen, R.id.tv_type)
				+ (activity.findViewById(R.id.tv_tp).getVisibility() == View.VISIBLE ? ", TP" : "")
				+ (activity.findViewById(R.id.tv_ta).getVisibility() == View.VISIBLE ? ", TA" : ""));
		System.out.println("Radio text: " + text(screen, R.id.tv_radio_text).trim());

		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
	}

	private static int image(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
