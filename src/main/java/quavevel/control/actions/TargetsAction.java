/*
 * Toggles whether the panel shows targets, saves the new state read back from the panel under
 * user.targets, and repaints.
 */
package quavevel.control.actions;

import java.awt.event.ActionEvent;

import quavevel.view.components.GameFrame;
import quavevel.view.resourcesmanagers.Configuration;

public class TargetsAction extends Action {

	private static final long serialVersionUID = -604958732548779589L;
	
	public TargetsAction(String name, GameFrame frame) {
		super(name, frame);
	}
	
	public final void actionPerformed(ActionEvent evt) {
		getFrame().getPanel().setTargetsDisplayed(!getFrame().getPanel().isTargetsDisplayed());
		Configuration.getInstance().changeConfiguration(Configuration.KEY_USER_TARGETS, getFrame().getPanel().isTargetsDisplayed());
		getFrame().getPanel().repaint();
	}
	
}
