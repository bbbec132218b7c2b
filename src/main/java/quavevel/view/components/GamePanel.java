/*
 * Draws the board with double buffering. resize() sizes the panel and makes the buffer and a
 * stretched background from the theme and board; initializePegs() gives each cell a random peg
 * image and a matching hover image. setTheme and setBoard are the only callers of both, so the
 * buffer stays null until one of them runs. paint() then draws into the buffer, in order:
 * background, optional link grid, pegs or holes, target highlights, and the dragged peg, before
 * copying the buffer to the screen. The hover, selection, drag position and available sequences
 * are set from outside and are only read while painting.
 */
package quavevel.view.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import quavevel.control.GamePanelMouseInputListener;
import quavevel.model.Board;
import quavevel.model.Cell;
import quavevel.view.History;
import quavevel.view.resourcesmanagers.BoardParser;
import quavevel.view.resourcesmanagers.Theme;

/**
 * The class manages level display.
 *
 */
public class GamePanel extends JPanel {

	/**
	 * serial version identifier.
	 */
	private static final long serialVersionUID = -2231780886715461647L;

	/**
	 * Cells associate images.
	 */
	private final Map<Cell, Image> cellsImages = new HashMap<Cell, Image>();

	/**
	 * Overflown cells associate images.
	 */
	private final Map<Cell, Image> overflownCellsImages = new HashMap<Cell, Image>();

	/**
	 * Current theme.
	 */
	private Theme theme = Theme.DEFAULT;

	/**
	 * Current board.
	 */
	private Board board = new Board(BoardParser.getDefaultBoard());

	/**
	 * Game image displayed.
	 */
	private Image buffer;

	/**
	 * Background image.
	 */
	private Image background;

	/**
	 * Cell on which mouse is positioned.
	 */
	private Cell overflown = null;

	/**
	 * Possible actions to complete level.
	 */
	private Collection<List<Cell>> available = null;

	/**
	 * Selected cell.
	 */
	private Cell selected = null;

	/**
	 * Current position of the selected peg.
	 */
	private Point2D selectedPosition = null;

	/**
	 * Tell if grid must be displayed.
	 */
	private boolean gridDisplayed = false;

	/**
	 * Tell if target cells must be shown.
	 */
	private boolean targetsDisplayed = false;

	/**
	 * Game history.
	 */
	private final History history = new History(this);


	/**
	 * Default constructor.
	 */
	public GamePanel() {
		// The same listener instance receives both button events and motion events.
		MouseInputListener listener = new GamePanelMouseInputListener(this);
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}


	/**
	 * @return Cells associate images.
	 */
	public final Map<Cell, Image> getCellsImages() {
		return cellsImages;
	}

	/**
	 * @return Overflown cells associate images.
	 */
	public final Map<Cell, Image> getOverflownCellsImages() {
		return overflownCellsImages;
	}

	/**
	 * @return Get current board.
	 */
	public final Board getBoard() {
		return board;
	}

	/**
	 * @return Cell on which mouse is positioned.
	 */
	public final Cell getOverflown() {
		return overflown;
	}

	/**
	 * @return Selected cell.
	 */
	public final Cell getSelected() {
		return selected;
	}

	/**
	 * @return <code>true</code> if grid is displayed, <code>false</code> otherwise.
	 */
	public final boolean isGridDisplayed() {
		return gridDisplayed;
	}

	/**
	 * @return <code>true</code> if target cells must be displayed, <code>false</code> otherwise.
	 */
	public final boolean isTargetsDisplayed() {
		return targetsDisplayed;
	}

	/**
	 * @return Game history.
	 */
	public final History getHistory() {
		return history;
	}

	/**
	 * @param newTheme
	 *            Theme to set.
	 */
	public final void setTheme(final Theme newTheme) {
		// Changing the theme redraws the background and picks new random peg images; nothing here
		// repaints, so the caller must trigger that.
		theme = newTheme;
		resize();
		initializePegs();
	}

