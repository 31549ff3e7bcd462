/*
 * Runs MovePhase.main on a SUB message through swapped standard streams and checks chosen lines of
 * its output.
 */
package bandana.gameServer;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MovePhaseTest {

	@Test
	public void runsOneMovementPhaseFromSubMessage() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(("SUB ((FRA AMY BUR) MTO MUN) ((FRA AMY RUH) SUP (FRA AMY BUR) MTO MUN)"
					+ " ((GER AMY MUN) HLD) ((GER AMY KIE) MTO BER)").getBytes()));
			System.setOut(new PrintStream(printed));
			MovePhase.main(new String[] { "SPR" });
		} finally {
			// Restored in finally so a failing run does not leave later tests reading and printing
			// through the swapped streams.
			System.setIn(in);
			System.setOut(out);
		}
		String text = printed.toString();
		// BUR with RUH's support has strength 2 against MUN's hold of 1, so MUN is dislodged; KIE
		// is among its retreats because that army left for BER.
		for (String line : new String[] { "FRA BURAMY MTO MUNAMY succeeded", "GER MUNAMY HLD failed",
				"GER KIEAMY MTO BERAMY succeeded", "FRA units: [MUNAMY, RUHAMY]", "GER units: [BERAMY]",
				"GER MUNAMY dislodged, retreats to [BOHAMY, KIEAMY, SILAMY, TYRAMY]" })
			assertTrue(text, text.contains(line + System.lineSeparator()));
	}
}
