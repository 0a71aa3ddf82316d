/*
 * Checks that FeatureEncoder turns 24 features, an optional 16-value environment and optional
 * details into 216 values between 0 and 1, refuses wrong lengths and non-finite values, and reads
 * only a capped number of list entries.
 */
package com.rentevio.ai.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class FeatureEncoderTest {
	static String repeat(int n, String item) {
		return String.join(",", Collections.nCopies(n, item));
	}

	static double[] encode(String fields) {
		// Every call carries 24 features of 0.25 ahead of the given fields.
		return FeatureEncoder.encode(JsonParser.parseString("{\"features\":[" + repeat(24, ".25") + "]" + fields + "}").getAsJsonObject());
	}

	@Test
	void encodesWithinRange() {
		double[] out = encode(",\"details\":{\"position\":[0,64,0],\"velocity\":[-20,20,99],\"jump\":true,\"pitch\":900,"
				+ "\"target\":{\"position\":[16,64,0]}}");
		assertEquals(216, out.length);
		for (double v : out) assertTrue(v >= 0 && v <= 1);
		assertArrayEquals(new double[]{.25, .5, .5, .5, 0}, java.util.Arrays.copyOfRange(out, 23, 28)); // no environment
		assertArrayEquals(new double[]{0, 1, 1}, java.util.Arrays.copyOfRange(out, 40, 43));
		assertEquals(1, out[44]); // "jump"
		assertEquals(1, out[53]); // pitch saturates
		assertEquals(.75, out[114]);
		// The 16 environment values fill indexes 24 to 39, so index 39 holds the last; without
		// them, 24 to 27 hold the defaults checked above.
		assertEquals(.75, encode(",\"environment\":[" + repeat(16, ".75") + "]")[39]);
	}

	@Test
	void refusesBadInput() {
		// Twenty-three features are refused, as are 15 environment values and the string Infinity
		// for armor below.
		assertThrows(IllegalArgumentException.class, () -> FeatureEncoder.encode(
				JsonParser.parseString("{\"features\":[" + repeat(23, "0") + "]}").getAsJsonObject()));
		assertThrows(IllegalArgumentException.class, () -> encode(",\"environment\":[" + repeat(15, "0") + "]"));
		assertThrows(IllegalArgumentException.class, () -> encode(",\"details\":{\"armor\":\"Infinity\"}"));
	}

	@Test
	void capsListsAndFallsBack() {
		double[] out = encode(",\"details\":{\"position\":[10,20,30],\"hotbar\":[" + repeat(9, "{\"count\":32}")
				+ ",{\"slot\":1,\"count\":64}],\"events\":[" + repeat(64, "{}") + ",{\"kind\":\"place\"}],"
				+ "\"paranoia\":{\"anchors\":[[138]]}}");
		assertEquals(.5, out[60]);
		assertEquals(0, out[66]); // the tenth hotbar entry is not read
		assertEquals(1, out[145]);
		assertEquals(0, out[142]); // nor the 65th event
		assertEquals(1, out[185]);
		assertEquals(.5, out[186]); // a missing anchor coordinate
		double[] skipped = encode(",\"details\":{\"hotbar\":[{\"slot\":9,\"count\":64},{\"slot\":-1,\"count\":64}]}");
		// Slots 9 and -1 are skipped, so indexes 56 to 109 stay zero.
		for (int i = 56; i < 110; i++) assertEquals(0, skipped[i]);
		double[] midnight = encode(",\"details\":{\"time\":{\"day_ticks\":0}}"), late = encode(",\"details\":{\"time\":{\"day_ticks\":23999}}");
		// Tick 0 and tick 23999 encode almost alike, so the day wraps rather than jumping at its
		// end.
		assertEquals(midnight[168], late[168], 1e-3);
		assertEquals(midnight[169], late[169], 1e-3);
	}
}
