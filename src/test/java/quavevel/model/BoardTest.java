/*
 * The jump rules of Board and the direction indices of Cell.linkTo, on the built-in boards.
 */
package quavevel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import quavevel.Support;
import quavevel.view.resourcesmanagers.BoardParser;

public class BoardTest {

	@BeforeClass
	public static void userFolder() throws Exception {
		// As in the other tests, user.home is redirected before any resource manager reads it.
		Support.userFolder();
	}

	private static Board board(String name) {
		return new Board(BoardParser.BOARDS.get(name));
	}

	/**
	 * getAvailable gives the jumps from a cell, each as a list of cells; with checkPegged false
	 * the start cell's own peg is not required, as the last assertion of the first test shows.
	 */
	private static List<List<Cell>> jumps(Board board, String id, boolean checkPegged) {
		return new ArrayList<List<Cell>>(board.getAvailable(Support.cell(board, id), checkPegged));
	}

	/**
	 * The expected answer when there is exactly one jump whose list holds just this cell.
	 */
	private static List<List<Cell>> only(Board board, String id) {
		return Collections.singletonList(Collections.singletonList(Support.cell(board, id)));
	}

	@Test
	public void jumpsNeedAPeggedNeighbourAndAnEmptyCellBeyond() {
		Board board = board("English cross");
		// On a full board no cell has an empty cell beyond its neighbour, so 1-3 has no jump.
		assertTrue(jumps(board, "1-3", true).isEmpty());
		Support.cell(board, "3-3").setPegged(false);
		assertEquals(only(board, "3-3"), jumps(board, "1-3", true));
		Support.cell(board, "1-3").setPegged(false);
		assertTrue(jumps(board, "3-3", true).isEmpty());
		// 3-3 is now empty, so with checkPegged true it has nothing to move; with false the pegged
		// 2-3 and the empty 1-3 still give one jump.
		assertEquals(only(board, "1-3"), jumps(board, "3-3", false));
	}

	@Test
	public void intermediateIsTheCellJumpedOver() {
		Board board = board("English cross");
		assertSame(Support.cell(board, "2-3"), board.getIntermediate(Support.cell(board, "1-3"), Support.cell(board, "3-3")));
		// Adjacent cells, and cells two apart but not in a straight line, have no cell between
		// them, so null.
		assertNull(board.getIntermediate(Support.cell(board, "1-3"), Support.cell(board, "2-3")));
		assertNull(board.getIntermediate(Support.cell(board, "1-3"), Support.cell(board, "3-4")));
	}

	@Test
	public void fullUntilOneCellIsEmpty() {
		Board board = board("English cross");
		assertTrue(board.isFull());
		Support.cell(board, "0-2").setPegged(false);
		assertFalse(board.isFull());
	}

	@Test
	public void triangleHalfColumnOffsetsGiveOneIndexPerDirection() {
		Board board = board("Triangle");
		Set<Integer> directions = new HashSet<Integer>();
		for (Cell cell : board.getCells()) {
			directions.addAll(cell.getLinks().keySet());
		}
		// The triangle's cells link in six directions in all, and 2-1 has a neighbour in each of
		// the six.
		assertEquals(6, directions.size());
		assertEquals(6, Support.cell(board, "2-1").getLinks().size());
		Support.cell(board, "0-0").setPegged(false);
		// With 0-0 emptied, 2-0 and 2-2 each have 0-0 as their one landing cell, reached from two
		// different directions.
		assertEquals(only(board, "0-0"), jumps(board, "2-0", true));
		assertEquals(only(board, "0-0"), jumps(board, "2-2", true));
	}

}
