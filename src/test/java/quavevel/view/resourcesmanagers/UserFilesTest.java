/*
 * A start with the user's own files: saved settings chosen again, bad files reported with their
 * messages while the rest loads.
 */
package quavevel.view.resourcesmanagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import quavevel.Support;
import quavevel.view.components.GameFrame;
import quavevel.view.components.GamePanel;

/**
 * All setup runs once: the user files and settings are written before the only frame is built, so
 * its start reads them.
 */
public class UserFilesTest {

	private static File folder;

	private static List<String> messages;

	private static GameFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		folder = Support.userFolder();
		Support.lineBoard(new File(folder, "brd/line.xml"));
		Support.theme(new File(folder, "thm/mine.zip"), "Mine", 20, 20, Theme.KEY_IMAGE_PEGS);
		// A board file cut off after its opening tag, which cannot be parsed.
		Files.write(new File(folder, "brd/bad.xml").toPath(), "<board name=\"Bad\">".getBytes("UTF-8"));
		// Hole images of 20 pixels and target images of 10 make this theme's images differ in
		// size.
		Support.theme(new File(folder, "thm/bad.zip"), "Bad", 20, 10, Theme.KEY_IMAGE_PEGS);
		// The pegs image is named under a key other than Theme.KEY_IMAGE_PEGS, so this theme lacks
		// the key the expected message names.
		Support.theme(new File(folder, "thm/nopegs.zip"), "NoPegs", 20, 20, "image.peg");
		Files.write(new File(folder, "configuration.properties").toPath(),
				"user.board = Line\nuser.grid = true\nuser.targets = true\nuser.theme = Mine\n".getBytes("UTF-8"));
		// The answering thread starts before the frame, since the error dialogs appear during the
		// start, and each is answered with OK.
		messages = Support.answer(JOptionPane.OK_OPTION);
		frame = Support.frame();
	}

	@Test
	public void savedSettingsAreChosenAgainAtStart() {
		GamePanel panel = frame.getPanel();
		assertSame(BoardParser.USER_BOARDS.get("Line"), panel.getBoard().getCells());
		assertTrue(panel.isGridDisplayed() && panel.isTargetsDisplayed());
		// A width of 20 shows the saved theme Mine is applied to cell a of the saved board Line.
		assertEquals(20, panel.bounds(Support.cell(panel.getBoard(), "a")).getWidth(), 0);
	}

	@Test
	public void badUserFilesAreReportedAndTheRestLoads() throws Exception {
		String board = new File(folder, "brd/bad.xml").toURI().toURL().toString();
		String theme = new File(folder, "thm/bad.zip").getPath();
		// Three dialogs, one per bad file; the board message is matched only up to the opening
		// parenthesis after the file's URL.
		assertEquals(3, messages.size());
		assertTrue(messages.toString().contains("The board file " + board + "("));
		assertTrue(messages.toString().contains("The hole image (20,20) and the target image (10,10) of the theme "
				+ theme + " differ in size."));
		assertTrue(messages.toString().contains("The key image.pegs is missing from theme.properties in the theme "
				+ new File(folder, "thm/nopegs.zip").getPath() + "."));
		// Only the good files remain loaded, next to the two built-in boards.
		assertEquals(Collections.singleton("Line"), BoardParser.USER_BOARDS.keySet());
		assertEquals("Mine", Theme.USER_THEMES.iterator().next().getName());
		assertEquals(1, Theme.USER_THEMES.size());
		assertEquals(2, BoardParser.BOARDS.size());
	}

}
