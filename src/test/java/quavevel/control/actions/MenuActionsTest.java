/*
 * The Boards, Grid, Targets and Themes menu items: each changes what the panel holds or draws and
 * is saved in the user's settings.
 */
package quavevel.control.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import quavevel.Support;
import quavevel.view.components.GameFrame;
import quavevel.view.components.GamePanel;
import quavevel.view.resourcesmanagers.BoardParser;
import quavevel.view.resourcesmanagers.Theme;

/**
 * The tests share one user folder and its settings file, and each reads back the value the menu
 * click just wrote there.
 */
public class MenuActionsTest {

	private static File folder;

	private GameFrame frame;

	private GamePanel panel;

	/**
	 * The user board and theme are written before any frame is built, and the tests then find Line
	 * and Mine in the Boards and Themes menus.
	 */
	@BeforeClass
	public static void userFolder() throws Exception {
		folder = Support.userFolder();
		Support.lineBoard(new File(folder, "brd/line.xml"));
		// Hole and target images are both 20 pixels, so the theme loads, and that width is what
		// userThemeIsListedAppliedAndSaved checks.
		Support.theme(new File(folder, "thm/mine.zip"), "Mine", 20, 20, Theme.KEY_IMAGE_PEGS);
	}

	/**
	 * Starts on the English board in the built-in theme, whatever an earlier test chose.
	 */
	@Before
	public void start() {
		// Settings persist in the shared folder across tests, so the board and theme are clicked
		// again here rather than taken from the start.
		frame = Support.frame();
		Support.click(frame, "File", "Boards", "English cross");
		Support.click(frame, "Display", "Themes", "Plain");
		panel = frame.getPanel();
	}

	private String saved(String key) throws Exception {
		return Support.saved(folder).getProperty(key);
	}

	@Test
	public void builtInAndUserBoardsAreLoadedAndSaved() throws Exception {
		Support.click(frame, "File", "Boards", "Triangle");
		// assertSame checks that the panel's board holds the very cell collection BoardParser
		// keeps.
		assertSame(BoardParser.BOARDS.get("Triangle"), panel.getBoard().getCells());
		assertEquals("Triangle", saved("user.board"));
		Support.click(frame, "File", "Boards", "Line");
		assertSame(BoardParser.USER_BOARDS.get("Line"), panel.getBoard().getCells());
		assertEquals("Line", saved("user.board"));
	}

	@Test
	public void gridIsDrawnBetweenLinkedCellsAndSaved() throws Exception {
		Rectangle2D left = panel.bounds(Support.cell(panel.getBoard(), "3-3"));
		Rectangle2D right = panel.bounds(Support.cell(panel.getBoard(), "3-4"));
		// x lies midway between the right edge of 3-3 and the left edge of 3-4, in the gap between
		// the two linked cells, where either the background or a grid line is drawn; y is the
		// row's centre.
		int x = (int) ((left.getMaxX() + right.getMinX()) / 2);
		int y = (int) left.getCenterY();
		int background = new Color(0xD2, 0xB4, 0x8C).getRGB();
		Support.click(frame, "Display", "Grid");
		assertNotEquals(background, Support.render(panel).getRGB(x, y));
		assertEquals("true", saved("user.grid"));
		Support.click(frame, "Display", "Grid");
		assertEquals(background, Support.render(panel).getRGB(x, y));
		assertEquals("false", saved("user.grid"));
	}

	@Test
	public void targetsMarkTheLandingCellsOfTheHoveredPegAndAreSaved() throws Exception {
		// The first press empties 3-3, and hovering 1-3 then makes 3-3 its one landing cell, over
		// 2-3; with targets off that cell shows the plain hole colour.
		Support.play(panel, "3-3");
		Support.mouse(panel, MouseEvent.MOUSE_MOVED, "1-3");
		assertEquals(Support.HOLE, Support.pixel(panel, "3-3"));
		Support.click(frame, "Display", "Targets");
		assertNotEquals(Support.HOLE, Support.pixel(panel, "3-3"));
		assertEquals("true", saved("user.targets"));
		Support.click(frame, "Display", "Targets");
		assertEquals(Support.HOLE, Support.pixel(panel, "3-3"));
		assertEquals("false", saved("user.targets"));
	}

	@Test
	public void userThemeIsListedAppliedAndSaved() throws Exception {
		Support.click(frame, "Display", "Themes", "Mine");
		// The drawn cell width equals the theme's 20-pixel hole image, which shows the chosen
		// theme is the one in use.
		assertEquals(20, panel.bounds(Support.cell(panel.getBoard(), "3-3")).getWidth(), 0);
		assertEquals("Mine", saved("user.theme"));
	}

}
