/*
 * Toggles the panel's grid and repaints, then saves the state read back from the panel under
 * user.grid, so the saved setting matches what is drawn.
 */
package quavevel.control.actions;

import java.awt.event.ActionEvent;

import quavevel.view.components.GameFrame;
import quavevel.view.resourcesmanagers.Configuration;

public class GridAction extends Action {

	private static final long serialVersionUID = -1844347826020785156L;
	
	public GridAction(String name, GameFrame frame) {
		super(name, frame);
	}
	
	public final void actionPerformed(ActionEvent evt) {
		getFrame().getPanel().setGridDisplayed(!getFrame().getPanel().isGridDisplayed());
		getFrame().getPanel().repaint();
		Configuration.getInstance().changeConfiguration(Configuration.KEY_USER_GRID, getFrame().getPanel().isGridDisplayed());
	}
	
}
