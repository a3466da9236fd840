/*
 * Drives APIModule's startLocation and endLocation through Host. start registers a script callback
 * that appends every result to one shared list, and Host.face feeds accelerometer and magnetic
 * readings for a heading. Each test then checks how many results arrived and the trueHeading,
 * fxStr and zxStr of each.
 */
package com.ixlaria.module;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live heading to the script, and its end. */
@RunWith(RobolectricTestRunner.class)
public class APIModuleTest {
	private final Host host = new Host();
	private final List<JSONObject> results = new ArrayList<>();

	private void start() throws Exception {
		// Each call registers a new callback, but every callback appends to the same results list,
		// so a count above the number of readings would expose a second live listener.
		host.module.jsmethod_startLocation(host.call("{}", (result, delete) -> results.add(result)));
	}

	/**
	 * Shared with CompassScreenTest. optString gives an empty string for a missing key, so a
	 * result without a label fails the comparison.
	 */
	static void assertLabels(String fxStr, String zxStr, JSONObject result) {
		assertEquals(fxStr, result.optString("fxStr"));
		assertEquals(zxStr, result.optString("zxStr"));
	}

	@Test
	public void startLocationSendsEachHeading() throws Exception {
		start();
		host.face(90);
		host.face(200);
		assertEquals(2, results.size());
		// trueHeading arrives as a string. The 0.01 tolerance absorbs the float rounding of the
		// sin/cos field that face builds.
		assertEquals(90, Double.parseDouble(results.get(0).getString("trueHeading")), 0.01);
		assertLabels("东", "坐酉向卯", results.get(0));
		assertEquals(200, Double.parseDouble(results.get(1).getString("trueHeading")), 0.01);
		assertLabels("南", "坐癸向丁", results.get(1));
	}

	@Test
	public void endLocationAndASecondStartStopTheEarlierCallbacksAndEndDoesNothingBeforeAStart() throws Exception {
		// With a null callback, any result from endLocation would throw inside the stub's success,
		// so this line also checks that endLocation sends nothing when no start came first.
		host.module.jsmethod_endLocation(host.call("{}", null));
		start();
		start();
		// Two starts share the results list, so a single result for one reading proves the second
		// start replaced the first listener.
		host.face(90);
		host.module.jsmethod_endLocation(host.call("{}", null));
		host.face(200);
		assertEquals(1, results.size());
	}

	@Test
	public void onlyMovesOfMoreThanOneDegreeAreSentWithTheLabelsOfTheirEdges() throws Exception {
		start();
		host.face(10);
		// 10.8 is only 0.8 degrees from 10, so no result is sent for it.
		host.face(10.8);
		assertEquals(1, results.size());
		// Every step here moves at least 1.5 degrees, so each reading is sent. Each pair straddles
		// a label edge: zxStr changes between 6.5 and 8.5, fxStr between 22 and 23.5, and both
		// between 337 and 338.5.
		Object[][] edges = { { 6.5, "北", "坐午向子" }, { 8.5, "北", "坐丁向癸" }, { 22.0, "北", "坐丁向癸" },
				{ 23.5, "东北", "坐未向丑" }, { 337.0, "西北", "坐巳向亥" }, { 338.5, "北", "坐丙向壬" },
				{ 352.0, "北", "坐丙向壬" }, { 353.5, "北", "坐午向子" } };
		for (Object[] edge : edges) {
			host.face((Double) edge[0]);
			assertLabels((String) edge[1], (String) edge[2], results.get(results.size() - 1));
		}
		assertEquals(1 + edges.length, results.size());
	}
}
