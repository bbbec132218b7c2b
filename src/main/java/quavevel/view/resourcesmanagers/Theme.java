package quavevel.view.resourcesmanagers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/**
 * Rappresents a theme to use with the application.<br>
 */
public final class Theme implements ImageObserver {
    /**
     * The collection of all available themesembedded into application.<br>
     */
    public static final Collection<Theme> THEMES = new ArrayList<>();

    /**
     * The collection of all available theme a users downloaded and installed in application.<br>
     */
    public static final Collection<Theme> USER_THEMES = new ArrayList<>();

    /**
     * The default theme.<br>
     */
    public static final Theme DEFAULT;

    //Keys
    /**
     * Name field.<br>
     */
    public static final String KEY_NAME = "name";

    /**
     * Default theme field.<br>
     */
    public static final String KEY_DEFAULT = "default";

    /**
     * The width of a peg field.<br>
     */
    public static final String KEY_PEGDIMENSION_WIDTH = "pegDimension.width";

    /**
     * The height of a peg field.<br>
     */
    public static final String KEY_PEGDIMENSION_HEIGHT = "pegDimension.height";

    /**
     * The horizontal gap between each peg field.<br>
     */
    public static final String KEY_GAP_HORIZONTAL = "gap.horizontal";

    /**
     * The vertical gap between each peg field.<br>
     */
    public static final String KEY_GAP_VERTICAL = "gap.vertical";

    /**
     * The margin width.<br>
     */
    public static final String KEY_MARGIN_WIDTH = "margin.width";

    /**
     * The margin height.<br>
     */
    public static final String KEY_MARGIN_HEIGHT = "margin.height";

    /**
     * Thebackground image field.<br>
     */
    public static final String KEY_IMAGE_BACKGROUND = "image.background";

    /**
     * The hole image field.<br>
     */
    public static final String KEY_IMAGE_HOLE = "image.hole";

    /**
     * The target image field.<br>
     */
    public static final String KEY_IMAGE_TARGET = "image.target";

    /**
     * The pegs image field.<br>
     */
    public static final String KEY_IMAGE_PEGS = "image.pegs";

    //File
    /**
     * The file extensione of a zip file.
     */
    private static final String ZIP_EXTENSION = ".zip";
    /**
     * The file textension of a properties file.
     */
    private static final String PROPERTIES_EXTENSION = ".properties";
    /**
     * The folder name containing the theme archives.
     */
    private static final String THM_ENTRY = "thm";
    /**
     * The separator char between jar file name and jar file entry.<br>
     */
    private static final String JAR_FILE_SEPARATOR = "!/";
    /**
     * The default prefix to use to name every temporary file.<br>
     */
    private static final String TEMPORARY_FILE_PREFIX = "tmp.";
    /**
     * The default suffix to use to name every temporary file.<br>
     */
    private static final String TEMPORARY_FILE_SUFFIX = ".zip";

