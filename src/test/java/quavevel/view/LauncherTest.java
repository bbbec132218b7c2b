/*
 * Start and quit: the window built as Launcher builds it, and File > Quit answered no.
 */
package quavevel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import quavevel.Support;
import quavevel.view.components.GameFrame;
import quavevel.view.resourcesmanagers.BoardParser;

/**
 * Both tests build their frames on a fresh temporary user folder.
 */
public class LauncherTest {

	@BeforeClass
	public static void userFolder() throws Exception {
		Support.userFolder();
	}

	@Test
	public void startsWithMenusDefaultBoardAndTheme() {
		GameFrame frame = Support.frame();
		JMenuBar bar = frame.getJMenuBar();
		assertEquals(3, bar.getMenuCount());
		assertEquals(Arrays.asList("File", "History", "Display"),
				Arrays.asList(bar.getMenu(0).getText(), bar.getMenu(1).getText(), bar.getMenu(2).getText()));
		assertSame(BoardParser.BOARDS.get("English cross"), frame.getPanel().getBoard().getCells());
		assertTrue(Support.item(frame, "File", "Boards", "English cross").isSelected());
		assertTrue(Support.item(frame, "Display", "Themes", "Plain").isSelected());
		// 3-3 starts with a peg drawn in the built-in theme's peg colour.
		assertEquals(Support.PEG, Support.pixel(frame.getPanel(), "3-3"));
	}

	@Test
	public void quitAnsweredNoKeepsTheWindowOpen() {
		GameFrame frame = Support.frame();
		frame.setVisible(true);
		// The answering thread is started before the click, as showConfirmDialog blocks this
		// thread until the dialog is answered.
		List<String> messages = Support.answer(JOptionPane.NO_OPTION);
		Support.click(frame, "File", "Quit");
		assertEquals(Arrays.asList("Do you really want to quit?"), messages);
		// NO_OPTION makes windowClosing return without exiting, so the frame still shows; dispose
		// then closes it without sending another closing event.
		assertTrue(frame.isShowing());
		frame.dispose();
	}

}
