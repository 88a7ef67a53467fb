/*
 * Holds code templates keyed by abbreviation and keeps them as XML files in a "template" directory
 * under ResourceUtil.getClassRoot(). The constructor reads every .xml file there, one file per
 * group, with the group named after the file minus its extension. setTemplates replaces the whole
 * table and rewrites the directory, deleting its entries and writing one templateSet document per
 * group. maxKeyLength tracks the longest abbreviation, which TemplateManager uses as the limit on
 * how far back from the caret to look.
 */
package com.intellij.editor.template;

import com.intellij.util.OptionFormatException;
import com.intellij.util.ResourceUtil;
import com.intellij.util.XmlUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class TemplateSettings {
  public static final String DEFAULT_SET_NAME = "default";
  public static final String USER_SET_NAME = "user";

  private static final String TEMPLATE_SET_ELEMENT = "templateSet";
  private static final String TEMPLATE_ELEMENT = "template";
  private static final String SPACE_SHORTCUT = "SPACE";
  private static final String TAB_SHORTCUT = "TAB";
  private static final String NAME_ATTRIBUTE = "name";
  private static final String VALUE_ATTRIBUTE = "value";
  private static final String DESCRIPTION_ATTRIBUTE = "description";
  private static final String SHORTCUT_ATTRIBUTE = "shortcut";

  /**
   * Abbreviation to TemplateData; a later template with the same abbreviation replaces the earlier
   * one, also across files.
   */
  private Hashtable templatesByName = new Hashtable();
  /**
   * Longest abbreviation length seen; addTemplate only raises it and setTemplates resets and
   * recomputes it.
   */
  private int maxKeyLength = 0;

  public TemplateSettings() {
    super();
    templatesByName = new Hashtable();

    loadTemplates();
  }

  /**
   * Returns a new Vector of the values in Hashtable enumeration order; adding or removing entries
   * in it does not touch the table.
   */
  public Vector getTemplates() {
    Vector templateDatas = new Vector();
    Enumeration e = templatesByName.elements();
    while (e.hasMoreElements()) {
      templateDatas.add(e.nextElement());
    }
    return templateDatas;
  }

  public TemplateData getTemplate(String name) {
    return(TemplateData) templatesByName.get(name);
  }

  public int getMaxKeyLength() {
    return maxKeyLength;
  }

  /**
   * Table and maxKeyLength are rebuilt from the array alone, so dropped templates stop counting
   * toward the key length; for duplicate abbreviations the table keeps the last, while every array
   * entry is passed on to saveTemplates.
   */
  public void setTemplates(TemplateData[] templates) {
    templatesByName.clear();
    maxKeyLength = 0;
    for (int i = 0; i < templates.length; i++) {
      templatesByName.put(templates[i].getAbbreviation(), templates[i]);
      maxKeyLength = Math.max(maxKeyLength, templates[i].getAbbreviation().length());
    }

    saveTemplates(templates);
  }

  private void addTemplate(String name, String value, String group, String description, String shortcut) {
    TemplateData template = new TemplateData(name, value, group);
    template.setDescription(description);
    // Any shortcut other than "TAB", including an absent attribute that DOM reads as empty, gives
    // Space.
    template.setExpandKey(TAB_SHORTCUT.equals(shortcut) ? '\t' : ' ');
    templatesByName.put(name, template);
    maxKeyLength = Math.max(maxKeyLength, name.length());
  }

  /**
   * Get the directory allocated to store the templates
   * @return the directory, null if it does not exist and create is not set, or if it cannot be created
   */
  private static File getTemplateDirectory(boolean create) {
    // Only the single "template" level is created, with mkdir, so the class root itself must
    // already exist.
    String configurationFileName = ResourceUtil.getClassRoot();

    String templatePath = configurationFileName + File.separator + "template";
    File resourcesDirectory = new File(templatePath);
    if (!resourcesDirectory.exists()) {
      if (!create) return null;
      if (!resourcesDirectory.mkdir()) {
        TemplateLog.error("cannot create directory: " + resourcesDirectory.getAbsolutePath());
        return null;
      }
    }

    return resourcesDirectory;
  }

  /**
   * Null when the directory is absent and create is false, or when it cannot be listed; the
   * listing includes every entry, not only XML files.
   */
  private static File[] getTemplateFiles(boolean create) {
    File resourcesDirectory = getTemplateDirectory(create);

    if (resourcesDirectory == null) return null;

    File[] files = resourcesDirectory.listFiles();
    if (files == null) {
      TemplateLog.error("cannot read directory: " + resourcesDirectory.getAbsolutePath());
    }
    return files;
  }

  private void loadTemplates() {
    File[] files = getTemplateFiles(false);
    if (files == null) return;

    for (int i = 0; i < files.length; i++) {
      // Names ending in .xml are matched case-insensitively; a file that fails is logged and
      // skipped so the rest still load.
      if (!files[i].getName().toLowerCase().endsWith(".xml")) continue;
      try {
        loadTemplateFile(files[i]);
      }
      catch (IOException e) {
        TemplateLog.error("Cannot read file: " + files[i].getAbsolutePath());
      }
      catch (OptionFormatException e) {
        TemplateLog.error("Invalid data in file: " + files[i].getAbsolutePath());
      }
    }
  }

  private void loadTemplateFile(File file) throws IOException, OptionFormatException {
    if (!file.exists()) return;

    Document doc = null;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException e) {
      // the parser does not support these features
    }
    Reader inStream = new BufferedReader(new FileReader(file));
    // Group name is the file name up to its last dot, e.g. "user.xml" gives "user"; callers pass
    // only .xml names, so a dot is present.
    String fileName = file.getName().substring(0, file.getName().lastIndexOf('.'));
    try {
      DocumentBuilder parser = factory.newDocumentBuilder();
      doc = parser.parse(new InputSource(inStream));


    }
    catch (SAXParseException e) {
      System.out.println("** Parsing error"
          + ", line " + e.getLineNumber()
          + ", uri " + e.getSystemId());
      System.out.println("   " + e.getMessage());

    }
    catch (SAXException e) {
      // Error generated during parsing
      Exception x = e.getException();
      ((x == null) ? e : x).printStackTrace();
      throw new OptionFormatException();

    }
    catch (Throwable t) {
      t.printStackTrace();
    }
    finally {
      inStream.close();
    }

    if (doc == null) {
      throw new OptionFormatException();
    }

    Node root = doc.getDocumentElement();
    // The root must be templateSet; only its direct template element children are read, and other
    // nodes are skipped.
    if (root == null || !TEMPLATE_SET_ELEMENT.equals(root.getNodeName())) {
      throw new OptionFormatException();
    }

    for (Node templateElement = root.getFirstChild();
         templateElement != null;
         templateElement = templateElement.getNextSibling()) {
      if (!(templateElement instanceof Element)) continue;
      if (!TEMPLATE_ELEMENT.equals(templateElement.getNodeName())) continue;

      addTemplate(
          ((Element) templateElement).getAttribute(NAME_ATTRIBUTE),
          ((Element) templateElement).getAttribute(VALUE_ATTRIBUTE),
          fileName,
          ((Element) templateElement).getAttribute(DESCRIPTION_ATTRIBUTE),
          ((Element) templateElement).getAttribute(SHORTCUT_ATTRIBUTE));
    }
  }

  /**
   * Each listed entry in the directory is deleted first, and files are then written only for
   * groups in the array, so an empty array returns with nothing rewritten.
   */
  private void saveTemplates(TemplateData[] templates) {
    File[] oldFiles = getTemplateFiles(false);
    if (oldFiles != null) {
      for (int i = 0; i < oldFiles.length; i++) {
        oldFiles[i].delete();
      }
    }

    if (templates.length == 0) return;

    // One Document per group, each rooted at templateSet, so each group is written to its own
    // file.
    DocumentBuilder builder;
    try {
      builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      TemplateLog.error("cannot create document: " + e.getMessage());
      return;
    }
    // Group name to its Document; a group's first template creates the document and the rest
    // append to the same root.
    Hashtable groups = new Hashtable();
    for (int i = 0; i < templates.length; i++) {
      Document document = (Document) groups.get(templates[i].getGroup());
      if (document == null) {
        document = builder.newDocument();
        document.appendChild(document.createElement(TEMPLATE_SET_ELEMENT));
        groups.put(templates[i].getGroup(), document);
      }
      appendTemplateElement(templates[i], document);
    }

    // The directory is created here if needed; if that fails, the built documents are dropped and
    // nothing is written.
    File f = getTemplateDirectory(true);
    if (f == null) {
      return;
    }
    String path = f.getAbsolutePath();


    for (Enumeration keys = groups.keys(); keys.hasMoreElements();) {
      String groupName = (String)keys.nextElement();

      Document document = (Document) groups.get(groupName);

      // For example group "my-group" is written to my_group.xml, and on the next load it reads
      // back as group "my_group".
      String fileName = path + File.separator + toFileName(groupName) + ".xml";

      String value = XmlUtil.documentToString(document);
      Writer writer = null;
      // Write failures are not reported; the writer is closed whenever it was opened.
      try {
        writer = new BufferedWriter(new FileWriter(fileName));
        writer.write(value);
      }
      catch (IOException e) {
      }
      finally {
        try {
          if (writer != null) {
            writer.close();
          }
        }
        catch (IOException e) {
        }
      }

    }
  }

  /**
   * Adds one template element under the templateSet root. The description is written only when it
   * is non-null, and the expand key becomes TAB for '\t' and SPACE for anything else, which
   * addTemplate reads back the same way.
   */
  private void appendTemplateElement(TemplateData template, Document document) {
    Node parent = document.getDocumentElement();
    Element option = document.createElement(TEMPLATE_ELEMENT);
    option.setAttribute(NAME_ATTRIBUTE, template.getAbbreviation());
    option.setAttribute(VALUE_ATTRIBUTE, template.getText());
    option.setAttribute(SHORTCUT_ATTRIBUTE, (template.getExpandKey() == '\t' ? TAB_SHORTCUT : SPACE_SHORTCUT));
    if (template.getDescription() != null) {
      option.setAttribute(DESCRIPTION_ATTRIBUTE, template.getDescription());
    }
    parent.appendChild(option);
  }

  /**
   * Keeps Java identifier characters and replaces each other character with '_', so "a b.c"
   * becomes "a_b_c"; null or empty gives "_".
   */
  private String toFileName(String groupName) {
    if (groupName == null || groupName.equals("")) return "_";
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < groupName.length(); i++) {
      char c = groupName.charAt(i);
      if (Character.isJavaIdentifierPart(c)) {
        result.append(c);
      }
      else {
        result.append('_');
      }
    }
    return result.toString();
  }
}
