/*
 * Playing with the mouse on the English board: a press removes or jumps, a drag drops a peg that
 * has several jumps.
 */
package quavevel.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import quavevel.Support;
import quavevel.view.components.GamePanel;

/**
 * Each test gets a new frame and so a new panel and board, and the ids used are those of the
 * English cross.
 */
public class GamePanelMouseInputListenerTest {

	private GamePanel panel;

	/**
	 * user.home is redirected once for the class, before any frame is built, so the settings the
	 * game writes go to a temporary folder.
	 */
	@BeforeClass
	public static void userFolder() throws Exception {
		Support.userFolder();
	}

	@Before
	public void start() {
		// A fresh frame per test, so pegs removed in one test do not carry into the next.
		panel = Support.frame().getPanel();
	}

	private boolean pegged(String id) {
		return Support.cell(panel.getBoard(), id).isPegged();
	}

	@Test
	public void pressRemovesAPegThenPlaysTheOnlyJump() {
		// On a full board the first press empties 3-3 rather than moving a peg; 3-1 then has one
		// jump, over 3-2 into 3-3, so a plain press plays it with no drag.
		Support.play(panel, "3-3");
		assertFalse(pegged("3-3"));
		assertTrue(pegged("3-1") && pegged("3-2"));
		Support.play(panel, "3-1");
		assertFalse(pegged("3-1") || pegged("3-2"));
		assertTrue(pegged("3-3"));
	}

	@Test
	public void pegWithSeveralJumpsIsDraggedToALandingCellOrGoesBack() {
		// With 1-3 and 3-1 emptied, 3-3 has two jumps, over 2-3 into 1-3 and over 3-2 into 3-1, so
		// a press only picks the peg up.
		Support.cell(panel.getBoard(), "1-3").setPegged(false);
		Support.cell(panel.getBoard(), "3-1").setPegged(false);
		Support.mouse(panel, MouseEvent.MOUSE_MOVED, "3-3");
		Support.mouse(panel, MouseEvent.MOUSE_PRESSED, "3-3");
		assertSame(Support.cell(panel.getBoard(), "3-3"), panel.getSelected());
		assertFalse(pegged("3-3"));
		// 5-3 still holds a peg, so it is no landing cell; releasing there puts the peg back on
		// 3-3 and leaves the board as it was before the press.
		Support.mouse(panel, MouseEvent.MOUSE_DRAGGED, "5-3");
		Support.mouse(panel, MouseEvent.MOUSE_RELEASED, "5-3");
		assertTrue(pegged("3-3") && pegged("2-3") && pegged("3-2"));
		assertFalse(pegged("1-3") || pegged("3-1"));

		Support.mouse(panel, MouseEvent.MOUSE_MOVED, "3-3");
		Support.mouse(panel, MouseEvent.MOUSE_PRESSED, "3-3");
		// 1-3 is a landing cell, so the release plays the jump over 2-3 and 3-1 stays empty.
		Support.mouse(panel, MouseEvent.MOUSE_DRAGGED, "1-3");
		Support.mouse(panel, MouseEvent.MOUSE_RELEASED, "1-3");
		assertTrue(pegged("1-3") && pegged("3-2"));
		assertFalse(pegged("3-3") || pegged("2-3") || pegged("3-1"));
	}

}
