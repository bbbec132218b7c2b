package quavevel.view.resourcesmanagers;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import quavevel.model.Cell;

/**
* Parser for board files.
*
*/
public final class BoardParser {

  /* Collections for the boards and user boards */
  public static final Map<String, Collection<Cell>> BOARDS = new TreeMap<String, Collection<Cell>>();
  public static final Map<String, Collection<Cell>> USER_BOARDS =
    new TreeMap<String, Collection<Cell>>();
  /* The default board */
  private static Collection<Cell> defaultBoard;
  /* XML board files extension */
  private static final String XML_EXTENSION = ".xml";
  /* Prefix of the board entries for the current language */
  private static final String BRD_ENTRY = "brd/" + Locale.getDefault().getLanguage();
  /* Jar file specific fields */
  private static final String JAR_FILE_SEPARATOR = "!/";

  static {
    try {
      URL resDirectory = Configuration.RES_DIRECTORY;
      /* Get the board files list */
      if (resDirectory.getProtocol().equals("file")) {
        File brdDirectory = new File(new File(resDirectory.toURI()), "brd");
        String[] list = brdDirectory.list(new XmlFilenamefilter());
        for (String file : list) {
          try {
            BoardParser.parse(new File(brdDirectory, file).toURI().toURL(), true);
          } catch (BoardParserException e) {
            Configuration.showException(e);
          }
        }
      } else if (resDirectory.getProtocol().equals("jar")) {
        URL jarFileURL = new URL(resDirectory.toString().substring(
            "jar:".length(),
            resDirectory.toString().lastIndexOf(JAR_FILE_SEPARATOR)));
        JarFile jarFile = new JarFile(new File(jarFileURL.toURI()));
        Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
          JarEntry entry = entries.nextElement();
          String name = entry.getName();
          while (name.contains(" ")) {
            name = name.replace(" ", "%20");
          }
          if (name.startsWith(BRD_ENTRY) && (name.endsWith(XML_EXTENSION))) {
            try {
              BoardParser.parse(new URL("jar:" + jarFileURL + JAR_FILE_SEPARATOR + name), true);
            } catch (BoardParserException e) {
              Configuration.showException(e);
            }
          }
        }
        jarFile.close();
      }
    } catch (URISyntaxException e) {
      Configuration.showException(e);
      System.exit(-1);
    } catch (MalformedURLException e) {
      Configuration.showException(e);
      System.exit(-1);
    } catch (IOException e) {
      Configuration.showException(e);
      System.exit(-1);
    }
    /* Check the existence of the user's repository of boards */
    try {
      URL resDirectory = Configuration.USER_RESOURCES_DIRECTORY;
      File brdDirectory = new File(new File(resDirectory.toURI()), "brd");
      if (!brdDirectory.isDirectory()) {
        brdDirectory.delete();
      }
      if (!brdDirectory.exists()) {
        brdDirectory.mkdirs();
      }
      /* Get the board files list */
      String[] list = brdDirectory.list(new XmlFilenamefilter());
      for (String file : list) {
        try {
          BoardParser.parse(new File(brdDirectory, file).toURI().toURL(), false);
        } catch (BoardParserException e) {
          Configuration.showException(e);
        }
      }
    } catch (URISyntaxException e) {
      Configuration.showException(e);
      System.exit(-1);
    } catch (MalformedURLException e) {
      Configuration.showException(e);
      System.exit(-1);
    }
    /* If there is no board, show an Exception and quit */
    if (BOARDS.size() + USER_BOARDS.size() < 1) {
      Configuration.showException(new BoardParserException(BoardParserException.ID_NOBOARD, null));
      System.exit(-1);
    }
  }

  /* Private constructor to hide it */
  private BoardParser() {
  }

  /**
   * <p>Returns the default board, that is the board whose root tag has its
   * <code>default</code> attribute set to <code>true</code>.</p>
   * <p><strong>Warning : </strong>there is only one default board. If two or
   * more boards are set as default, this method will return the board that
   * will have been processed the last by the parser.</p>
   * <p>If no board is set as default, this method will return the first board
   * successfully fetched by the parser.</p>
   * @return The default board.
   */
  public static Collection<Cell> getDefaultBoard() {
    return defaultBoard;
  }

  /**
   * <p>Parses the XML board file from the specified {@link URL} and adds it to
   * the integrated or user boards.</p>
   * @param url The {@link URL} of the XML board file
   * @param isIntegrated <code>true</code> if the board is an integrated one,
   * <code>false</code> if it is a user board
   * @throws BoardParserException if an error occurs while parsing the
   * specified board file.
   */
  private static void parse(URL url, boolean isIntegrated) throws BoardParserException {
    Cell.reInitialize();
    Collection<Cell> board = new ArrayList<Cell>();
    String name = null;
    boolean isDefaultBoard = false;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder documentBuilder = factory.newDocumentBuilder();
      Document document = documentBuilder.parse(url.openStream());
      Element root = document.getDocumentElement();

      name = root.getAttribute("name");
      isDefaultBoard = Boolean.parseBoolean(root.getAttribute("default"));

      NodeList list = root.getElementsByTagName("cell");
      for (int i = 0; i < list.getLength(); i++) {
        Node node = list.item(i);
        NamedNodeMap map = node.getAttributes();
        String id = null;
        double line = -1;
        double column = -1;
        for (int j = 0; j < map.getLength(); j++) {
          Node attribute = map.item(j);
          if (attribute.getNodeName().equals("id")) {
            id = attribute.getNodeValue();
          } else if (attribute.getNodeName().equals("line")) {
            line = Double.parseDouble(attribute.getNodeValue());
          } else if (attribute.getNodeName().equals("column")) {
            column = Double.parseDouble(attribute.getNodeValue());
          }
        }
        board.add(new Cell(id, line, column));
      }
      /* Shift the cells so that the board starts at line 0 and column 0 */
      double minLine = Double.MAX_VALUE;
      double minColumn = Double.MAX_VALUE;
      for (Cell cell : board) {
        if (minLine > cell.getLine()) {
          minLine = cell.getLine();
        }
        if (minColumn > cell.getColumn()) {
          minColumn = cell.getColumn();
        }
      }
      for (Cell cell : board) {
        cell.setLine(cell.getLine() - minLine);
        cell.setColumn(cell.getColumn() - minColumn);
      }

      list = root.getElementsByTagName("link");
      for (int i = 0; i < list.getLength(); i++) {
        Node node = list.item(i);
        NamedNodeMap map = node.getAttributes();
        String firstId = null;
        String secondId = null;
        for (int j = 0; j < map.getLength() && (firstId == null || secondId == null); j++) {
          Node attribute = map.item(j);
          if (attribute.getNodeName().equals("first")) {
            firstId = attribute.getNodeValue();
          } else if (attribute.getNodeName().equals("second")) {
            secondId = attribute.getNodeValue();
          }
        }
        Cell first = null;
        Cell second = null;
        for (Cell cell : board) {
          if (cell.getId().equals(firstId)) {
            first = cell;
          } else if (cell.getId().equals(secondId)) {
            second = cell;
          }
        }
        if (first != null && second != null) {
          first.linkTo(second);
          second.linkTo(first);
        }
      }
    } catch (SAXException e) {
      throw new BoardParserException(BoardParserException.ID_PARSING, new String[] {
        url.toString() + "(" + e.getMessage() + ")"});
    } catch (IOException e) {
      throw new BoardParserException(BoardParserException.ID_IOEXCEPTION, new String[] {
        url.toString()});
    } catch (ParserConfigurationException e) {
      throw new BoardParserException(BoardParserException.ID_PARSING, new String[] {
        url.toString() + "(" + e.getMessage() + ")"});
    } catch (NumberFormatException e) {
      throw new BoardParserException(BoardParserException.ID_NUMBERFORMAT, new String[] {
        e.getMessage(),
        url.toString()});
    }
    if (isIntegrated) {
      BOARDS.put(name, board);
    } else {
      USER_BOARDS.put(name, board);
    }
    if (isDefaultBoard || defaultBoard == null) {
      defaultBoard = board;
    }
  }

  /**
   * Filenamefilter for XML board file. Accepts files with the <code>*.xml</code>
   * filter.
   *
   */
  private static final class XmlFilenamefilter implements FilenameFilter {

    /**
     * {@inheritDoc}
     *
     * @see FilenameFilter#accept(File, String)
     */
    @Override
    public boolean accept(File dir, String name) {
      return name.endsWith(XML_EXTENSION);
    }
  }
}