	/**
	 * @param newBoard
	 *            Board to set.
	 */
	public final void setBoard(final Board newBoard) {
		// A new board needs a new panel size and a new set of cell-to-image entries, since both
		// maps are keyed by cell, and a new game history.
		board = newBoard;
		history.reinitialize();
		resize();
		initializePegs();
	}

	/**
	 * @param newOverflown
	 *            Cell on which mouse is positioned to set. (Could be <code>null</code>.)
	 */
	public final void setOverflown(final Cell newOverflown) {
		overflown = newOverflown;
	}

	/**
	 * @param newAvailable
	 *            Possible actions to complete level.
	 */
	public final void setAvailable(final Collection<List<Cell>> newAvailable) {
		available = newAvailable;
	}

	/**
	 * @param newSelected
	 *            Selected cell to set. (Could be <code>null</code>.)
	 */
	public final void setSelected(final Cell newSelected) {
		selected = newSelected;
	}

	/**
	 * @param newSelectedPosition
	 *            Selected peg position.
	 */
	public final void setSelectedPosition(final Point2D newSelectedPosition) {
		selectedPosition = newSelectedPosition;
	}

	/**
	 * @param newGridDisplayed
	 *            Grid must be displayed.
	 */
	public final void setGridDisplayed(final boolean newGridDisplayed) {
		gridDisplayed = newGridDisplayed;
	}

	/**
	 * @param newTargetsDisplayed
	 *            Target cells must be displayed.
	 */
	public final void setTargetsDisplayed(final boolean newTargetsDisplayed) {
		targetsDisplayed = newTargetsDisplayed;
	}


	/**
	 * Paint the panel and its components.
	 *
	 * @param g
	 *            Graphic object on which paints the panel.
	 */
	@Override
	public final void paint(final Graphics g) {
		// Until setTheme or setBoard has run there is no buffer, so the default Swing painting is
		// used.
		if (buffer == null) {
			super.paint(g);
			return;
		}

		/* initialize the graphic component to draw with anti-aliasing property. */
		Graphics2D bufferGraphics = (Graphics2D) buffer.getGraphics();
		// BufferedImage.getGraphics returns a new Graphics object on each call, so the hint has to
		// be set again on every paint.
		bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		/* draw background. */
		bufferGraphics.drawImage(background, 0, 0, this);

		// Grid lines join the centres of linked cells in black at alpha 0x7F out of 255.
		if (isGridDisplayed()) {
			int semiTransparent = 0x7F;
			bufferGraphics.setColor(new Color(0x00, 0x00, 0x00, semiTransparent));
			for (Cell cell : board.getCells()) {
				Rectangle2D bounds = bounds(cell);
				for (Cell linkedCell : cell.getLinks().values()) {
					Rectangle2D linkedBounds = bounds(linkedCell);
					// A centre is x + width / 2; e.g. a cell at x = 10 with width 40 has its
					// centre at x = 30.
					bufferGraphics.drawLine(
							(int) Math.round(bounds.getX() + bounds.getWidth() / 2),
							(int) Math.round(bounds.getY() + bounds.getHeight() / 2),
							(int) Math.round(linkedBounds.getX() + linkedBounds.getWidth() / 2),
							(int) Math.round(linkedBounds.getY() + linkedBounds.getHeight() / 2));

				}
			}
		}

		for (Cell cell : board.getCells()) {
			/* gets peg coordinates. */
			Rectangle2D bounds = bounds(cell);

			// The hover image is used only when this cell holds a peg and is the same object as
			// the hovered cell; an empty hovered cell still shows a hole.
			if (cell.isPegged() && overflown != null && overflown == cell) {
				/* draw the overflown cell. */
				bufferGraphics.drawImage(overflownCellsImages.get(cell), (int) Math.round(bounds.getX()),
						(int) Math.round(bounds.getY()), this);
			} else if (cell.isPegged()) {
				/* draw the pegged cell. */
				bufferGraphics.drawImage(cellsImages.get(cell), (int) Math.round(bounds.getX()),
						(int) Math.round(bounds.getY()), this);
			} else {
				/* draw the non pegged hole. */
				bufferGraphics.drawImage(theme.getHole(), (int) Math.round(bounds.getX()),
						(int) Math.round(bounds.getY()), this);
			}
			// Targets are drawn over every cell after its peg or hole, whether it is pegged or
			// not.
			paintTarget(bufferGraphics, cell);
		}

		// The dragged peg is drawn last, so it sits on top, at pixel coordinates rather than at a
		// cell; the selected cell itself was already drawn in the loop from its own pegged state.
		if (selected != null && selectedPosition != null) {
			/* draw the selected cell if exists and if its position if defined. */
			bufferGraphics.drawImage(cellsImages.get(selected), (int) Math.round(selectedPosition.getX()),
					(int) Math.round(selectedPosition.getY()), this);
		}

		bufferGraphics.dispose();

		/* show the buffer. */
		g.drawImage(buffer, 0, 0, this);
	}

