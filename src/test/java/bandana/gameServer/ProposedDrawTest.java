/*
 * Shows that a draw depends only on its set of powers: the same three in another order are equal
 * with equal hash codes, and one changed power makes them differ.
 */
package bandana.gameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import org.junit.Test;

public class ProposedDrawTest {

	@Test
	public void drawsOfTheSamePowersAreEqual() {
		ProposedDraw draw = new ProposedDraw(Arrays.asList("FRA", "ENG", "GER"));
		ProposedDraw reordered = new ProposedDraw(Arrays.asList("GER", "FRA", "ENG"));
		assertEquals(draw, reordered);
		assertEquals(draw.hashCode(), reordered.hashCode());
		assertNotEquals(draw, new ProposedDraw(Arrays.asList("FRA", "ENG", "ITA")));
	}
}
