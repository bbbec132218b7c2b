/*
 * Decides what closing the game frame does, since the frame does nothing on close by itself and
 * QuitAction sends it the same WINDOW_CLOSING event. windowClosing asks for a yes/no confirmation
 * and ends the program on yes; on no the window stays open.
 */
package quavevel.control;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;

import quavevel.view.components.GameFrame;
import quavevel.view.resourcesmanagers.Configuration;

public class GameFrameWindowListener implements WindowListener {

	private final GameFrame frame;

	public GameFrameWindowListener(GameFrame newFrame) {
		frame = newFrame;
	}
	
	public final void windowClosing(WindowEvent evt) {
		int answer = JOptionPane.showConfirmDialog(frame,
				Configuration.getInstance().getString(Configuration.KEY_TEXT_CONFIRM_REALLYQUIT),
				frame.getTitle(), JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) System.exit(0);
	}
	
	public final void windowOpened(WindowEvent evt) {
		
	}
	
	public final void windowClosed(WindowEvent evt) {
		
	}
	
	public final void windowIconified(WindowEvent evt) {
		
	}
	
	public final void windowDeiconified(WindowEvent evt) {
		
	}
	
	public final void windowActivated(WindowEvent evt) {
		
	}
	
	public final void windowDeactivated(WindowEvent evt) {
		
	}
	
}
