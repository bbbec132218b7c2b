/*
 * A board position with an id, line and column coordinates, a pegged flag that starts true, and
 * neighbours keyed by direction index. linkTo maps each distinct offset to an index from a static
 * table shared by all cells. Cells in the same relative position therefore share a key, which lets
 * Board follow two steps in one direction.
 */
package quavevel.model;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

public class Cell {
	
	private static int linkIndex = 0;
	
	private static Map<Point2D, Integer> linksIndices = new HashMap<Point2D, Integer>();
	
	private final String id;
	
	private double line;
	
	private double column;
	
	private final Map<Integer, Cell> links;
	
	private boolean pegged = true;
	
	public Cell(String newId, double newLine, double newColumn) {
		id = newId;
		line = newLine;
		column = newColumn;
		links = new HashMap<Integer, Cell>();
	}
	
	public static final int getLinkIndex() {
		return linkIndex;
	}
	
	public final String getId() {
		return id;
	}
	
	public final double getLine() {
		return line;
	}
	
	public final double getColumn() {
		return column;
	}
	
	public final Map<Integer, Cell> getLinks() {
		return links;
	}
	
	public final boolean isPegged() {
		return pegged;
	}
	
	public final void setLine(double newLine) {
		line = newLine;
	}
	
	public final void setColumn(double newColumn) {
		column = newColumn;
	}
	
	public final void setPegged(boolean newPegged) {
		pegged = newPegged;
	}
	
	public final String toString() {
		return pegged+" ["+line+", "+column+"]";
	}
	
	/**
	 * Restarts the shared numbering at 0; indices already stored in existing links keep their
	 * values.
	 */
	public static final void reInitialize() {
		linkIndex = 0;
		linksIndices.clear();
	}
	
	public final void linkTo(Cell cell) {
		// The offsets are rounded to five decimals, so 1.0000004 and 0.9999996 both become 1.0 and
		// share an index.
		double scale = 100000.;
		
		double x = Math.round((line-cell.line)*scale)/scale;
		double y = Math.round((column-cell.column)*scale)/scale;
		
		Point2D point = new Point2D.Double(x, y);
		if (!linksIndices.containsKey(point)) {
			linksIndices.put(point, linkIndex);
			linkIndex++;
		}
		
		int index = linksIndices.get(point);
		
		links.put(index, cell);
	}
	
}