	/**
	 * Paint the target of a pegged cell if possible.
	 *
	 * @param bufferGraphics
	 *            Graphic object to draw.
	 * @param cell
	 *            Cell for which is looking the target.
	 */
	private void paintTarget(final Graphics2D bufferGraphics, final Cell cell) {
		/* divide alpha channel of image by this value depending of the ordinal of the target. */
		float alphaDivider = 3f;

		// Nothing is drawn unless sequences have been set and target display is on.
		if (available != null && isTargetsDisplayed()) {
			for (List<Cell> list : available) {
				// A sequence targets this cell when its last element is this cell; each matching
				// sequence paints the target again, so the overlays add up.
				if (list.get(list.size() - 1) == cell) {
					// The target image is copied pixel by pixel so that each pixel's alpha can be
					// scaled.
					for (int x = 0; x < theme.getTarget().getWidth(); x++) {
						for (int y = 0; y < theme.getTarget().getHeight(); y++) {
							Color tmpColor = new Color(theme.getTarget().getRGB(x, y), true);
							int red = tmpColor.getRed();
							int green = tmpColor.getGreen();
							int blue = tmpColor.getBlue();

							// The alpha divisor is (size + 2) / 3: a 1-cell sequence keeps alpha
							// 255, size 2 gives 255 / (4/3) ≈ 191, and size 4 gives 255 / 2,
							// rounded to 128, so longer sequences look fainter.
							try {
								bufferGraphics.setColor(new Color(red, green, blue, Math.round(tmpColor.getAlpha()
										/ ((list.size() + alphaDivider - 1) / alphaDivider))));
							} catch (ArithmeticException exception) {
								// If the scaled colour cannot be built, the pixel's own alpha is
								// used.
								bufferGraphics.setColor(new Color(red, green, blue, tmpColor.getAlpha()));
							} catch (Exception exception) {
								bufferGraphics.setColor(new Color(red, green, blue, tmpColor.getAlpha()));
							}

							// A zero-length line draws a single pixel at the cell origin plus (x,
							// y).
							bufferGraphics.drawLine(
									(int) Math.round(bounds(cell).getX()) + x,
									(int) Math.round(bounds(cell).getY()) + y,
									(int) Math.round(bounds(cell).getX()) + x,
									(int) Math.round(bounds(cell).getY()) + y);
						}
					}
				}
			}
		}
	}

