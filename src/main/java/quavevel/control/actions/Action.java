/*
 * Base for the game's Swing actions: it keeps the GameFrame given at construction so subclasses
 * reach its panel, while name and icon go to AbstractAction.
 */
package quavevel.control.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import quavevel.view.components.GameFrame;

public abstract class Action extends AbstractAction {

	private static final long serialVersionUID = -1558306541821387710L;
	
	private final GameFrame frame;
	
	public Action(String name, GameFrame newFrame) {
		super(name);
		frame = newFrame;
	}
	
	public Action(String name, Icon icon, GameFrame newFrame) {
		super(name, icon);
		frame = newFrame;
	}
	
	public final GameFrame getFrame() {
		return frame;
	}
	
}
