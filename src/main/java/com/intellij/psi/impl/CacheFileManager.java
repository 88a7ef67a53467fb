/*
 * Keeps one identifier index per source root and stores each index in its own numbered file under
 * a cache directory. An XML table maps every root URL to its file number. refresh() must run
 * before any lookup: it clears the in-memory indexes, makes sure the directory exists, and reloads
 * the table. It then opens an index for each root the manager lists, which loads it, updates it
 * and saves it if it changed, and finally writes the table back. Cache files are read through
 * XorInputStream and written through XorOutputStream.
 */
package com.intellij.psi.impl;

import com.intellij.ide.util.ApplicationUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.ResourceUtil;
import com.intellij.util.XmlUtil;
import com.intellij.vfs.VirtualFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class CacheFileManager {
  /**
   * Built as config/.<application name>/caches under the class root; the table and every cache.N
   * file live there.
   */
  private static final String cacheDir = ResourceUtil.getClassRoot() + File.separator +
                                              "config" + File.separator +
                                              "." + ApplicationUtil.getApplicationName() + File.separator +
                                              "caches";
  private static final String cacheTableFile = cacheDir + File.separator + "cache.table";
  private PsiManagerImpl manager;
  /**
   * Maps a root URL (String) to its file number (Integer). It is read from and written back to the
   * table and never pruned, so roots seen in earlier runs keep their numbers.
   */
  private HashMap cacheNumbers = new HashMap();
  /**
   * Stays one above the highest number read from the table or handed out, so a new root never
   * takes a number already in the table.
   */
  private int nextCacheNumber = 1;
  /**
   * Maps PsiDirectory to IdentifierIndex for the roots opened by the latest refresh.
   */
  private HashMap cachesByDirectory = new HashMap();

  public CacheFileManager(PsiManagerImpl manager) {
    this.manager = manager;
  }

  public void refresh() {
    // The order is needed: the directory must exist before cache files are written. The table must
    // be read before openCache so that known roots keep their numbers. The table is written last
    // so it records the numbers assigned during this pass.
    cachesByDirectory.clear();
    createCacheDirectory();
    readCacheTable();
    PsiDirectory[] sourceRoots = manager.findDirectories(1, 3);
    for (int i = 0; i < sourceRoots.length; i++) {
      openCache(sourceRoots[i]);
    }
    writeCacheTable();
  }

  public HashSet getCachedValues(PsiFile file) {
    IdentifierIndex index = getCacheFor(file);
    // null means no open index covers the file, which callers must tell apart from an empty set.
    if (index == null) {
      return null;
    }
    return index.getIdentifiers(file);
  }

  public void updateFile(PsiFile file) {
    IdentifierIndex index = getCacheFor(file);
    if (index == null) {
      return;
    }
    // Drops the file's entries from its index only; nothing is written to disk here.
    index.removeFile(file);
  }

  private IdentifierIndex getCacheFor(PsiFile file) {
    // Tries the projectFiles root first and retries with the sourcePathEntry root only when the
    // first root maps to a directory without an index. If no projectFiles root or directory is
    // found, it returns null without trying the second kind.
    VirtualFile sourceRoot = manager.getPackageManager().findContainingRoot(file.getVirtualFile(), "projectFiles");
    if (sourceRoot == null) {
      return null;
    }
    PsiDirectory sourceRootDir = manager.findDirectory(sourceRoot);
    if (sourceRootDir == null) {
      return null;
    }
    IdentifierIndex index = (IdentifierIndex) cachesByDirectory.get(sourceRootDir);
    if (index == null) {
      sourceRoot = manager.getPackageManager().findContainingRoot(file.getVirtualFile(), "sourcePathEntry");
      if (sourceRoot == null) {
        return null;
      }
      sourceRootDir = manager.findDirectory(sourceRoot);
      if (sourceRootDir == null) {
        return null;
      }
      index = (IdentifierIndex) cachesByDirectory.get(sourceRootDir);
    }
    return index;
  }

  private void openCache(PsiDirectory sourceRoot) {
    IdentifierIndex index = (IdentifierIndex) cachesByDirectory.get(sourceRoot);
    // Each root is opened at most once per refresh; a directory listed twice is ignored the second
    // time.
    if (index == null) {
      String cacheFileName = cacheFileFor(sourceRoot);
      // Checked after cacheFileFor, which deletes any leftover file for a newly numbered root, so
      // a new root always starts with no file to load.
      boolean exists = new File(cacheFileName).exists();
      index = new IdentifierIndex(manager, sourceRoot);
      cachesByDirectory.put(sourceRoot, index);
      if (exists) {
        try {
          BufferedInputStream stream = new BufferedInputStream(new FileInputStream(cacheFileName));
          InputStream xorStream = new XorInputStream(stream);
          try {
            index.load(xorStream);
          }
          finally {
            xorStream.close();
          }
        }
        catch (Exception ex) {
          // A file that fails to load has its partly loaded data cleared, and the refresh carries
          // on instead of stopping.
          index.clear();
          ex.printStackTrace();
        }
      }
      // The file is rewritten only when update() reports true, so an index it leaves unchanged
      // costs no write.
      if (index.update()) {
        try {
          BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(cacheFileName));
          OutputStream xorStream = new XorOutputStream(stream);
          try {
            index.save(xorStream);
          }
          finally {
            xorStream.close();
          }
        }
        catch (IOException ex) {
          JOptionPane.showMessageDialog(null, "Cannot save cache: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  private String cacheFileFor(PsiDirectory sourcePathRoot) {
    String rootName = sourcePathRoot.getVirtualFile().getUrl();
    boolean needToDelete = false;
    // Example: with the table holding rootA→1 and rootB→3, nextCacheNumber is 4. An unknown rootC
    // gets 4, any existing cache.4 is deleted, and the counter moves to 5.
    Integer i = (Integer) cacheNumbers.get(rootName);
    if (i == null) {
      i = new Integer(nextCacheNumber++);
      cacheNumbers.put(rootName, i);
      needToDelete = true;
    }
    String fileName = cacheDir + File.separator + "cache." + i;
    if (needToDelete) {
      new File(fileName).delete();
    }
    return fileName;
  }

  private void readCacheTable() {
    try {
      // Reset first, so a missing or unreadable table leaves an empty mapping with numbering
      // starting at 1.
      cacheNumbers.clear();
      nextCacheNumber = 1;
      File file = new File(cacheTableFile);
      if (!file.exists()) return;

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
        // Asks the parser to reject any document that contains a DOCTYPE declaration.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      } catch (ParserConfigurationException ex) {
        // parser without this feature: its defaults are used
      }
      Document document = null;
      Reader reader = new BufferedReader(new FileReader(file));
      try {
        DocumentBuilder builder = factory.newDocumentBuilder();
        document = builder.parse(new InputSource(reader));
      } catch (SAXParseException ex) {
        // Every parse failure returns before a single entry is read, so the mapping stays empty.
        System.out.println("** Parsing error" + ", line " + ex.getLineNumber() + ", uri " + ex.getSystemId());
        System.out.println("   " + ex.getMessage());
        return;
      } catch (SAXException ex) {
        Throwable x = ex.getException();
        ((x == null) ? ex : x).printStackTrace();
        return;
      } catch (Throwable t) {
        t.printStackTrace();
        return;
      } finally {
        try {
          reader.close();
        } catch (IOException e) {
          // A failure to close the reader also abandons the table, even after a parse that
          // succeeded.
          return;
        }
      }

      Node tableNode = document.getDocumentElement();
      // The expected shape is a table element holding idCaches elements, whose cache children
      // carry root and number attributes; any other root element leaves the mapping empty.
      if (tableNode == null || !"table".equals(tableNode.getNodeName())) {
        return;
      }
      for(Node cachesNode = tableNode.getFirstChild(); cachesNode != null; cachesNode = cachesNode.getNextSibling()) {
        if (!(cachesNode instanceof Element) || !"idCaches".equals(cachesNode.getNodeName())) continue;
        for(Node cacheNode = cachesNode.getFirstChild(); cacheNode != null; cacheNode = cacheNode.getNextSibling()) {
          if (!(cacheNode instanceof Element) || !"cache".equals(cacheNode.getNodeName())) continue;
          String rootName = ((Element)cacheNode).getAttribute("root");
          if (rootName == null) return;
          try {
            String numberStr = ((Element)cacheNode).getAttribute("number");
            if (numberStr == null) return;
            // A non-numeric number stops the reading but keeps the entries already read. Example:
            // numbers 2 and 5 leave nextCacheNumber at 6.
            Integer number = new Integer(numberStr);
            cacheNumbers.put(rootName, number);
            nextCacheNumber = Math.max(nextCacheNumber, number.intValue() + 1);
          } catch (NumberFormatException ex) {
            return;
          }
        }
      }
    }
    catch (FileNotFoundException ex) {
      // no readable table: the caches start with an empty table
    }
  }

  private void writeCacheTable() {
    Document xmlTree;
    try {
      xmlTree = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException ex) {
      PsiLogger.logException(ex);
      return;
    }
    Node tableNode = xmlTree.createElement("table");
    xmlTree.appendChild(tableNode);
    Node cachesNode = xmlTree.createElement("idCaches");
    tableNode.appendChild(cachesNode);
    // Every mapping is written, including roots not opened in this refresh, so their numbers
    // survive to the next run.
    for(Iterator iterator = cacheNumbers.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry entry = (Map.Entry)iterator.next();
      String root = (String)entry.getKey();
      Integer number = (Integer)entry.getValue();
      Element cacheNode = xmlTree.createElement("cache");
      cacheNode.setAttribute("root", root);
      cacheNode.setAttribute("number", number.toString());
      cachesNode.appendChild(cacheNode);
    }
    String text = XmlUtil.documentToString(xmlTree);
    try {
      // FileWriter truncates the file, so the table is replaced in full each time.
      Writer writer = new BufferedWriter(new FileWriter(cacheTableFile));
      try {
        writer.write(text);
      }
      finally {
        writer.close();
      }
    }
    catch (IOException ex) {
      JOptionPane.showMessageDialog(null, "Cannot save cache: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  private void createCacheDirectory() {
    File caches = new File(cacheDir);
    if (!caches.exists()) {
      // A failure only shows a dialog and the refresh goes on; later writes into the missing
      // directory then fail with their own error dialogs.
      if (!caches.mkdirs()) {
        JOptionPane.showMessageDialog(null,
                                        "Cannot create folder " + cacheDir + " to save caches.",
                                        "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
