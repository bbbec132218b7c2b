/*
 * Builds the File, History and Display menus from Configuration strings, icons and accelerator
 * keys, and gives every item's action the main frame. Boards and themes are radio items, built-in
 * entries first and then user entries, in one button group per menu. While the bar is being built,
 * the items that match the saved user settings are clicked, so saved choices are applied through
 * the same actions as a user's click. Because the constructor calls the File menu first, the saved
 * board is applied before the saved theme and display options.
 */
package quavevel.view.components;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import quavevel.control.actions.BoardAction;
import quavevel.control.actions.GridAction;
import quavevel.control.actions.NewAction;
import quavevel.control.actions.QuitAction;
import quavevel.control.actions.RedoAction;
import quavevel.control.actions.TargetsAction;
import quavevel.control.actions.ThemeAction;
import quavevel.control.actions.UndoAction;
import quavevel.view.resourcesmanagers.BoardParser;
import quavevel.view.resourcesmanagers.Configuration;
import quavevel.view.resourcesmanagers.Theme;

/**
 * This class represent the menu bar of the main game frame.
 *
 */
public class MenuBar extends JMenuBar {

	/**
	 * serial version identifier.
	 */
	private static final long serialVersionUID = 4080163339212100859L;

	/**
	 * main game frame.
	 */
	private final GameFrame frame;


	/**
	 * @param newFrame
	 *            main game frame.
	 */
	public MenuBar(final GameFrame newFrame) {
		// The frame must be set before the init methods run, because every action is built with
		// it.
		frame = newFrame;
		initFileMenu();
		initHistoryMenu();
		initDisplayMenu();
	}


	/**
	 * Show menu to undertake general actions.
	 *
	 * @pre <code>BoardParser.BOARDS</code> must not be <code>null</code>.
	 * @pre <code>BoardParser.USER_BOARDS</code> must not be <code>null</code>.
	 */
	private void initFileMenu() {
		JMenu fileMenu = new JMenu(Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_FILE));

