/*
 * Maps a class or resource to the class path root it was loaded from. It resolves the resource
 * name, looks it up through the class and then the system class loader, and takes the root apart
 * from the returned URL. Directory roots come from file URLs, archives from jar URLs and numbered
 * class path entries from systemresource URLs; any other form gives null.
 */
package com.intellij.util;

import com.intellij.diagnostic.Diagnostic;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.StringTokenizer;

public class ResourceUtil {
    private static final String systemProtocol = "systemresource";
    private static final String entrySeparator = "/+/";
    private static final String fileMarker = "/FILE";
    private static final String zipMarker = "/ZIP";
    private static final String fileProtocol = "file";
    private static final String jarProtocol = "jar";
    private static final String jarSeparator = "!";
    private static final String protocolSeparator = ":";

    /**
     * For classes under /p/classes the root is the directory /p/classes, so /p is returned; for
     * /p/lib/util.jar the archive's folder /p/lib is taken first, so /p is returned as well.
     * Returns null if the class file cannot be located.
     */
    public static String getClassRoot() {
        String retval = null;
        if (retval == null) {
            // The name is relative, so it resolves against this class's package, e.g.
            // "/com/intellij/util/ResourceUtil.class".
            String classFileName = getSimpleClassName(ResourceUtil.class) + ".class";
            File f = findResourceFile(ResourceUtil.class, classFileName);
            if (f != null) {
                File parentDir = new File(f.getAbsolutePath());
                if (!parentDir.isDirectory() || parentDir.getName().endsWith(".zip") || parentDir.getName().endsWith(".jar"))
                    parentDir = new File(parentDir.getParent());
                retval = parentDir.getParent();
            }
        }
        return retval;
    }

    /**
     * Takes the text after the last dot, so "a.b.Outer$Inner" gives "Outer$Inner".
     */
    public static String getSimpleClassName(Class theClass) {
        String className = theClass.getName();
        int p = className.lastIndexOf(".");
        if (p >= 0) {
            className = className.substring(p + 1);
        }
        return className;
    }

    /**
     * Takes the text before the last dot; a class in the default package gives an empty string.
     */
    public static String getPackageName(Class theClass) {
        String className = theClass.getName();
        int p = className.lastIndexOf(".");
        if (p >= 0) {
            className = className.substring(0, p);
        } else {
            className = "";
        }
        return className;
    }

    /**
     * The system class loader expects names without a leading slash, hence the substring(1)
     * fallback; returns null when neither lookup finds the resource.
     */
    public static File findResourceFile(Class referringClass, String resourceName) {
        File retval = null;
        resourceName = resolveResourcePath(referringClass, resourceName);
        URL url = referringClass.getResource(resourceName);
        if (url == null) {
            url = ClassLoader.getSystemResource(resourceName.substring(1));
        }
        if (url != null) {
            retval = urlToFile(url, resourceName);
        }
        return retval;
    }

    /**
     * A name without a leading slash goes under the class's package: "icons/a.png" for com.x.Y
     * becomes "/com/x/icons/a.png"; absolute names pass unchanged.
     */
    private static String resolveResourcePath(Class referringClass, String resourceName) {
        String retval = resourceName;
        if (!resourceName.startsWith("/")) {
            String packageName = ResourceUtil.getPackageName(referringClass);
            retval = "/" + (packageName.length() == 0 ? "" : packageName.replace('.', '/') + "/") + resourceName;
        }
        return retval;
    }

    private static File urlToFile(URL url, String resourceName) {
        // The root is computed by stripping the resource path, which must be absolute, as
        // resolveResourcePath makes it.
        if (!Diagnostic.assertTrue("ResourceUtil", "precondition failed", resourceName.startsWith("/") || resourceName.startsWith("\\"))) {
            return null;
        }
        String path = null;
        String protocol = url.getProtocol();
        if (systemProtocol.equals(protocol)) {
            String file = url.getFile();
            int sep = file.indexOf(entrySeparator);
            if (sep >= 0) {
                file = file.substring(0, sep);
                if (file.startsWith(fileMarker)) {
                    path = file.substring(fileMarker.length());
                } else if (file.startsWith(zipMarker)) {
                    path = file.substring(zipMarker.length());
                }
                if (path != null) {
                    // the marker is followed by an index into the class path
                    try {
                        // With index 2 the loop reads three entries and keeps the third; with
                        // fewer entries sep stays non-negative and the path is dropped.
                        sep = Integer.parseInt(path);
                        String classPath = System.getProperty("java.class.path");
                        StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
                        while (tokenizer.hasMoreElements() && sep >= 0) {
                            path = tokenizer.nextToken();
                            sep--;
                        }
                        if (!Diagnostic.assertTrue("ResourceUtil", "Total number of classpath entries less then found index", sep < 0)) {
                            path = null;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        } else if (fileProtocol.equals(protocol)) {
            String file = decodePath(url.getFile());
            String f1 = file.replace('\\', '/').toLowerCase();
            String f2 = resourceName.replace('\\', '/').toLowerCase();
            // Case and slash style are ignored in the suffix match: ".../p/classes/com/x/Y.class"
            // with "/com/x/Y.class" leaves ".../p/classes".
            if (f1.endsWith(f2)) {
                path = file.substring(0, file.length() - resourceName.length());
            }
        } else if (jarProtocol.equals(protocol)) {
            String jarEntry = url.getFile();
            int sep = jarEntry.indexOf(jarSeparator);
            if (sep >= 0) {
                // For "file:/p/lib/util.jar!/com/x/Y.class", the part before "!" with "file:"
                // removed gives "/p/lib/util.jar".
                jarEntry = jarEntry.substring(0, sep);
                if (jarEntry.startsWith(fileProtocol + protocolSeparator)) {
                    jarEntry = jarEntry.substring(fileProtocol.length() + protocolSeparator.length());
                    path = decodePath(jarEntry);
                }
            }
        }
        // A trailing separator is dropped so callers get a plain file or directory name.
        if (path != null && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        return path != null ? new File(path) : null;
    }

    private static String decodePath(String s) {
        try {
            // Plus signs are escaped first so URLDecoder keeps them instead of turning them into
            // spaces: "a%20b+c" becomes "a b+c". Malformed escapes return the input unchanged.
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
