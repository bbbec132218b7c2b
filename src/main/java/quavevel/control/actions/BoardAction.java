/*
 * Loads the board named by this action, looking in BoardParser.BOARDS before USER_BOARDS, and
 * wraps it in a new Board, which pegs every cell.
 */
package quavevel.control.actions;

import java.awt.event.ActionEvent;

import quavevel.model.Board;
import quavevel.view.components.GameFrame;
import quavevel.view.resourcesmanagers.BoardParser;
import quavevel.view.resourcesmanagers.Configuration;

public class BoardAction extends Action {
	
	private static final long serialVersionUID = -9017398069337901656L;
	
	public BoardAction(String name, GameFrame frame) {
		super(name, frame);
	}
	
	public final void actionPerformed(ActionEvent evt) {
		if (BoardParser.BOARDS.containsKey(getValue(Action.NAME))) getFrame().getPanel().setBoard(new Board(BoardParser.BOARDS.get(getValue(Action.NAME))));
		else if (BoardParser.USER_BOARDS.containsKey(getValue(Action.NAME))) {
			getFrame().getPanel().setBoard(new Board(BoardParser.USER_BOARDS.get(getValue(Action.NAME))));
		}
		
		getFrame().getPanel().repaint();
		// The name is saved as user.board even when neither map holds it and the board stays
		// unchanged.
		Configuration.getInstance().changeConfiguration(Configuration.KEY_USER_BOARD, getValue(Action.NAME));
	}
	
}
