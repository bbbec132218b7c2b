/*
 * Turns mouse input on the game panel into peg moves. mouseMoved hit-tests the pointer, stores the
 * hovered cell and its jumps on the panel, and sets the cursor. mousePressed acts on that stored
 * state: on a full board it removes the hovered peg, with a single jump it plays it at once, and
 * with several it lifts the peg for dragging. mouseDragged tracks the lifted peg, and
 * mouseReleased plays the jump ending under the pointer or puts the peg back. Moves are recorded
 * in the panel history, and the cell images follow the peg.
 */
package quavevel.control;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.List;

import javax.swing.event.MouseInputListener;

import quavevel.model.Cell;
import quavevel.view.components.GamePanel;

public class GamePanelMouseInputListener implements MouseInputListener {
	
	private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
	
	private static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

	private final GamePanel panel;

	public GamePanelMouseInputListener(GamePanel newPanel) {
		panel = newPanel;
	}
	
	public final void mouseClicked(MouseEvent evt) {
		
	}
	
	public final void mouseEntered(MouseEvent evt) {
		
	}

	public final void mouseExited(MouseEvent evt) {
		
	}

	public final void mousePressed(MouseEvent evt) {
		// A full board allows no jump, so the first move removes the hovered peg and is recorded
		// with a null destination.
		if (panel.getOverflown() != null && panel.getBoard().isFull()) {
			panel.getOverflown().setPegged(false);
			panel.getHistory().addDoneAction(panel.getOverflown(), null);
			panel.repaint();
		}
		else if (panel.getOverflown() != null && panel.getBoard().getAvailable(panel.getOverflown()).size() == 1) {
			// Exactly one jump is played on the press; the landing cell takes over the source
			// cell's images and the jumped peg is removed.
			for (List<Cell> list : panel.getBoard().getAvailable(panel.getOverflown())) {
				Cell cell = list.get(list.size() - 1);
				cell.setPegged(true);
				panel.getCellsImages().put(cell, panel.getCellsImages().get(panel.getOverflown()));
				panel.getOverflownCellsImages().put(cell, panel.getOverflownCellsImages().get(panel.getOverflown()));
				panel.getBoard().getIntermediate(panel.getOverflown(), cell).setPegged(false);
				panel.getHistory().addDoneAction(panel.getOverflown(), cell);
			}
			panel.getOverflown().setPegged(false);
			panel.setAvailable(null);
			panel.repaint();
		}
		else if (panel.getOverflown() != null && panel.getBoard().getAvailable(panel.getOverflown()).size() > 1) {
			// A press while a peg is already held does nothing; otherwise the peg is unpegged and
			// held at the press point.
			if (panel.getSelected() == null) {
				panel.getOverflown().setPegged(false);
				panel.setSelected(panel.getOverflown());
				panel.setSelectedPosition(new Point2D.Double(evt.getX(), evt.getY()));
				panel.setCursor(DEFAULT_CURSOR);
				panel.repaint();
			}
		}
	}
	
	public final void mouseReleased(MouseEvent evt) {
		if (panel.getSelected() != null) {
			Cell overflown = getOverflown(evt);
			panel.setOverflown(null);
			panel.setAvailable(null);
			boolean inAvailable = false;
			if (overflown != null) {
				// checkPegged is false because the held peg was unpegged when it was lifted, so a
				// pegged check would find no moves.
				Collection<List<Cell>> available = panel.getBoard().getAvailable(panel.getSelected(), false);
				for (List<Cell> list : available) {
					if (list.get(list.size() - 1) == overflown) {
						overflown.setPegged(true);
						Cell from = panel.getSelected();
						// Each path cell is one hop from the previous cell, so the jumped peg, the
						// images and the history entry are handled hop by hop.
						for (Cell to : list) {
							panel.getBoard().getIntermediate(from, to).setPegged(false);
							panel.getCellsImages().put(to, panel.getCellsImages().get(from));
							panel.getOverflownCellsImages().put(to, panel.getOverflownCellsImages().get(from));
							panel.repaint();
							panel.getHistory().addDoneAction(from, to);
							from = to;
						}
						panel.setSelected(null);
						inAvailable = true;
					}
				}
			}
			// Released away from a legal landing cell, so the peg goes back where it was lifted.
			if (!inAvailable) {
				panel.getSelected().setPegged(true);
				panel.setSelected(null);
			}
			mouseMoved(evt);
		}
	}
	
	public final void mouseDragged(MouseEvent evt) {
		if (panel.getSelected() != null) {
			panel.setSelectedPosition(new Point2D.Double(evt.getX(), evt.getY()));
			panel.setOverflown(getOverflown(evt));
			panel.setCursor(DEFAULT_CURSOR);
			if (panel.getOverflown() != null) {
				Collection<List<Cell>> available = panel.getBoard().getAvailable(panel.getSelected(), false);
				for (List<Cell> list : available) {
					if (list.get(list.size() - 1) == panel.getOverflown()) panel.setCursor(HAND_CURSOR);
				}
			}
			panel.repaint();
		}
	}

	public final void mouseMoved(MouseEvent evt) {
		panel.setOverflown(getOverflown(evt));
		if (panel.getOverflown() != null && panel.getOverflown().isPegged()) {
			panel.setAvailable(panel.getBoard().getAvailable(panel.getOverflown()));
			panel.setCursor(HAND_CURSOR);
		}
		else {
			panel.setAvailable(null);
			panel.setCursor(DEFAULT_CURSOR);
		}
		panel.repaint();
	}
	
	/**
	 * When bounds overlap, the last matching cell wins; null means the pointer is over no cell.
	 */
	private Cell getOverflown(MouseEvent evt) {
		Cell overflown = null;
		for (Cell cell : panel.getBoard().getCells()) {
			if (panel.bounds(cell).contains(evt.getX(), evt.getY())) overflown = cell;
		}
		return overflown;
	}
	
}