		JMenuItem newItem = new JMenuItem(new NewAction(
				Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_FILE_NEW),
				new ImageIcon(Configuration.getInstance().getImage(Configuration.KEY_IMAGE_NEW)),
				frame));
		// KeyStroke.getKeyStroke(String) returns null for text it cannot parse, and the item then
		// has no shortcut.
		newItem.setAccelerator(KeyStroke.getKeyStroke(
				Configuration.getInstance().getString(Configuration.KEY_ACCELERATOR_NEW)));
		fileMenu.add(newItem);

		fileMenu.addSeparator();

		JMenu boardsMenu = new JMenu(Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_FILE_BOARDS));
		// One group spans built-in and user boards, so only one board item is selected at a time.
		ButtonGroup group = new ButtonGroup();
		for (String name : BoardParser.BOARDS.keySet()) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(new BoardAction(name, frame));
			group.add(item);
			if (name.equals(Configuration.getInstance().getString(Configuration.KEY_USER_BOARD))) {
				// doClick selects the item and runs its action at once, while the frame is still
				// being built; if a name is in both maps, the user entry is clicked last and wins.
				item.doClick();
			}
			boardsMenu.add(item);
		}
		// The separator appears only when there are user boards to separate.
		if (BoardParser.USER_BOARDS.size() > 0) {
			boardsMenu.addSeparator();
		}
		for (String name : BoardParser.USER_BOARDS.keySet()) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(new BoardAction(name, frame));
			group.add(item);
			if (name.equals(Configuration.getInstance().getString(Configuration.KEY_USER_BOARD))) {
				item.doClick();
			}
			boardsMenu.add(item);
		}
		fileMenu.add(boardsMenu);

		fileMenu.addSeparator();

		JMenuItem quitItem = new JMenuItem(new QuitAction(
				Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_FILE_QUIT),
				new ImageIcon(Configuration.getInstance().getImage(Configuration.KEY_IMAGE_QUIT)),
				frame));
		quitItem.setAccelerator(KeyStroke.getKeyStroke(
				Configuration.getInstance().getString(Configuration.KEY_ACCELERATOR_QUIT)));
		fileMenu.add(quitItem);

		add(fileMenu);
	}

	/**
	 * Show menu to change game history.
	 */
	private void initHistoryMenu() {
		JMenu historyMenu = new JMenu(Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_HISTORY));

		JMenuItem undoItem = new JMenuItem(new UndoAction(
				Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_HISTORY_UNDO),
				new ImageIcon(Configuration.getInstance().getImage(Configuration.KEY_IMAGE_UNDO)),
				frame));
		undoItem.setAccelerator(KeyStroke.getKeyStroke(
				Configuration.getInstance().getString(Configuration.KEY_ACCELERATOR_UNDO)));
		historyMenu.add(undoItem);

		JMenuItem redoItem = new JMenuItem(new RedoAction(
				Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_HISTORY_REDO),
				new ImageIcon(Configuration.getInstance().getImage(Configuration.KEY_IMAGE_REDO)),
				frame));
		redoItem.setAccelerator(KeyStroke.getKeyStroke(
				Configuration.getInstance().getString(Configuration.KEY_ACCELERATOR_REDO)));
		historyMenu.add(redoItem);

		add(historyMenu);
	}

	/**
	 * Show menu to change the display aspect of the board.
	 *
	 * @pre <code>Theme.THEMES</code> must not be <code>null</code>.
	 * @pre <code>Theme.USER_THEMES</code> must not be <code>null</code>.
	 */
	private void initDisplayMenu() {
		JMenu displayMenu = new JMenu(Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_DISPLAY));

		JCheckBoxMenuItem gridItem = new JCheckBoxMenuItem(new GridAction(
				Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_DISPLAY_GRID),
				frame));
		gridItem.setAccelerator(KeyStroke.getKeyStroke(
				Configuration.getInstance().getString(Configuration.KEY_ACCELERATOR_GRID)));

		// Starting unselected means doClick toggles the box on and runs the action with that
		// state.
		gridItem.setSelected(false);

		// Boolean.parseBoolean is true only for "true", ignoring case; a missing or other value
		// leaves the grid off.
		if (Boolean.parseBoolean(Configuration.getInstance().getString(Configuration.KEY_USER_GRID))) {
			gridItem.doClick();
		}

		JCheckBoxMenuItem targetsItem = new JCheckBoxMenuItem(new TargetsAction(
				Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_DISPLAY_TARGETS),
				frame));
		targetsItem.setAccelerator(KeyStroke.getKeyStroke(
				Configuration.getInstance().getString(Configuration.KEY_ACCELERATOR_TARGETS)));

		targetsItem.setSelected(false);

		// Same rule as for the grid: only a saved "true" turns targets on at startup.
		if (Boolean.parseBoolean(Configuration.getInstance().getString(Configuration.KEY_USER_TARGETS))) {
			targetsItem.doClick();
		}

		displayMenu.add(gridItem);
		displayMenu.add(targetsItem);

		displayMenu.addSeparator();

		JMenu themesMenu = new JMenu(Configuration.getInstance().getString(Configuration.KEY_TEXT_MENU_DISPLAY_THEMES));
		// A single group keeps exactly one theme selected across built-in and user themes.
		ButtonGroup group = new ButtonGroup();
		for (Theme theme : Theme.THEMES) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(new ThemeAction(theme.getName(), frame));
			group.add(item);
			if (theme.getName().equals(Configuration.getInstance().getString(Configuration.KEY_USER_THEME))) {
				// Clicking applies the saved theme right away through the same action a user would
				// trigger.
				item.doClick();
			}
			themesMenu.add(item);
		}
		// The separator is added only when user themes exist.
		if (Theme.USER_THEMES.size() > 0) {
			themesMenu.addSeparator();
		}
		for (Theme theme : Theme.USER_THEMES) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(new ThemeAction(theme.getName(), frame));
			group.add(item);
			if (theme.getName().equals(Configuration.getInstance().getString(Configuration.KEY_USER_THEME))) {
				// If a user theme has the same name as a built-in one, it is clicked last and is
				// the one applied.
				item.doClick();
			}
			themesMenu.add(item);
		}
		displayMenu.add(themesMenu);

		add(displayMenu);
	}

}
