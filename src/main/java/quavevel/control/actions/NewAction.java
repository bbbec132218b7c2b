/*
 * Restarts the current board by pegging every cell again, the same state a new Board starts in,
 * clears the history, then repaints.
 */
package quavevel.control.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import quavevel.model.Cell;
import quavevel.view.components.GameFrame;

public class NewAction extends Action {

	private static final long serialVersionUID = -1110173975469331758L;

	public NewAction(String name, Icon icon, GameFrame frame) {
		super(name, icon, frame);
	}
	
	public final void actionPerformed(ActionEvent evt) {
		for (Cell cell : getFrame().getPanel().getBoard().getCells()) {
			cell.setPegged(true);
		}
		getFrame().getPanel().getHistory().reinitialize();
		getFrame().getPanel().repaint();
	}
	
}