    //Static Initialization
    static {
        Theme tmpDefault = null;
        try {
            //Unpacked resources directory
            URL resDirectory = Configuration.RES_DIRECTORY;
            if (resDirectory.getProtocol().equals("file")) {
                File thmDirectory = new File(new File(resDirectory.toURI()), THM_ENTRY);
                String[] list = thmDirectory.list(new ZipFilenamefilter());
                for (String file : list) {
                    ZipFile zipFile = new ZipFile(new File(thmDirectory, file));
                    try {
                        Theme theme = new Theme(zipFile);
                        THEMES.add(theme);
                        if (theme.isDefaultTheme() || tmpDefault == null) {
                            tmpDefault = theme;
                        }
                    } catch (ThemeException e) {
                        Configuration.showException(e);
                    }
                    zipFile.close();
                }
                //Runnable Jar
            } else if (resDirectory.getProtocol().equals("jar")) {
                int blocksize = 1_024;
                URL jarFileURL = new URL(resDirectory.toString().substring("jar:".length(), resDirectory.toString().lastIndexOf(JAR_FILE_SEPARATOR)));
                JarFile jarFile = new JarFile(new File(jarFileURL.toURI()));
                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();
                    if (name.startsWith(THM_ENTRY) && name.endsWith(ZIP_EXTENSION)) {
                        InputStream in = jarFile.getInputStream(entry);
                        File temp = File.createTempFile(TEMPORARY_FILE_PREFIX, TEMPORARY_FILE_SUFFIX);
                        OutputStream out = new FileOutputStream(temp);
                        byte[] buffer = new byte[blocksize];
                        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                            out.write(buffer, 0, read);
                        }
                        in.close();
                        out.flush();
                        out.close();
                        ZipFile file = new ZipFile(temp);
                        try {
                            Theme theme = new Theme(file);
                            THEMES.add(theme);
                            if (theme.isDefaultTheme() || tmpDefault == null) {
                                tmpDefault = theme;
                            }
                        } catch (ThemeException e) {
                            Configuration.showException(e);
                        }
                        file.close();
                        if (!temp.delete()) {
                            temp.deleteOnExit();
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
        }
        try {
            URL userResourcesDirectory = Configuration.USER_RESOURCES_DIRECTORY;
            File thmDirectory = new File(new File(userResourcesDirectory.toURI()), THM_ENTRY);
            if (!thmDirectory.isDirectory()) {
                thmDirectory.delete();
            }
            if (!thmDirectory.exists()) {
                thmDirectory.mkdirs();
            }
            String[] list = thmDirectory.list(new ZipFilenamefilter());
            if (list != null) {
                for (String file : list) {
                    ZipFile zipFile = new ZipFile(new File(thmDirectory, file));
                    try {
                        Theme theme = new Theme(zipFile);
                        USER_THEMES.add(theme);
                        if (theme.isDefaultTheme() || tmpDefault == null) {
                            tmpDefault = theme;
                        }
                    } catch (ThemeException e) {
                        Configuration.showException(e);
                    }
                    zipFile.close();
                }
            }
        } catch (URISyntaxException e) {
            Configuration.showException(e);
            System.exit(-1);
        } catch (MalformedURLException e) {
            Configuration.showException(e);
            System.exit(-1);
        } catch (IOException e) {
            Configuration.showException(e);
        }

        if (THEMES.size() + USER_THEMES.size() < 1) {
            Configuration.showException(new ThemeException(ThemeException.ID_NOTHEME, null));
            System.exit(-1);
        }
        DEFAULT = tmpDefault;
    }

    //Instance
    /**
     * The name of the theme.<br>
     */
    private final String name;

    /**
     * True if theme is the selected theme by default in application.
     */
    private final boolean defaultTheme;
    /**
     * A Dimension object with the width and height of a peg field of the theme.<br>
     */
    private final Dimension pegDimension;
    /**
     * The horizontal margin of the theme.<br>
     */
    private final int marginWidth;
    /**
     * The vertical margin of the theme.<br>
     */
    private final int marginHeight;
    /**
     * The horizontal gap between two pegs.<br>
     */
    private final int horizontalGap;
    /**
     * The vertical gap between two pegs.<br>
     */
    private final int verticalGap;

    /**
     * The background image.<br>
     */
    private final Image background;

    /**
     * The pegs images.<br>
     */
    private final BufferedImage pegs[];
    /**
     * The overflowed pegs images.<br>
     */
    private final BufferedImage overflownPegs[];
    /**
     * The hole image.<br>
     */
    private final BufferedImage hole;
    /**
     * The target image.
     */
    private final BufferedImage target;

    private Theme(ZipFile file) throws ThemeException {
        super();

        String propertiesFileEntryName = null;
        for (Enumeration<? extends ZipEntry> entries = file.entries(); entries.hasMoreElements() && propertiesFileEntryName == null; ) {
            ZipEntry entry = entries.nextElement();
            if (!entry.getName().contains("/") && entry.getName().endsWith(PROPERTIES_EXTENSION)) {
                propertiesFileEntryName = entry.getName();
            }
        }
        if (propertiesFileEntryName == null) {
            throw new ThemeException(ThemeException.ID_NOPROPERTIESFILE, new String[]{file.getName()});
        }
        ResourceBundle bundle = null;
        String tmpName;
        int tmpHorizontalGap;
        int tmpVerticalGap;
        int tmpMarginWidth;
        int tmpMarginHeight;
        try {
            //Create Properties Object
            bundle = new PropertyResourceBundle(file.getInputStream(file.getEntry(propertiesFileEntryName)));
            //fields default Initialization
            tmpName = null;
            tmpHorizontalGap = -1;
            tmpVerticalGap = -1;
            tmpMarginWidth = -1;
            tmpMarginHeight = -1;
        } catch (IOException e) {
            throw new ThemeException(ThemeException.ID_IOEXCEPTION, new String[]{propertiesFileEntryName, file.getName()});
        }
        try {
            //Required fields
            tmpName = bundle.getString(KEY_NAME);
            tmpHorizontalGap = Integer.parseInt(bundle.getString(KEY_GAP_HORIZONTAL));
            tmpVerticalGap = Integer.parseInt(bundle.getString(KEY_GAP_VERTICAL));
            tmpMarginWidth = Integer.parseInt(bundle.getString(KEY_MARGIN_WIDTH));
            tmpMarginHeight = Integer.parseInt(bundle.getString(KEY_MARGIN_HEIGHT));
        } catch (MissingResourceException e) {
            throw new ThemeException(ThemeException.ID_MISSINGRESOURCE, new String[]{e.getKey(), propertiesFileEntryName, file.getName()});
        } catch (NumberFormatException e) {
            throw new ThemeException(ThemeException.ID_NUMBERFORMAT, new String[]{e.getMessage(), propertiesFileEntryName, file.getName()});
        }
        name = tmpName;
        horizontalGap = tmpHorizontalGap;
        verticalGap = tmpVerticalGap;
        marginWidth = tmpMarginWidth;
        marginHeight = tmpMarginHeight;
        boolean tmpDefaultTheme = false;
        //Optional Fields
        //Default Theme
        try {
            tmpDefaultTheme = Boolean.parseBoolean(bundle.getString(KEY_DEFAULT));
        } catch (MissingResourceException e) {
            //File not exception, is optional
            tmpDefaultTheme = false;
        } finally {
            defaultTheme = tmpDefaultTheme;
        }
        String actualFile = null;
        try {
            actualFile = bundle.getString(KEY_IMAGE_BACKGROUND);
            background = ImageIO.read(file.getInputStream(file.getEntry(actualFile)));
            actualFile = bundle.getString(KEY_IMAGE_HOLE);
            hole = ImageIO.read(file.getInputStream(file.getEntry(actualFile)));
            actualFile = bundle.getString(KEY_IMAGE_TARGET);
            target = ImageIO.read(file.getInputStream(file.getEntry(actualFile)));
        } catch (MissingResourceException e) {
            throw new ThemeException(ThemeException.ID_MISSINGRESOURCE, new String[]{e.getKey(), propertiesFileEntryName, file.getName()});
        } catch (IOException e) {
            throw new ThemeException(ThemeException.ID_IOEXCEPTION, new String[]{actualFile, file.getName()});
        } catch (NullPointerException e) {
            throw new ThemeException(ThemeException.ID_MISSINGFILE, new String[]{actualFile, file.getName()});
        }
        Dimension tmpPegDimension = null;
        //Check image dimensions
        if (hole.getWidth() == target.getWidth() && hole.getHeight() == target.getHeight()) {
            tmpPegDimension = new Dimension(hole.getWidth(), hole.getHeight());
            pegDimension = tmpPegDimension;
            //Initialize Pegs image
            try {
                BufferedImage tmpPegs = ImageIO.read(file.getInputStream(file.getEntry(bundle.getString(KEY_IMAGE_PEGS))));
                if (tmpPegs.getWidth() % tmpPegDimension.getWidth() == 0 && tmpPegs.getHeight() == tmpPegDimension.getHeight()) {
                    int width = (int) tmpPegDimension.getWidth();
                    int height = (int) tmpPegDimension.getHeight();
                    pegs = new BufferedImage[tmpPegs.getWidth() / width];
                    overflownPegs = new BufferedImage[tmpPegs.getWidth() / width];
                    for (int x = 0; x < tmpPegs.getWidth(); x += width) {
                        pegs[x / width] = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                        pegs[x / width].createGraphics().drawImage(tmpPegs, 0, 0, width, height, x, 0, x + width, height, this);
                        overflownPegs[x / width] = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                        overflownPegs[x / width].createGraphics().drawImage(tmpPegs, 0, 0, width, height, x, 0, x + width, height, this);
                        for (int xx = 0; xx < overflownPegs[x / width].getWidth(); ++xx) {
                            for (int yy = 0; yy < overflownPegs[x / width].getHeight(); ++yy) {
                                Color oldColor = new Color(overflownPegs[x / width].getRGB(xx, yy), true);
                                int red = oldColor.brighter().getRed();
                                int green = oldColor.brighter().getGreen();
                                int blue = oldColor.brighter().getBlue();
                                int alpha = oldColor.getAlpha();
                                Color newColor = new Color(red, green, blue, alpha);
                                overflownPegs[x / width].setRGB(xx, yy, newColor.getRGB());
                            }
                        }
                    }
                } else {
                    throw new ThemeException(ThemeException.ID_BADPEGSDIMENSION, new String[]{"n * " + tmpPegDimension.getWidth() + " , " + tmpPegDimension.getHeight(), file.getName()});
                }
            } catch (MissingResourceException e) {
                throw new ThemeException(ThemeException.ID_MISSINGRESOURCE, new String[]{e.getKey(), propertiesFileEntryName, file.getName()});
            } catch (IOException e) {
                throw new ThemeException(ThemeException.ID_IOEXCEPTION, new String[]{bundle.getString(KEY_IMAGE_PEGS), file.getName()});
            } catch (NullPointerException e) {
                throw new ThemeException(ThemeException.ID_MISSINGFILE, new String[]{bundle.getString(KEY_IMAGE_PEGS), file.getName()});
            }
        } else {
            throw new ThemeException(ThemeException.ID_DIFFERENTDIMENSION, new String[]{hole.getWidth() + "," + hole.getHeight(), target.getWidth() + "," + target.getHeight(), file.getName()});
        }
    }

    /**
     * Gets theme name.<br>
     *
     * @return The theme name.<br>
     */
    public String getName() {
        return this.name;
    }

/**
     * Gets if this theme is the default theme for application.<br>
     *
     * @return True if this theme is the default theme for application, false otherwise.<br>
     */
    public boolean isDefaultTheme() {
        return this.defaultTheme;
    }

    /**
     * Gets a Dimension object with the width and height of a peg field of the theme.<br>
     *
     * @return A Dimension object with the width and height of a peg field of the theme.<br>
     */
    public Dimension getPegDimension() {
        return this.pegDimension;
    }

    /**
     * Gets the horizontal margin of the theme.
     *
     * @return The horizontal margin of the theme.
     */
    public int getMarginWidth() {
        return marginWidth;
    }

    /**
     * Gets the vertical margin of the theme.
     *
     * @return The vertical margin of the theme.
     */
    public int getMarginHeight() {
        return marginHeight;
    }

    /**
     * Gets The horizontal gap between two pegs.<br>
     *
     * @return The horizontal gap between two pegs.<br>
     */
    public int getHorizontalGap() {
        return this.horizontalGap;
    }

    /**
     * Gets The vertical gap between two pegs.<br>
     *
     * @return The vertical gap between two pegs.<br>
     */
    public int getVerticalGap() {
        return this.verticalGap;
    }

    /**
     * Gets the background image.<br>
     *
     * @return The background image.<br>
     */
    public Image getBackground() {
        return this.background;
    }

    /**
     * Gets the pegs images.<br>
     *
     * @return The pegs images.<br>
     */
    public BufferedImage[] getPegs() {
        return this.pegs;
    }

    /**
     * Gets the overflowed pegs images.<br>
     *
     * @return The overflowed pegs images.<br>
     */
    public BufferedImage[] getOverflownPegs() {
        return this.overflownPegs;
    }

/**
     * Gets the hole image.
     *
     * @return The hole image.<br>
     */
    public BufferedImage getHole() {
        return this.hole;
    }

    /**
     * Gets the target image.<br>
     *
     * @return The target image.<br>
     */
    public BufferedImage getTarget() {
        return this.target;
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
        return (infoflags & (ALLBITS | ABORT)) == 0;
    }

    private static final class ZipFilenamefilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(ZIP_EXTENSION);
        }
    }
}
