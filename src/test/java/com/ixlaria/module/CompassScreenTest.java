/*
 * Tests the two screen forms of the compass. openCompass starts CompassActivity, which the test
 * builds from the recorded intent and drives with orientation-sensor readings. openCompass2
 * instead adds a Compass2View to Host's window at the script's rect and follows Host.face. Both
 * forms show the heading on tvOrientation and the sitting/facing label on tvDown, turn
 * compass_pointer, hold still while btLock is engaged, and send the current reading to the script
 * on btSubmit.
 */
package com.ixlaria.module;

import static com.ixlaria.module.APIModuleTest.assertLabels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaria.module.view.Compass2View;
import com.obtetor.forg.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The compass screen and the embedded compass view. */
@RunWith(RobolectricTestRunner.class)
public class CompassScreenTest {
	private final Host host = new Host();
	private final List<JSONObject> results = new ArrayList<>();

	private static String text(View screen, int id) {
		// The cast throws if the id names a view that is not a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the screen from the intent that openCompass started, with the phone's sensors. */
	private CompassActivity openCompass() throws Exception {
		host.module.jsmethod_openCompass(host.call("{}", (result, delete) -> results.add(result)));
		// The intent comes from host.activity's recorded started activities, so openCompass must
		// run first. The callback collects what btSubmit sends.
		ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class,
				shadowOf(host.activity).getNextStartedActivity());
		// The sensors go into this new activity's sensor manager before setup() drives it through
		// create, start and resume.
		Host.addSensors(controller.get());
		return controller.setup().get();
	}

	private void turn(CompassActivity screen, float heading) {
		// TYPE_ORIENTATION carries azimuth in degrees as its first value, so 123.7 is fed as is.
		// tick then runs the 20 ms loop that draws it.
		Host.feed(screen, Sensor.TYPE_ORIENTATION, heading, 0f, 0f);
		host.tick();
	}

	@Test
	public void openCompassShowsTheHeadingLocksAndSubmits() throws Exception {
		CompassActivity screen = openCompass();
		View root = screen.getWindow().getDecorView();
		turn(screen, 123.7f);
		// The shown number drops the fraction, so 123.7 appears as 123.
		assertEquals("向东南:123", text(root, R.id.tvOrientation));
		assertEquals("坐戌向辰", text(root, R.id.tvDown));
		// The pointer turns opposite to the heading, so its rotation is negative here.
		assertTrue(root.findViewById(R.id.compass_pointer).getRotation() < 0);

		root.findViewById(R.id.btLock).performClick();
		// Once locked, the button offers unlocking, and the 200 reading below leaves the label at
		// 123.
		assertEquals("解锁罗盘", text(root, R.id.btLock));
		turn(screen, 200f);
		assertEquals("向东南:123", text(root, R.id.tvOrientation));
		root.findViewById(R.id.btLock).performClick();
		assertEquals("锁定罗盘", text(root, R.id.btLock));
		turn(screen, 200f);
		assertEquals("向南:200", text(root, R.id.tvOrientation));

		root.findViewById(R.id.btSubmit).performClick();
		assertEquals(1, results.size());
		// Submit sends the last float reading as the string "200.0", with the same labels
		// startLocation gives for 200.
		assertEquals("200.0", results.get(0).getString("trueHeading"));
		assertLabels("南", "坐癸向丁", results.get(0));
	}

	@Test
	public void screenLabelsChangeAtTheirEdges() throws Exception {
		CompassActivity screen = openCompass();
		View root = screen.getWindow().getDecorView();
		// Whole-degree versions of APIModuleTest's edges: zxStr changes between 7 and 8, fxStr
		// between 22 and 23, both between 337 and 338, and zxStr again between 352 and 353.
		Object[][] edges = { { 7f, "向北:7", "坐午向子" }, { 8f, "向北:8", "坐丁向癸" }, { 22f, "向北:22", "坐丁向癸" },
				{ 23f, "向东北:23", "坐未向丑" }, { 337f, "向西北:337", "坐巳向亥" }, { 338f, "向北:338", "坐丙向壬" },
				{ 352f, "向北:352", "坐丙向壬" }, { 353f, "向北:353", "坐午向子" } };
		for (Object[] edge : edges) {
			// Steps here are as small as one degree, and each still changes the shown text.
			turn(screen, (Float) edge[0]);
			assertEquals(edge[1], text(root, R.id.tvOrientation));
			assertEquals(edge[2], text(root, R.id.tvDown));
		}
	}

	@Test
	public void openCompass2PutsTheViewInTheWindowThatLocksSubmitsAndStopsWhenRemoved() throws Exception {
		// rect maps x and y to leftMargin and topMargin, and w and h to width and height.
		host.module.jsmethod_openCompass2(host.call("{\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":400}}",
				(result, delete) -> results.add(result)));
		// Index 1, because index 0 is the page that Host's constructor added.
		Compass2View view = (Compass2View) host.window.getChildAt(1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(300, params.width);
		assertEquals(400, params.height);
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);

		// 100.5 reads back as 100, with labels for east.
		host.face(100.5);
		host.tick();
		assertEquals("向东:100", text(view, R.id.tvOrientation));
		assertEquals("坐辛向乙", text(view, R.id.tvDown));
		assertTrue(view.findViewById(R.id.compass_pointer).getRotation() < 0);

		view.findViewById(R.id.btLock).performClick();
		assertEquals("解锁罗盘", text(view, R.id.btLock));
		host.face(200.5);
		host.tick();
		assertEquals("向东:100", text(view, R.id.tvOrientation));
		view.findViewById(R.id.btLock).performClick();
		assertEquals("锁定罗盘", text(view, R.id.btLock));
		host.face(200.5);
		assertEquals("向南:200", text(view, R.id.tvOrientation));

		view.findViewById(R.id.btSubmit).performClick();
		assertEquals("200.0", results.get(0).getString("trueHeading"));
		assertLabels("南", "坐癸向丁", results.get(0));

		// After removal, readings no longer reach the view. A zero next-task time shows its
		// drawing loop left nothing scheduled on the main looper.
		host.window.removeView(view);
		host.face(300.5);
		host.tick();
		assertEquals("向南:200", text(view, R.id.tvOrientation));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void aRectWithoutWidthOrHeightFillsTheParent() throws Exception {
		// A w of 0 makes both dimensions MATCH_PARENT, even though h is 50.
		host.module.jsmethod_openCompass2(host.call("{\"rect\":{\"x\":0,\"y\":0,\"w\":0,\"h\":50}}", null));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.window.getChildAt(1).getLayoutParams();
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.height);
		assertEquals(0, params.leftMargin);
	}
}
