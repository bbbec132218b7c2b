/*
 * Applies the theme whose name equals this action's name. Theme.USER_THEMES is searched only when
 * Theme.THEMES has no match, so a built-in theme wins over a user theme with the same name. A
 * match sets the panel theme, repaints and saves the name under user.theme; with no match nothing
 * changes.
 */
package quavevel.control.actions;

import java.awt.event.ActionEvent;

import quavevel.view.components.GameFrame;
import quavevel.view.resourcesmanagers.Configuration;
import quavevel.view.resourcesmanagers.Theme;

public class ThemeAction extends Action {
	
	private static final long serialVersionUID = 7675038609328378441L;
	
	public ThemeAction(String name, GameFrame frame) {
		super(name, frame);
	}
	
	public final void actionPerformed(ActionEvent evt) {
		String name = getValue(Action.NAME).toString();
		boolean found = false;
		
		for (Theme theme : Theme.THEMES) {
			if (name.equals(theme.getName())) {
				getFrame().getPanel().setTheme(theme);
				getFrame().getPanel().repaint();
				Configuration.getInstance().changeConfiguration(Configuration.KEY_USER_THEME, name);
				found = true;
			}
		}
		
		if (!found) {
			for (Theme theme  : Theme.USER_THEMES) {
				if (name.equals(theme.getName())) {
					getFrame().getPanel().setTheme(theme);
					getFrame().getPanel().repaint();
					Configuration.getInstance().changeConfiguration(Configuration.KEY_USER_THEME, name);
					found = true;
				}
			}
		}
	}
	
}
