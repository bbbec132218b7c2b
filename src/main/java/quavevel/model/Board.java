/*
 * Holds the cells and the jump rules over their links. A jump from a cell in direction k passes
 * over links[k] and lands on links[k].links[k]. getAvailable lists these jumps as paths of landing
 * cells, and getIntermediate finds the peg that was jumped. A new board is full because the
 * constructor pegs every cell.
 */
package quavevel.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Board implements Cloneable {

	private final Collection<Cell> cells;

	/**
	 * When set to true, the pegged state of the landing cell is ignored when computing available cells.
	 */
	private final boolean recursiveAvailable = false;

	public Board(Collection<Cell> newCells) {
		cells = newCells;
		for (Cell cell : cells) {
			cell.setPegged(true);
		}
	}

	public final Collection<Cell> getCells() {
		return cells;
	}

	/**
	 * Rebuilds cells, pegged states and links by matching ids in nested loops, so ids must be
	 * unique.
	 */
	public final Board clone() {
		Collection<Cell> tmpCells = new ArrayList<Cell>();

		// clones every cell
		for (Cell cell : cells) {
			Cell tmpCell = new Cell(cell.getId(), cell.getLine(), cell.getColumn());
			tmpCells.add(tmpCell);
		}

		Board ret = new Board(tmpCells);

		// affect old pegged value to cloned cells
		for (Cell cell : cells) {
			for (Cell tmp : tmpCells) {
				if (tmp.getId().equals(cell.getId())) tmp.setPegged(cell.isPegged());
			}
		}

		// clones links
		for (Cell cell : cells) {
			Cell from = null;

			for (Cell tmp : tmpCells) {
				if (tmp.getId().equals(cell.getId())) from = tmp;
			}

			for (int key : cell.getLinks().keySet()) {
				Cell to = null;
				for (Cell tmp : tmpCells) {
					if (tmp.getId().equals(cell.getLinks().get(key).getId())) to = tmp;
				}
				from.getLinks().put(key, to);
			}
		}

		return ret;
	}

	public final boolean isFull() {
		boolean full = true;
		for (Cell cell : cells) {
			if (!cell.isPegged()) full = false;
		}
		return full;
	}

	/**
	 * True when no pegged cell has a jump, which includes an empty board.
	 */
	public final boolean isFinished() {
		for (Cell cell : cells) {
			if (getAvailable(cell, true).size() > 0) return false;
		}
		return true;
	}

	/**
	 * With checkPegged false, the start cell's own peg is ignored, as for a lifted peg. Example:
	 * the direction-0 neighbour is pegged and the cell after it is empty, giving one list that
	 * holds that empty cell.
	 */
	public final Collection<List<Cell>> getAvailable(Cell cell, boolean checkPegged) {
		Collection<List<Cell>> ret = new ArrayList<List<Cell>>();
		if (cell.isPegged() || !checkPegged) ret = getAvailable(cell, new ArrayList<Cell>(), ret);

		// remove all list <code>l</code> where <code>l.get(l.size()-1)==cell</code>
		Collection<List<Cell>> toRemove = new ArrayList<List<Cell>>();
		for (List<Cell> list : ret) {
			if (list.get(list.size()-1) == cell) toRemove.add(list);
		}
		ret.removeAll(toRemove);

		return ret;
	}

	public final Collection<List<Cell>> getAvailable(Cell cell) {
		return getAvailable(cell, true);
	}

	/**
	 * Adds one single-cell path per direction with a pegged neighbour and an empty cell beyond it.
	 * A landing cell already at the end of a list is skipped. The collection it was given is
	 * returned.
	 */
	private Collection<List<Cell>> getAvailable(Cell cell, List<Cell> path, Collection<List<Cell>> available) {
		for (int key : cell.getLinks().keySet()) {
			if (cell.getLinks().get(key) != null && cell.getLinks().get(key).isPegged() && cell.getLinks().get(key).getLinks().get(key) != null 
					&& (recursiveAvailable || !cell.getLinks().get(key).getLinks().get(key).isPegged())){
				Cell tmpCell = cell.getLinks().get(key).getLinks().get(key);
				boolean found = false;

				for (List<Cell> list : available) {
					if (list.get(list.size()-1) == tmpCell) found = true;
				}

				if (!found) {
					List<Cell> tmpList = new ArrayList<Cell>(path);
					tmpList.add(tmpCell);
					available.add(tmpList);
				}
			}
		}
		return available;
	}

	/**
	 * Returns the neighbour whose next cell in the same direction is end, or null when end is not
	 * two straight steps away.
	 */
	public final Cell getIntermediate(Cell start, Cell end) {
		for (int i : start.getLinks().keySet()) {
			if (start.getLinks().get(i) != null && start.getLinks().get(i).getLinks().get(i) != null
					&& start.getLinks().get(i).getLinks().get(i) == end) return start.getLinks().get(i);
		}
		return null;
	}

}
