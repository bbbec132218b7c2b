/*
 * Asks the panel's history to undo, then repaints so the board shows whatever the history changed.
 */
package quavevel.control.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import quavevel.view.components.GameFrame;

public class UndoAction extends Action {

	private static final long serialVersionUID = -5427200206494025851L;

	public UndoAction(String name, Icon icon, GameFrame frame) {
		super(name, icon, frame);
	}
	
	public final void actionPerformed(ActionEvent evt) {
		getFrame().getPanel().getHistory().undo();
		getFrame().getPanel().repaint();
	}
	
}
