/*
 * Sends the frame a WINDOW_CLOSING event, so whatever the frame does on an ordinary window close
 * also runs on quit.
 */
package quavevel.control.actions;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.Icon;

import quavevel.view.components.GameFrame;

public class QuitAction extends Action {

	private static final long serialVersionUID = 7183715421735372450L;

	public QuitAction(String name, Icon icon, GameFrame frame) {
		super(name, icon, frame);
	}
	
	public final void actionPerformed(ActionEvent evt) {
		getFrame().dispatchEvent(new WindowEvent(getFrame(), WindowEvent.WINDOW_CLOSING));
	}
	
}
