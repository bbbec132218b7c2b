/*
 * Repacks the game frame on every show, hide, move or resize of the panel, so the window always
 * fits the size that the panel gives itself.
 */
package quavevel.view.components;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Listener for panel component.
 *
 */
public class GamePanelComponentListener implements ComponentListener {

	/**
	 * Frame containing the panel.
	 */
	private final GameFrame frame;


	/**
	 * @param newFrame
	 *            Frame containing the panel.
	 */
	public GamePanelComponentListener(final GameFrame newFrame) {
		frame = newFrame;
	}


	/**
	 * Invoked when panel disappears.
	 *
	 * @param e
	 *            Component event.
	 */
	@Override
	public final void componentHidden(final ComponentEvent e) {
		// Repacking shrinks or grows the frame around the panel's fixed preferred size.
		frame.pack();
	}

	/**
	 * Invoked when panel changes its position.
	 *
	 * @param e
	 *            Component event.
	 */
	@Override
	public final void componentMoved(final ComponentEvent e) {
		// A move of the panel also triggers a repack.
		frame.pack();
	}

	/**
	 * Invoked when panel changes its size.
	 *
	 * @param e
	 *            Component event.
	 */
	@Override
	public final void componentResized(final ComponentEvent e) {
		// GamePanel.resize calls setSize; when the size really changes, this event fires and the
		// frame resizes to the new board or theme.
		frame.pack();
	}

	/**
	 * Invoked when panel is shown.
	 *
	 * @param e
	 *            Component event.
	 */
	@Override
	public final void componentShown(final ComponentEvent e) {
		frame.pack();
	}

}
