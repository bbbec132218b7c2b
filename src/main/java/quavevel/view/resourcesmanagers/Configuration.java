/*
 * Finds the bundled resources directory and a per-user resources directory when the class loads,
 * then builds one shared instance that serves localized strings, images and user settings. A
 * lookup tries values changed during this run first, then the user's properties file, then the
 * bundled properties for the default locale's language. Each change rewrites the user's file with
 * the four user keys. Failing to locate or read required resources shows an error dialog and ends
 * the JVM.
 */
package quavevel.view.resourcesmanagers;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public final class Configuration {

  /**
   * Set in the static block and always ends with a slash, so callers append resource names
   * directly; BoardParser cuts the jar case at "!/" to find the jar file.
   */
  public static final URL RES_DIRECTORY;
  public static final URL USER_RESOURCES_DIRECTORY;

  /**
   * Built last in the static block because the constructor reads both directory URLs.
   */
  private static final Configuration INSTANCE;

  public static final String
    KEY_EXCEPTION_THEME_NOTHEME = "exception.theme.noTheme",
    KEY_EXCEPTION_THEME_NOPROPERTIESFILE = "exception.theme.noPropertiesFile",
    KEY_EXCEPTION_THEME_IO = "exception.theme.io",
    KEY_EXCEPTION_THEME_MISSINGRESOURCE = "exception.theme.missingResource",
    KEY_EXCEPTION_THEME_NUMBERFORMAT = "exception.theme.numberFormat",
    KEY_EXCEPTION_THEME_DIFFERENTDIMENSION = "exception.theme.differentDimension",
    KEY_EXCEPTION_THEME_BADPEGSDIMENSION = "exception.theme.badPegsDimension",
    KEY_EXCEPTION_THEME_MISSINGFILE = "exception.theme.missingFile",

    KEY_EXCEPTION_BOARD_NOBOARD = "exception.board.noBoard",
    KEY_EXCEPTION_BOARD_IO = "exception.board.io",
    KEY_EXCEPTION_BOARD_NUMBERFORMAT = "exception.board.numberFormat",
    KEY_EXCEPTION_BOARD_PARSING = "exception.board.parsing",

    KEY_TEXT_CONFIRM_REALLYQUIT = "text.confirm.reallyQuit",
    KEY_TEXT_TITLE = "text.title",
    KEY_TEXT_SPLASH = "text.splash",
    KEY_TEXT_MENU_FILE = "text.menu.file",
    KEY_TEXT_MENU_FILE_NEW = "text.menu.file.new",
    KEY_TEXT_MENU_FILE_ROBOT = "text.menu.file.robot",
    KEY_TEXT_MENU_FILE_BOARDS = "text.menu.file.boards",
    KEY_TEXT_MENU_FILE_QUIT = "text.menu.file.quit",
    KEY_TEXT_MENU_HISTORY = "text.menu.history",
    KEY_TEXT_MENU_HISTORY_UNDO = "text.menu.history.undo",
    KEY_TEXT_MENU_HISTORY_REDO = "text.menu.history.redo",
    KEY_TEXT_MENU_DISPLAY = "text.menu.display",
    KEY_TEXT_MENU_DISPLAY_GRID = "text.menu.display.grid",
    KEY_TEXT_MENU_DISPLAY_TARGETS = "text.menu.display.targets",
    KEY_TEXT_MENU_DISPLAY_THEMES = "text.menu.display.themes",

    KEY_IMAGE_NEW = "image.new",
    KEY_IMAGE_QUIT = "image.quit",
    KEY_IMAGE_UNDO = "image.undo",
    KEY_IMAGE_REDO = "image.redo",

    KEY_USER_BOARD = "user.board",
    KEY_USER_GRID = "user.grid",
    KEY_USER_TARGETS = "user.targets",
    KEY_USER_THEME = "user.theme",

    KEY_ACCELERATOR_NEW = "accelerator.new",
    KEY_ACCELERATOR_QUIT = "accelerator.quit",
    KEY_ACCELERATOR_UNDO = "accelerator.undo",
    KEY_ACCELERATOR_REDO = "accelerator.redo",
    KEY_ACCELERATOR_GRID = "accelerator.grid",
    KEY_ACCELERATOR_TARGETS = "accelerator.targets";

  /* Keys written to the user's configuration file */
  private static final String[] TO_SAVE = new String[] {
    Configuration.KEY_USER_BOARD,
    Configuration.KEY_USER_GRID,
    Configuration.KEY_USER_TARGETS,
    Configuration.KEY_USER_THEME};

  private final ResourceBundle bundle;
  /**
   * Stays null when the user's file was missing at startup; getString then falls back to the
   * bundled values.
   */
  private final ResourceBundle userBundle;

  /**
   * Values changed during this run; they take precedence over both bundles and are read back
   * through toString.
   */
  private final Map<String, Object> configurationBuffer = new HashMap<String, Object>();

  static {
    /* Locate the resources directory from the location of this class */
    URL resDirectory = null;
    try {
      // Each lastIndexOf('/') cut drops one path segment:
      // ".../quavevel/view/resourcesmanagers/Configuration.class" becomes
      // ".../quavevel/view/resourcesmanagers", then ".../quavevel/view", then ".../quavevel".
      URL configurationClass = Configuration.class.getResource("Configuration.class");
      URL resourcesmanagerPackage =
        new URL(configurationClass.toString().substring(0, configurationClass.toString().lastIndexOf('/')));
      URL viewPackage =
          new URL(resourcesmanagerPackage.toString().substring(
            0,
            resourcesmanagerPackage.toString().lastIndexOf('/')));
      URL quavevelPackage = new URL(
          viewPackage.toString().substring(
            0,
            viewPackage.toString().lastIndexOf('/')));
      if (quavevelPackage.getProtocol().equals("file")) {
        // For example "file:/p/target/classes/quavevel" gives "file:/p/target/classes", then
        // "file:/p/target", and resources resolve to "file:/p/target/classes/", the root of the
        // compiled classes.
        URL srcDirectory =
          new URL(quavevelPackage.toString().substring(
              0,
              quavevelPackage.toString().lastIndexOf('/')));
        URL rootDirectory =
          new URL(srcDirectory.toString().substring(
              0,
              srcDirectory.toString().lastIndexOf('/')));
        resDirectory = new URL(rootDirectory.toString() + "/classes/");
      } else if (quavevelPackage.getProtocol().equals("jar")) {
        // For example "jar:file:/a/app.jar!/quavevel" keeps everything up to and including the
        // last slash, "jar:file:/a/app.jar!/", the root inside the jar.
        resDirectory =
          new URL(quavevelPackage.toString().substring(
              0,
              quavevelPackage.toString().lastIndexOf('/') + 1));
      }
    } catch (MalformedURLException e) {
      showException(e);
      System.exit(-1);
    }
    RES_DIRECTORY = resDirectory;
    /* Create the user's resources directory if needed */
    URL userResourcesDirectory = null;
    try {
      File file = new File(
        System.getProperty("user.home") + "/.examplevendor/QuaveVel/");
      // A plain file at this path is removed so mkdirs can create the directory in its place.
      if (!file.isDirectory()) {
        file.delete();
      }
      if (!file.exists()) {
        file.mkdirs();
      }
      userResourcesDirectory = file.toURI().toURL();
    } catch (MalformedURLException e) {
      showException(e);
      System.exit(-1);
    }
    USER_RESOURCES_DIRECTORY = userResourcesDirectory;
    INSTANCE = new Configuration();
  }

  private Configuration() {
    ResourceBundle tmpBundle = null;
    try {
      // With language "fr" this opens "configuration.fr.properties"; a FileNotFoundException
      // switches to "configuration.properties".
      InputStream in = new URL(RES_DIRECTORY.toString() + "configuration." + Locale.getDefault().getLanguage() + ".properties").openStream();
      tmpBundle = new PropertyResourceBundle(in);
      in.close();
    } catch (MalformedURLException e) {
      showException(e);
      System.exit(-1);
    } catch (FileNotFoundException e) {
      /* No file for the current language, fall back to the default one */
      try {
        InputStream in = new URL(RES_DIRECTORY.toString() + "configuration.properties").openStream();
        tmpBundle = new PropertyResourceBundle(in);
        in.close();
      } catch (MalformedURLException e2) {
        showException(e2);
        System.exit(-1);
      } catch (IOException e2) {
        showException(e2);
        System.exit(-1);
      }
    } catch (IOException e) {
      showException(e);
      System.exit(-1);
    }
    this.bundle = tmpBundle;
    ResourceBundle tmpUserBundle = null;
    try {
      InputStream in = new URL(USER_RESOURCES_DIRECTORY.toString() + "/configuration.properties").openStream();
      tmpUserBundle = new PropertyResourceBundle(in);
      in.close();
    } catch (MalformedURLException e) {
      showException(e);
      System.exit(-1);
    } catch (FileNotFoundException e) {
      // The user bundle is still null here, so saveConfiguration's lookups hit the
      // NullPointerException path and the new file holds the bundled values of the four user keys.
      this.saveConfiguration();
    } catch (IOException e) {
      showException(e);
      System.exit(-1);
    }
    this.userBundle = tmpUserBundle;
  }

  public static Configuration getInstance() {
    return Configuration.INSTANCE;
  }

  /**
   * Static and independent of INSTANCE, so the static initializers can call it before the instance
   * exists; it shows the class name, message, cause and every stack frame in a modal dialog.
   */
  public static void showException(Exception e) {
    String tmp = e.getClass().getName() + "\n\n";
    tmp += e.getMessage() + " (" + e.getCause() + ")\n";
    for (StackTraceElement stackTraceElement : e.getStackTrace()) {
      tmp += "  " + stackTraceElement.toString() + "\n";
    }
    JOptionPane.showMessageDialog(null, tmp, e.getClass().getSimpleName(), JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Rewrites the whole user file on each call, as "key = value" lines, taking each value through
   * getString; keys outside TO_SAVE are kept only in memory.
   */
  private void saveConfiguration() {
    try {
      File file = new File(
        new File(USER_RESOURCES_DIRECTORY.toURI()), "/configuration.properties");
      PrintWriter writer = new PrintWriter(file);
      for (String key : Configuration.TO_SAVE) {
        writer.println(key + " = " + this.getString(key));
      }
      writer.flush();
      writer.close();
    } catch (URISyntaxException e) {
      showException(e);
      System.exit(-1);
    } catch (FileNotFoundException e) {
      showException(e);
      System.exit(-1);
    }
  }

  public void changeConfiguration(String key, Object value) {
    // Buffered first so the save below writes the new value.
    this.configurationBuffer.put(key, value);
    this.saveConfiguration();
  }

  /**
   * A MissingResourceException from the user bundle, a null user bundle or a null buffered value
   * each fall back to the bundled file; a key absent there too lets MissingResourceException reach
   * the caller.
   */
  public String getString(String key) {
    try {
      if (this.configurationBuffer.containsKey(key)) {
        return this.configurationBuffer.get(key).toString();
      } else {
        return this.userBundle.getString(key);
      }
    } catch (MissingResourceException e) {
      return this.bundle.getString(key);
    } catch (NullPointerException e) {
      return this.bundle.getString(key);
    }
  }

  /* Replaces each "{n}" placeholder with the n-th parameter */
  public String getConfigurableString(String key, String[] parameters) {
    String ret = this.getString(key);
    // Parameter index i fills placeholder i + 1: "Cannot read {1}" with {"b.xml"} gives "Cannot
    // read b.xml"; null parameters leave the text unchanged.
    for (int i = 0; parameters != null && i < parameters.length; i++) {
      while (ret.contains("{" + (i + 1) + "}")) {
        ret = ret.replace("{" + (i + 1) + "}", parameters[i]);
      }
    }
    return ret;
  }

  public Image getImage(String key) {
    try {
      // The key's value names a file under "img/" in the resources directory; on an IOException
      // the dialog is shown and null is returned, so callers must handle null.
      URL url = new URL(RES_DIRECTORY + "img/" + this.getString(key));
      return ImageIO.read(url);
    } catch (IOException e) {
      showException(e);
      return null;
    }
  }
}
