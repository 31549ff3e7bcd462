/*
 * Tests adjudication of small movement positions by the list of each order's result, in submission
 * order.
 */
package bandana.gameServer.adjudicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import bandana.gameServer.Submission;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ServerAdjudicatorTest {

	private static List<Boolean> results(String sub) {
		return new Submission(sub).results();
	}

	/**
	 * BUR moving with RUH's support: strength 2 against a lone hold of 1.
	 */
	private static final String SUPPORTED_ATTACK = "SUB ((FRA AMY BUR) MTO MUN) ((FRA AMY RUH) SUP (FRA AMY BUR) MTO MUN) ";

	@Test
	public void supportedAttackDislodgesHoldingUnitAndUnsupportedOneFails() {
		// MUN falls to 2 against 1, while TYR's unsupported move ties 1 with VIE and fails.
		assertEquals(Arrays.asList(true, true, false, false, true),
				results(SUPPORTED_ATTACK + "((GER AMY MUN) HLD) ((ITA AMY TYR) MTO VIE) ((AUS AMY VIE) HLD)"));
	}

	@Test
	public void supportIsCutByAttackFromElsewhere() {
		// HOL's attack cuts RUH's support, so BUR ties 1 with MUN and fails.
		assertEquals(Arrays.asList(false, false, true, false),
				results(SUPPORTED_ATTACK + "((GER AMY MUN) HLD) ((GER AMY HOL) MTO RUH)"));
	}

	@Test
	public void supportIsCutByAttackFromItsTargetOnlyWhenDislodged() {
		// An attack coming from the province the support aims at leaves RUH's support standing;
		// with KIE's help that attack dislodges RUH instead, and the support falls.
		assertEquals(Arrays.asList(true, true, false),
				results(SUPPORTED_ATTACK + "((GER AMY MUN) MTO RUH)"));
		assertEquals(Arrays.asList(true, false, true, true),
				results(SUPPORTED_ATTACK + "((GER AMY MUN) MTO RUH) ((GER AMY KIE) SUP (GER AMY MUN) MTO RUH)"));
	}

	@Test
	public void supportFromDefendersOwnPowerDoesNotCount() {
		// The German support counts for nothing against the German unit, so the move ties 1 with
		// 1.
		assertEquals(Arrays.asList(false, true, true),
				results("SUB ((FRA AMY BUR) MTO MUN) ((GER AMY BER) SUP (FRA AMY BUR) MTO MUN) ((GER AMY MUN) HLD)"));
	}

	@Test
	public void moveAgainstOwnUnitHasNoStrength() {
		// The support does not let FRA dislodge its own unit at PAR.
		assertEquals(Arrays.asList(false, true, true),
				results("SUB ((FRA AMY BUR) MTO PAR) ((FRA AMY PIC) SUP (FRA AMY BUR) MTO PAR) ((FRA AMY PAR) HLD)"));
	}

	@Test
	public void headToHeadBattleIsWonWithSupportAndLostWithout() {
		// Two units swapping with 1 each both fail; support makes BUR win.
		assertEquals(Arrays.asList(false, false),
				results("SUB ((FRA AMY BUR) MTO MUN) ((GER AMY MUN) MTO BUR)"));
		assertEquals(Arrays.asList(true, true, false),
				results(SUPPORTED_ATTACK + "((GER AMY MUN) MTO BUR)"));
	}

	@Test
	public void ringOfMovesAllSucceed() {
		assertEquals(Arrays.asList(true, true, true),
				results("SUB ((FRA AMY BUR) MTO MUN) ((GER AMY MUN) MTO RUH) ((ENG AMY RUH) MTO BUR)"));
	}

	@Test
	public void unitWithoutOrderHolds() {
		// MUN gets a unit with no order, which still defends with 1.
		Submission submission = new Submission("SUB ((FRA AMY BUR) MTO MUN)");
		submission.game.getPower("GER").addControlledRegion(submission.game.getRegion("MUNAMY"));
		assertEquals(Arrays.asList(false), submission.results());
	}

	@Test
	public void twoDifferentOrdersForOneProvinceAreRefused() {
		assertThrows(IllegalArgumentException.class,
				() -> results("SUB ((GER AMY MUN) HLD) ((GER AMY MUN) MTO BER)"));
	}
}
