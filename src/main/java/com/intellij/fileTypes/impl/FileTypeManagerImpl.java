/*
 * Keeps the application's extension-to-type mapping and each type's default extension, loads and
 * saves them as fileType XML elements, and offers a settings page for editing them. The page works
 * on pending copies of the two maps. reset copies the applied maps into them, the add, remove and
 * set-default buttons edit only the pending copies, and apply copies them back. getComponent
 * builds the page lazily, refresh discards it, and apply and reset do nothing until the page
 * exists.
 */
package com.intellij.fileTypes.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.fileTypes.FileTypeManager;
import com.intellij.ide.PropertiesManager;
import com.intellij.ui.ButtonPanel;
import com.intellij.ui.WrapFlowLayout;
import com.intellij.util.Displayable;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.IconLoader;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Controls the list of registered file types in the application.
 */

public class FileTypeManagerImpl extends FileTypeManager implements DOMExternalizable, Displayable {
  /**
   * Types counted by isRecognizedFile; CLASS and ARCHIVE are absent, so files of those types are
   * not recognized.
   */
  private static final ArrayList standardTypes = new ArrayList();

  static {
    standardTypes.add(FileTypeManager.JAVA_TYPE);
    standardTypes.add(FileTypeManager.JSP_TYPE);
    standardTypes.add(FileTypeManager.XML_TYPE);
    standardTypes.add(FileTypeManager.HTML_TYPE);
    standardTypes.add(FileTypeManager.PLAIN_TEXT_TYPE);
  }

  private static final Icon javaIcon = IconLoader.loadIcon("/nodes/javaSource.gif");
  private static final Icon xmlIcon = IconLoader.loadIcon("/nodes/xmlFile.gif");
  private static final Icon htmlIcon = IconLoader.loadIcon("/nodes/htmlFile.gif");
  private static final Icon textIcon = IconLoader.loadIcon("/nodes/textFile.gif");
  private static final Icon jspIcon = IconLoader.loadIcon("/nodes/jspFile.gif");

  /**
   * Applied mapping from extension to type id. getExtension lower-cases file names before the
   * lookup, so only lower-case keys can match.
   */
  private HashMap extensionToType = new HashMap();
  /**
   * Type id to the single extension returned by getDefaultExtension and shown in bold; a type may
   * have none.
   */
  private HashMap typeToDefaultExtension = new HashMap();

  /**
   * Working copies edited by the settings page; they are null until reset runs on a built page,
   * and null again after refresh.
   */
  private HashMap pendingExtensionToType;
  private HashMap pendingDefaultExtensions;

  private JPanel panel;
  private JList typeList;
  private JList extensionList;
  private DefaultListModel extensionModel;
  private DefaultListModel typeModel;
  private JButton addButton;
  private JButton removeButton;
  private JButton setDefaultButton;

  public FileTypeManagerImpl() {
    final PropertiesManager propertiesManager = (PropertiesManager)ComponentRegistry.getInstance().getComponent(PropertiesManager.class);

    propertiesManager.register(this, Double.MAX_VALUE);
  }

  public String getFileTypeByFileName(String name) {
    // The extension mapping wins, and only unmapped names fall back to the archive check. For
    // example, lib.JAR gives ARCHIVE unless jar is mapped to some type; anything else gives null.
    String ext = getExtension(name);
    String type = (String)extensionToType.get(ext);
    if (type != null) {
      return type;
    }

    if (isArchive(name)) {
      return ARCHIVE_TYPE;
    }

    return null;
  }

  public Icon getFileTypeIcon(String type) {
    if (JAVA_TYPE.equals(type)) {
      return javaIcon;
    }
    else if (CLASS_TYPE.equals(type)) {
      // Class files share the plain text icon; ARCHIVE, BINARY and unknown ids get null.
      return textIcon;
    }
    else if (HTML_TYPE.equals(type)) {
      return htmlIcon;
    }
    else if (JSP_TYPE.equals(type)) {
      return jspIcon;
    }
    else if (XML_TYPE.equals(type)) {
      return xmlIcon;
    }
    else if (PLAIN_TEXT_TYPE.equals(type)) {
      return textIcon;
    }
    return null;
  }

  public boolean isRecognizedFile(String filename) {
    String type = getFileTypeByFileName(filename);
    // An unmapped name yields a null type, which the list does not contain, so the result is
    // false.
    return standardTypes.contains(type);
  }

  public String getDefaultExtension(String fileType) {
    return (String)typeToDefaultExtension.get(fileType);
  }

  /**
   * Fixed test for the zip, jar and war extensions, case-insensitive because getExtension
   * lower-cases; it ignores the mapping.
   */
  public static boolean isArchive(String filename) {
    String ext = getExtension(filename);
    if ("zip".equals(ext)) {
      return true;
    }
    if ("jar".equals(ext)) {
      return true;
    }
    if ("war".equals(ext)) {
      return true;
    }
    return false;
  }

