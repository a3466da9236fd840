/*
 * Prints the script's callback results as the phone turns through five headings after
 * startLocation, then one reading after endLocation, asserting nothing. Going by APIModuleTest,
 * 90.5 (half a degree past 90) and the last reading should produce no callback line.
 */
package com.ixlaria.module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host creates the module on its page, the script asks for the live heading, the
 * phone turns, then the script stops it and one more reading comes in.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassExample {

	@Test
	public void run() throws Exception {
		Host host = new Host();
		host.module.jsmethod_startLocation(host.call("{}", (result, delete) -> System.out.println("callback: " + result)));
		for (double heading : new double[] { 45, 90, 90.5, 200, 355 }) {
			System.out.println("phone faces " + heading);
			host.face(heading);
		}
		host.module.jsmethod_endLocation(host.call("{}", null));
		System.out.println("endLocation called; phone faces 120");
		host.face(120);
	}
}
