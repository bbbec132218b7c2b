/*
 * Test helper: lays out a fresh user folder for the JVM, builds the window as Launcher joins it,
 * finds menu items, sends mouse events to the game panel, draws it into an image, and answers the
 * program's modal dialogs from another thread.
 */
package quavevel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import quavevel.control.GameFrameWindowListener;
import quavevel.model.Board;
import quavevel.model.Cell;
import quavevel.view.components.GameFrame;
import quavevel.view.components.GamePanel;

public final class Support {

	private Support() {
	}

	/**
	 * Points user.home at a new temporary folder, before the resource managers first read it, and
	 * returns the game's user folder there with its brd and thm folders.
	 */
	public static File userFolder() throws IOException {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		File folder = new File(home, ".examplevendor/QuaveVel");
		new File(folder, "brd").mkdirs();
		new File(folder, "thm").mkdirs();
		return folder;
	}

	/**
	 * Builds the window as Launcher does.
	 */
	public static GameFrame frame() {
		GameFrame frame = new GameFrame();
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new GameFrameWindowListener(frame));
		return frame;
	}

	/**
	 * Finds a menu item by its texts, e.g. "File", "Boards", "Triangle".
	 */
	public static JMenuItem item(GameFrame frame, String... texts) {
		MenuElement element = frame.getJMenuBar();
		for (String text : texts) {
			MenuElement[] children = element instanceof JMenu ? ((JMenu) element).getPopupMenu().getSubElements()
					: element.getSubElements();
			element = null;
			for (MenuElement child : children) {
				if (text.equals(((JMenuItem) child).getText())) element = child;
			}
		}
		return (JMenuItem) element;
	}

	/**
	 * Clicks a menu item found by its texts.
	 */
	public static void click(GameFrame frame, String... texts) {
		item(frame, texts).doClick();
	}

	public static Cell cell(Board board, String id) {
		for (Cell cell : board.getCells()) {
			if (cell.getId().equals(id)) return cell;
		}
		return null;
	}

	/**
	 * Sends one mouse event to the panel at the centre of the cell with this id.
	 */
	public static void mouse(GamePanel panel, int event, String id) {
		Rectangle2D bounds = panel.bounds(cell(panel.getBoard(), id));
		panel.dispatchEvent(new MouseEvent(panel, event, 0, MouseEvent.BUTTON1_DOWN_MASK,
				(int) bounds.getCenterX(), (int) bounds.getCenterY(), 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Clicks the cells one after another as a user does: move, press, release.
	 */
	public static void play(GamePanel panel, String... ids) {
		for (String id : ids) {
			mouse(panel, MouseEvent.MOUSE_MOVED, id);
			mouse(panel, MouseEvent.MOUSE_PRESSED, id);
			mouse(panel, MouseEvent.MOUSE_RELEASED, id);
		}
	}

	/**
	 * Paints the panel into an image.
	 */
	public static BufferedImage render(GamePanel panel) {
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
		panel.paint(image.getGraphics());
		return image;
	}

	/**
	 * Paints the panel and returns the colour at the centre of the cell.
	 */
	public static int pixel(GamePanel panel, String id) {
		Rectangle2D bounds = panel.bounds(cell(panel.getBoard(), id));
		return render(panel).getRGB((int) bounds.getCenterX(), (int) bounds.getCenterY());
	}

	/**
	 * Reads the settings the game saved in the user folder.
	 */
	public static Properties saved(File folder) throws IOException {
		Properties properties = new Properties();
		InputStream in = new FileInputStream(new File(folder, "configuration.properties"));
		properties.load(in);
		in.close();
		return properties;
	}

	/**
	 * Writes a theme zip of black fills, with square hole and target images of the given sizes,
	 * naming the pegs image under the given key.
	 */
	public static void theme(File zip, String name, int holeSize, int targetSize, String pegsKey) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("theme.properties"));
		out.write(("name = " + name + "\ngap.horizontal = 2\ngap.vertical = 2\nmargin.width = 4\nmargin.height = 4\n"
				+ "image.background = b.png\nimage.hole = h.png\nimage.target = t.png\n" + pegsKey + " = p.png\n").getBytes("UTF-8"));
		String[] entries = {"b.png", "h.png", "t.png", "p.png"};
		int[] sizes = {holeSize, holeSize, targetSize, holeSize};
		for (int i = 0; i < entries.length; i++) {
			out.putNextEntry(new ZipEntry(entries[i]));
			ImageIO.write(new BufferedImage(sizes[i], sizes[i], BufferedImage.TYPE_INT_RGB), "png", out);
		}
		out.close();
	}

	/**
	 * Writes a user board whose cells lie in one line: ids a, b, c.
	 */
	public static void lineBoard(File xml) throws IOException {
		Files.write(xml.toPath(), ("<board name=\"Line\"><cell id=\"a\" line=\"0\" column=\"0\"/><cell id=\"b\" line=\"0\" "
				+ "column=\"1\"/><cell id=\"c\" line=\"0\" column=\"2\"/><link first=\"a\" second=\"b\"/>"
				+ "<link first=\"b\" second=\"c\"/></board>").getBytes("UTF-8"));
	}

	/**
	 * Starts a thread that answers every dialog the program shows with the value, and returns the
	 * messages of the dialogs it answered.
	 */
	public static List<String> answer(final Object value) {
		final List<String> messages = new CopyOnWriteArrayList<String>();
		Thread thread = new Thread() {
			@Override
			public void run() {
				while (true) {
					for (final Window window : Window.getWindows()) {
						final JOptionPane optionPane = pane(window);
						if (optionPane == null) continue;
						messages.add(optionPane.getMessage().toString());
						// The answer is given again until the dialog is gone, as the dialog resets
						// its value when it is shown, which loses an answer given before that.
						while (window.isShowing()) {
							pause();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (window.isShowing()) {
										optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
										optionPane.setValue(value);
									}
								}
							});
							pause();
						}
					}
					pause();
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		return messages;
	}

	/**
	 * The option pane of a dialog that shows, read under the tree lock that the dialog holds while
	 * it shows and posts its shown event, which resets its value.
	 */
	private static JOptionPane pane(Window window) {
		synchronized (window.getTreeLock()) {
			return window instanceof JDialog && window.isShowing()
					? (JOptionPane) ((JDialog) window).getContentPane().getComponent(0) : null;
		}
	}

	private static void pause() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException exception) {
			throw new IllegalStateException(exception);
		}
	}

	/**
	 * The colour of the built-in theme's holes.
	 */
	public static final int HOLE = new Color(0x5A, 0x46, 0x32).getRGB();

	/**
	 * The colour of the built-in theme's pegs.
	 */
	public static final int PEG = new Color(0xA0, 0x28, 0x28).getRGB();

}
