/*
 * Keeps a linear undo/redo list of peg moves, each stored as a from cell and a to cell, with a
 * cursor (nextActionToDo) that splits done moves from undone ones. Undo and redo change the cells'
 * peg states directly and ask the panel's current board for the jumped-over cell between from and
 * to. Recording a new move drops every undone move past the cursor, so redo only ever replays the
 * branch that was last undone.
 */
package quavevel.view;

import java.util.ArrayList;
import java.util.List;

import quavevel.model.Cell;
import quavevel.view.components.GamePanel;

/**
 * This class contains methods and functions to handle history of game board.
 *
 */
public class History {

	/**
	 * Index of next action to redo.
	 */
	private int nextActionToDo = 0;

	/**
	 * List of recorded actions.
	 */
	private final List<Action> actions = new ArrayList<Action>();

	/**
	 * Panel containing game board.
	 */
	private final GamePanel panel;


	/**
	 * @param newPanel
	 *            Panel containing game board.
	 */
	public History(final GamePanel newPanel) {
		panel = newPanel;
	}


	/**
	 * Add an action to history.
	 *
	 * @param from
	 *            First cell of action.
	 * @param to
	 *            Last cell of action.
	 */
	public final void addDoneAction(final Cell from, final Cell to) {
		Action action = new Action(from, to);

		/* make necessary clean in history. */
		while (actions.size() > nextActionToDo) {
			// Removing at the cursor index again and again cuts off the undone tail; e.g. with 5
			// entries and the cursor at 3, indices 3 and 4 go, leaving 3 entries before the new
			// move is appended.
			actions.remove(nextActionToDo);
		}

		/* add the action to history. */
		actions.add(action);
		nextActionToDo++;
	}

	/**
	 * Undo an action in history.
	 */
	public final void undo() {
		if (nextActionToDo > 0) {
			// The entry just before the cursor is the most recently done move.
			Action action = actions.get(nextActionToDo - 1);
			action.getFrom().setPegged(true);
			// With a null to cell, only the from cell's peg state is restored and no intermediate
			// cell is touched.
			if (action.getTo() != null) {
				// The jumped cell is looked up on the board the panel holds now, not on the one
				// the move was made on.
				panel.getBoard().getIntermediate(action.getFrom(), action.getTo()).setPegged(true);
				action.getTo().setPegged(false);
			}
			// Moving the cursor back keeps the entry, so redo can replay it.
			nextActionToDo--;
		}
	}

	/**
	 * Redo an action in history.
	 */
	public final void redo() {
		if (nextActionToDo < actions.size()) {
			// The entry at the cursor is the first undone move.
			Action action = actions.get(nextActionToDo);
			action.getFrom().setPegged(false);
			if (action.getTo() != null) {
				// Redo repeats the jump: it empties from and the jumped cell, then fills to.
				panel.getBoard().getIntermediate(action.getFrom(), action.getTo()).setPegged(false);
				action.getTo().setPegged(true);
			}
			nextActionToDo++;
		}
	}

	/**
	 * Reinitialze game history. Clean all historic.
	 */
	public final void reinitialize() {
		// Both resets are needed; clearing the list without zeroing the cursor would make undo
		// read past the end.
		nextActionToDo = 0;
		actions.clear();
	}


	/**
	 * This class is an undoable action. It contains the first and the last cells of action.
	 *
	 */
	private static final class Action {

		/**
		 * First cell of action.
		 */
		private final Cell from;

		/**
		 * Last cell of action.
		 */
		private final Cell to;


		/**
		 * @param newFrom
		 *            First cell of action.
		 * @param newTo
		 *            Last cell of action.
		 */
		public Action(final Cell newFrom, final Cell newTo) {
			from = newFrom;
			to = newTo;
		}

		/**
		 * @return Return the first cell of action.
		 */
		public Cell getFrom() {
			return from;
		}

		/**
		 * @return Return the last cell of action.
		 */
		public Cell getTo() {
			return to;
		}

	}

}
