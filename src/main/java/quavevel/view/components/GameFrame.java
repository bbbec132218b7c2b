/*
 * Main window: a non-resizable frame with the game panel in the centre and a menu bar built
 * against this frame.
 */
package quavevel.view.components;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import quavevel.view.resourcesmanagers.Configuration;

/**
 * This class is the main window of game.
 *
 */
public class GameFrame extends JFrame {

	/**
	 * Serial version identifier.
	 */
	private static final long serialVersionUID = -8670167600094213687L;

	/**
	 * Panel containing game board.
	 */
	private final GamePanel panel = new GamePanel();


	/**
	 * Default constructor.
	 */
	public GameFrame() {
		super(Configuration.getInstance().getString(Configuration.KEY_TEXT_TITLE));
		// The listener repacks this frame whenever the panel's size changes, so the fixed-size
		// window follows each board and theme.
		panel.addComponentListener(new GamePanelComponentListener(this));
		setLayout(new BorderLayout());
		setJMenuBar(new MenuBar(this));
		add(panel, BorderLayout.CENTER);
		setResizable(false);
	}


	/**
	 * @return Return the game panel.
	 */
	public final GamePanel getPanel() {
		return panel;
	}

}
