/*
 * Tests the board after a resolved movement phase, and that the update refuses another phase.
 */
package bandana.gameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import es.csic.iiia.fabregues.dip.board.Phase;

import org.junit.Test;

public class ResolverTest {

	@Test
	public void equalMovesBounceAndTheStandOffIsKeptOutOfRetreats() {
		Submission submission = new Submission("SUB ((FRA AMY BUR) MTO MUN) ((FRA AMY RUH) SUP (FRA AMY BUR) MTO MUN)"
				+ " ((GER AMY MUN) HLD) ((RUS AMY WAR) MTO SIL) ((AUS AMY GAL) MTO SIL)");
		// Resolves first, since the update applies the adjudicator's results; the returned list is
		// not needed.
		submission.results();
		Resolver.updateAfterMovePhase(submission.adjudicator, submission.orders, submission.game);
		// WAR and GAL each move with strength 1 into SIL, so both stay; GER lists nothing because
		// its dislodged unit leaves its controlled regions.
		assertEquals("[AUS [GALAMY], ENG [], FRA [MUNAMY, RUHAMY], GER [], ITA [], RUS [WARAMY], TUR []]",
				submission.game.getPowers().stream().map(power -> power + " " + power.getControlledRegions()).toList().toString());
		// SIL, left empty by the bounce, is still not offered as a retreat.
		assertEquals("[BERAMY, BOHAMY, KIEAMY, TYRAMY]",
				submission.game.getDislodgedRegions().get(submission.game.getRegion("MUNAMY")).getRetreatTo().toString());
	}

	@Test
	public void refusesPhaseOtherThanMovement() {
		Submission submission = new Submission("SUB ((GER AMY MUN) HLD)");
		submission.results();
		submission.game.setPhase(Phase.WIN);
		assertThrows(RuntimeException.class,
				() -> Resolver.updateAfterMovePhase(submission.adjudicator, submission.orders, submission.game));
	}
}
