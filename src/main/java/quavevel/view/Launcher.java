/*
 * Starts the game by trying the platform look and feel, then building and showing the main frame.
 * Each look-and-feel failure is reported through Configuration.showException, and startup then
 * goes on with the default look.
 */
package quavevel.view;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import quavevel.control.GameFrameWindowListener;
import quavevel.view.components.GameFrame;
import quavevel.view.resourcesmanagers.Configuration;

/**
 * This class launch the program.
 *
 */
public abstract class Launcher {

	/**
	 * Disable instantiations.
	 */
	private Launcher() {
		super();
	}

	/**
	 * Launch the program.
	 *
	 * @param args
	 *            arguments.
	 */
	public static void main(final String[] args) {
		/* try to set a correct Look And Feel. */
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException exception) {
			Configuration.showException(exception);
		} catch (InstantiationException exception) {
			Configuration.showException(exception);
		} catch (IllegalAccessException exception) {
			Configuration.showException(exception);
		} catch (UnsupportedLookAndFeelException exception) {
			Configuration.showException(exception);
		}

		GameFrame frame = new GameFrame();
		frame.setLocationByPlatform(true);
		// Closing the window does nothing by itself, so what happens on close is left entirely to
		// the GameFrameWindowListener added next.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new GameFrameWindowListener(frame));
		frame.setVisible(true);
	}

}
