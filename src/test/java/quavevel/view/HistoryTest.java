/*
 * Undo and redo through the History menu, and the history cleared by File > New and by a board
 * change.
 */
package quavevel.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import quavevel.Support;
import quavevel.view.components.GameFrame;
import quavevel.view.components.GamePanel;

/**
 * Each test starts from the two moves played in play(): the removal of the peg on 3-3 and the jump
 * of 3-1 over 3-2.
 */
public class HistoryTest {

	private GameFrame frame;

	private GamePanel panel;

	@BeforeClass
	public static void userFolder() throws Exception {
		Support.userFolder();
	}

	/**
	 * Starts on the English board, removes its centre and jumps 3-1 over 3-2 into it.
	 */
	@Before
	public void play() {
		frame = Support.frame();
		// The board is chosen explicitly so the test does not rest on the board saved in the
		// settings.
		Support.click(frame, "File", "Boards", "English cross");
		panel = frame.getPanel();
		Support.play(panel, "3-3", "3-1");
	}

	private boolean pegged(String id) {
		return Support.cell(panel.getBoard(), id).isPegged();
	}

	@Test
	public void undoRedoAndANewMoveDropsTheUndoneOnes() {
		Support.click(frame, "History", "Undo");
		assertTrue(pegged("3-1") && pegged("3-2"));
		assertFalse(pegged("3-3"));
		Support.click(frame, "History", "Redo");
		assertFalse(pegged("3-1") || pegged("3-2"));
		assertTrue(pegged("3-3"));
		Support.click(frame, "History", "Undo");
		// Undo left only the removal of 3-3; playing 1-3 now jumps over 2-3 into 3-3 and drops the
		// undone jump of 3-1 from the history.
		Support.play(panel, "1-3");
		Support.click(frame, "History", "Undo");
		assertTrue(pegged("1-3") && pegged("2-3") && pegged("3-1") && pegged("3-2"));
		assertFalse(pegged("3-3"));
		// Only the jump of 1-3 is left to redo, so the second Redo has nothing to replay and 3-1
		// and 3-2 keep their pegs.
		Support.click(frame, "History", "Redo");
		Support.click(frame, "History", "Redo");
		assertTrue(pegged("3-1") && pegged("3-2") && pegged("3-3"));
		assertFalse(pegged("1-3") || pegged("2-3"));
	}

	@Test
	public void newGameClearsTheHistory() {
		// New refills the board, and the Undo after it leaving the board full shows the history
		// was emptied too.
		Support.click(frame, "File", "New");
		assertTrue(panel.getBoard().isFull());
		Support.click(frame, "History", "Undo");
		assertTrue(panel.getBoard().isFull());
	}

	@Test
	public void boardChangeClearsTheHistory() {
		// Switching away and back clears the history, so the final Undo has no move to take back.
		Support.click(frame, "File", "Boards", "Triangle");
		Support.click(frame, "File", "Boards", "English cross");
		Support.click(frame, "History", "Undo");
		assertTrue(panel.getBoard().isFull());
	}

}