  /**
   * Returns the lower-cased text after the last dot, or an empty string when there is no dot or
   * the dot is last. Foo.JAVA gives java, a.tar.gz gives gz, and README and notes. give an empty
   * string.
   */
  private static String getExtension(String filename) {
    int p = filename.lastIndexOf(".");
    if (p == -1) {
      return "";
    }
    if (p == filename.length() - 1) {
      return "";
    }
    return filename.toLowerCase().substring(p + 1, filename.length());
  }

  public void readExternal(Node element) throws OptionFormatException {
    // Reads every element child whatever its tag name, and adds to the current maps without
    // clearing them first.
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        Element fileTypeElement = (Element)node;
        String extension = fileTypeElement.getAttribute("extension");
        String fileType = fileTypeElement.getAttribute("type");
        // Boolean(String) is true only for "true" in any letter case, so a missing or different
        // value means not default.
        Boolean isDefault = new Boolean(fileTypeElement.getAttribute("default"));
        if (extension != null && fileType != null) {
          extensionToType.put(extension, fileType);
        }
        if (isDefault.booleanValue()) {
          typeToDefaultExtension.put(fileType, extension);
        }
      }
    }
  }

  public void writeExternal(Node element) throws UtilException {
    Document document = element.getOwnerDocument();
    // Writes one fileType element per mapped extension. The default attribute is "true" only for
    // the extension stored as its type's default, which matches what readExternal parses.
    Set set = extensionToType.keySet();
    for (Iterator iterator = set.iterator(); iterator.hasNext();) {
      String extension = (String)iterator.next();
      String fileType = (String)extensionToType.get(extension);
      Element node = document.createElement("fileType");
      element.appendChild(node);
      node.setAttribute("extension", extension);
      node.setAttribute("type", fileType);
      node.setAttribute(
        "default",
        "" + extension.equals(typeToDefaultExtension.get(fileType)));
    }
  }

  public String getTitle() {
    return "File Types";
  }

  public Component getComponent() {
    if (panel == null) {
      panel = new JPanel(new WrapFlowLayout());
      panel.add(new JLabel("Recognized file types:"));
      typeModel = new DefaultListModel();
      typeList = new JList(typeModel);
      typeList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          updateExtensionList();
        }
      });
      typeList.setSelectionMode(0);
      typeList.setCellRenderer(new FileTypeListRenderer());
      JScrollPane typeScrollPane = new JScrollPane(typeList);
      panel.add(typeScrollPane);
      panel.add(Box.createVerticalStrut(10));
      panel.add(new JLabel("Registered extensions:"));
      JPanel extensionPanel = new JPanel(new BorderLayout());
      extensionModel = new DefaultListModel();
      extensionList = new JList(extensionModel);
      extensionList.setCellRenderer(new ExtensionListRenderer());
      extensionList.addListSelectionListener(new SelectionListener());
      JScrollPane extensionScrollPane = new JScrollPane(extensionList);
      extensionPanel.add(extensionScrollPane, BorderLayout.CENTER);
      ButtonPanel buttonPanel = new ButtonPanel();
      addButton = new JButton("Add...");
      addButton.addActionListener(new AddExtensionListener());
      buttonPanel.addButton(addButton);
      removeButton = new JButton("Remove");
      removeButton.addActionListener(new RemoveExtensionListener());
      buttonPanel.addButton(removeButton);
      setDefaultButton = new JButton("Set as Default");
      setDefaultButton.addActionListener(new SetDefaultListener());
      buttonPanel.addButton(setDefaultButton);
      extensionPanel.add(buttonPanel, BorderLayout.EAST);
      panel.add(extensionPanel);
      // Fixed order of types on the page; BINARY and ARCHIVE are never listed, so their extensions
      // cannot be edited here.
      typeModel.addElement(JAVA_TYPE);
      typeModel.addElement(CLASS_TYPE);
      typeModel.addElement(HTML_TYPE);
      typeModel.addElement(JSP_TYPE);
      typeModel.addElement(XML_TYPE);
      typeModel.addElement(PLAIN_TEXT_TYPE);
      // Must run before the first selection, because selecting a type calls updateExtensionList,
      // which reads the pending maps that reset creates.
      reset();
      typeList.setSelectedIndex(0);
    }
    return panel;
  }

  public Icon getIcon() {
    return null;
  }

  public void apply() {
    // Before the page is built the pending maps may be null, so nothing is applied. Cloning keeps
    // later page edits away from the applied maps until the next apply.
    if (panel == null) {
      return;
    }
    extensionToType = (HashMap)pendingExtensionToType.clone();
    typeToDefaultExtension = (HashMap)pendingDefaultExtensions.clone();
  }

  public void reset() {
    // Without the page there is no list to refresh, so the pending copies are only created once
    // the page exists.
    if (typeModel == null) {
      return;
    }
    pendingExtensionToType = (HashMap)extensionToType.clone();
    pendingDefaultExtensions = (HashMap)typeToDefaultExtension.clone();
    updateExtensionList();
  }

  public void refresh() {
    // Drops the page and its models so that the next getComponent call rebuilds them from the
    // applied maps.
    panel = null;
    pendingExtensionToType = null;
    pendingDefaultExtensions = null;
    typeModel = null;
    extensionModel = null;
  }

  private void updateExtensionList() {
    // Lists the pending extensions of the selected type in HashMap iteration order; with no
    // selection the list stays empty. Selecting the first entry updates the default button through
    // SelectionListener, and Remove is enabled only when something is listed.
    extensionModel.clear();
    String selectedType = (String)typeList.getSelectedValue();
    if (selectedType == null) {
      return;
    }
    Set extensions = pendingExtensionToType.keySet();
    for (Iterator iterator = extensions.iterator(); iterator.hasNext();) {
      String extension = (String)iterator.next();
      if (selectedType.equals(pendingExtensionToType.get(extension))) {
        extensionModel.addElement(extension);
      }
    }
    int count = extensionModel.size();
    if (count > 0) {
      extensionList.setSelectedIndex(0);
    }
    removeButton.setEnabled(count > 0);
  }

  private class AddExtensionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String selectedType = (String)typeList.getSelectedValue();
      String newExtension = JOptionPane.showInputDialog(null, "Enter new extension:", "Add Extension", 3);
      // Cancelling the input dialog returns null, and nothing changes.
      if (newExtension == null) {
        return;
      }
      // An extension already mapped to another type moves to this one, because a key holds only
      // one type; for example, adding xml while JAVA is selected reassigns xml to JAVA.
      pendingExtensionToType.put(newExtension, selectedType);
      // The first extension added to a type whose list is empty becomes that type's default.
      if (extensionModel.size() == 0) {
        pendingDefaultExtensions.put(selectedType, newExtension);
      }
      extensionModel.addElement(newExtension);
    }
  }

  private class RemoveExtensionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String selectedType = (String)typeList.getSelectedValue();
      String selectedExtension = (String)extensionList.getSelectedValue();
      pendingExtensionToType.remove(selectedExtension);
      // Removing the default extension leaves the type with no default until another is set.
      if (selectedExtension.equals(pendingDefaultExtensions.get(selectedType))) {
        pendingDefaultExtensions.remove(selectedType);
      }
      extensionModel.removeElement(selectedExtension);
      removeButton.setEnabled(extensionModel.getSize() > 0);
    }
  }

  private class SelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      String selectedType = (String)typeList.getSelectedValue();
      String selectedExtension = (String)extensionList.getSelectedValue();
      // Set as Default is enabled only when an extension is selected and it is not already the
      // selected type's default.
      if (selectedExtension == null) {
        setDefaultButton.setEnabled(false);
        return;
      }
      Object fileType = pendingDefaultExtensions.get(selectedType);
      if (fileType != null && fileType.equals(selectedExtension)) {
        setDefaultButton.setEnabled(false);
      }
      else {
        setDefaultButton.setEnabled(true);
      }
    }
  }

  private class SetDefaultListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String selectedType = (String)typeList.getSelectedValue();
      String selectedExtension = (String)extensionList.getSelectedValue();
      if (!selectedExtension.equals(pendingDefaultExtensions.get(selectedType))) {
        pendingDefaultExtensions.put(selectedType, selectedExtension);
      }
      // Repaints so that the renderer moves the bold font to the new default.
      extensionList.repaint();
      setDefaultButton.setEnabled(false);
    }
  }

  /**
   * Draws the type's default extension in bold and the others plain, each with a leading space.
   */
  private class ExtensionListRenderer extends DefaultListCellRenderer {
    private Font plainFont;
    private Font boldFont;

    private ExtensionListRenderer() {
      plainFont = getFont();
      boldFont = plainFont.deriveFont(Font.BOLD);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // The type is found through the applied mapping by building a name such as test.xml, while
      // the bold check uses the pending defaults.
      String type = getFileTypeByFileName("test." + value.toString());
      if (value.equals(pendingDefaultExtensions.get(type))) {
        setFont(boldFont);
      }
      else {
        setFont(plainFont);
      }
      setText(" " + getText());
      return this;
    }

    /**
     * Each row reports a preferred height of 20 pixels and a width of 0.
     */
    public Dimension getPreferredSize() {
      return new Dimension(0, 20);
    }
  }

  /**
   * Shows each type id with its icon and a readable label; an id without a label keeps the text
   * set by super.
   */
  private class FileTypeListRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      setIcon(getFileTypeIcon((String)value));
      if (JAVA_TYPE.equals(value)) {
        setText("Java source files");
      }
      else if (CLASS_TYPE.equals(value)) {
        setText("Java class files");
      }
      else if (HTML_TYPE.equals(value)) {
        setText("HTML files");
      }
      else if (JSP_TYPE.equals(value)) {
        setText("JSP files");
      }
      else if (XML_TYPE.equals(value)) {
        setText("XML files");
      }
      else if (PLAIN_TEXT_TYPE.equals(value)) {
        setText("Text files");
      }
      return this;
    }

    public Dimension getPreferredSize() {
      return new Dimension(0, 20);
    }
  }
}