	/**
	 * Calculate the bounds of a cell.
	 *
	 * @param cell
	 *            The cell for which we looking for bounds.
	 * @return The bounds of the cell.
	 * @pre <code>cell</code> must not be <code>null</code>.
	 * @pre <code>theme</code> must not be <code>null</code>.
	 */
	public final Rectangle2D bounds(final Cell cell) {
		/* margin in pixels. */
		int mw = theme.getMarginWidth();
		// The result depends only on the cell's grid position and the theme's sizes, not on the
		// panel's current size.
		int mh = theme.getMarginHeight();

		/* peg size and space between two pegs in pixels. */
		int pw = theme.getPegDimension().width;
		int ph = theme.getPegDimension().height;
		int hg = theme.getHorizontalGap();
		int vg = theme.getVerticalGap();

		double c = cell.getColumn();
		double l = cell.getLine();

		// Each column step is peg width plus gap; e.g. margin 10, peg width 40, gap 5 and column 2
		// give x = 10 + 2 × 45 = 100.
		return new Rectangle2D.Double(mw + c * (pw + hg), mh + l * (ph + vg), pw, ph);
	}

	/**
	 * resize the panel to fits its content.
	 * @pre <code>theme</code> must not be <code>null</code>.
	 * @pre <code>board</code> must not be <code>null</code>.
	 */
	private void resize() {
		// setTheme(null) or setBoard(null) lands here, leaving no buffer, so paint uses the
		// default drawing.
		if (theme == null || board == null) {
			buffer = null;
			background = null;

		} else {
			int width = 0;
			int height = 0;

			// The size is the furthest right and bottom cell edge plus one margin, mirroring the
			// leading margin; e.g. a last cell at x = 100 with peg width 40 and margin 10 gives
			// width 150.
			for (Cell cell : board.getCells()) {
				/* calculate the optimal size for the panel with all the pegs inside. */
				int w = (int) Math.round(bounds(cell).getX() + theme.getPegDimension().width + theme.getMarginWidth());
				int h = (int) Math.round(bounds(cell).getY() + theme.getPegDimension().height + theme.getMarginHeight());

				/* refresh width and height of panel if needed. */
				if (w > width) {
					width = w;
				}
				if (h > height) {
					height = h;
				}
			}

			/* resize the panel. */
			setSize(width, height);
			// Setting preferred, minimum and maximum to the same size makes the frame's pack fit
			// the board exactly.
			setPreferredSize(new Dimension(width, height));
			setMinimumSize(new Dimension(width, height));
			setMaximumSize(new Dimension(width, height));

			/* resize the buffer. */
			buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			// The background is sized to match the buffer, so paint can draw it at 0, 0 with no
			// scaling.
			background = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

			// The theme background is stretched to the panel size once here, using bicubic
			// interpolation, so each paint only copies the result.
			Graphics2D backgroundGraphics = (Graphics2D) background.getGraphics();
			backgroundGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			backgroundGraphics.drawImage(theme.getBackground(), 0, 0, background.getWidth(this),
					background.getHeight(this), 0, 0, theme.getBackground().getWidth(this),
					theme.getBackground().getHeight(this), this);
			backgroundGraphics.dispose();
		}
	}

	/**
	 * Clean current pegs and assign a random peg image to each cell.
	 *
	 * @pre <code>theme</code> must not be <code>null</code>.
	 * @pre <code>board</code> must not be <code>null</code>.
	 */
	private void initializePegs() {
		/* initialize pegs and overflown pegs. */
		if (theme == null || board == null) {
			return;

		} else {
			// Clearing the maps drops entries keyed by cells of the previous board.
			cellsImages.clear();
			overflownCellsImages.clear();

			for (Cell cell : board.getCells()) {
				// The index is uniform in [0, length); e.g. with 3 peg images and a random value
				// of 0.7, floor(2.1) = 2. The same index selects the hover image, so the
				// overflown-pegs array must be at least as long as the pegs array.
				int index = (int) Math.floor(Math.random() * theme.getPegs().length);
				cellsImages.put(cell, theme.getPegs()[index]);
				overflownCellsImages.put(cell, theme.getOverflownPegs()[index]);
			}
		}
	}

}
