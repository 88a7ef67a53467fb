/*
 * A color-and-font settings panel: the top half lists ColorOption items beside font-style,
 * font-size and color controls, and the bottom half shows Java, HTML, XML and JSP sample editors.
 * Selecting an item loads its values into the controls through loadSelectedOptions. Any checkbox,
 * color or font-size change writes the controls back into the selected item through applyChanges,
 * which then commits the working HighlighterSettings and resets the previews' font metrics. The
 * three setters must be called before the controls are used, because the listeners, reset and
 * apply dereference the fields they fill. reset copies the registry's global settings into the
 * working copies, and apply copies them back and refreshes the open editors of the current
 * project.
 */
package com.intellij.application.options;

import com.intellij.application.ComponentRegistry;
import com.intellij.editor.EditorFactory;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorSettings;
import com.intellij.editor.EditorView;
import com.intellij.fileTypes.FileTypeManager;
import com.intellij.ide.HighlighterSettings;
import com.intellij.ide.HighlighterUtil;
import com.intellij.project.Project;
import com.intellij.ui.ArrowKeyPanel;
import com.intellij.ui.ColorPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.FeatureDescriptor;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SyntaxPreviewPanel extends JPanel {
  private JList languageList= new JList();
  private JCheckBox boldBox= new JCheckBox("Bold font ");
  private JCheckBox italicBox= new JCheckBox("Italic font");
  private ColorPanel backgroundColorPanel= new ColorPanel();
  private ColorPanel foregroundColorPanel= new ColorPanel();
  private ColorPanel underscoreColorPanel= new ColorPanel();

  private JCheckBox backgroundBox= new JCheckBox("Background");
  private JCheckBox foregroundBox= new JCheckBox("Foreground");
  private JCheckBox underscoredBox= new JCheckBox("Underscored");

  /**
   * Created by createPreviewTabs during construction; setHighlighterSettings and setEditorSettings
   * use them without null checks.
   */
  private EditorView javaPreview;
  private EditorView htmlPreview;
  private EditorView xmlPreview;
  private EditorView jspPreview;
  /**
   * Working copy, null until setHighlighterSettings; applyChanges and reset dereference it.
   */
  private HighlighterSettings highlighterSettings;
  /**
   * Created in createFontSizePanel; reset writes the global font size into it as text.
   */
  JTextField fontSizeField;
  /**
   * Working copy, null until setEditorSettings; the font size listener writes into it and apply
   * reads from it.
   */
  EditorSettings editorSettings;

  /**
   * Kept so apply can commit every option, not only the selected one; null until
   * setLanguageOptions.
   */
  private ColorOption[] languageOptions;


  /**
   * The list and option controls are built before the previews, and the split pane stacks them
   * above the preview tabs.
   */
  public SyntaxPreviewPanel() {
    super(new BorderLayout());
    JSplitPane splitPane= new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    splitPane.setTopComponent(createLanguageListPanel());
    splitPane.setBottomComponent(createPreviewTabs());
    add(splitPane, BorderLayout.CENTER);

  }

  public void setLanguageOptions(ColorOption[] languageOptions) {
    this.languageOptions= languageOptions;
    // Read before the model is cleared, because removing all elements drops the selection; the
    // same row is then reselected in the new list.
    int index= languageList.getSelectedIndex();
    DefaultListModel model= (DefaultListModel)languageList.getModel();
    model.removeAllElements();
    for (int i= 0; i < this.languageOptions.length; i++) {
      model.addElement(this.languageOptions[i]);
    }
    // -1 means nothing was selected, as on the first call, so the first entry is chosen instead.
    if (index < 0) index= 0;
    languageList.setSelectedIndex(index);
    // Fills the controls from the now-selected option; repeating this load is harmless because it
    // only sets control states.
    loadSelectedOptions();
  }

  public void setHighlighterSettings(HighlighterSettings highlighterSettings) {
    this.highlighterSettings= highlighterSettings;
    // All four highlighters are built from the one settings object that applyChanges and reset
    // later commit.
    javaPreview.setHighlighter(HighlighterUtil.createJavaHighlighter(javaPreview,this.highlighterSettings));
    htmlPreview.setHighlighter(HighlighterUtil.createHtmlHighlighter(htmlPreview,this.highlighterSettings));
    xmlPreview.setHighlighter(HighlighterUtil.createXmlHighlighter(xmlPreview,this.highlighterSettings));
    jspPreview.setHighlighter(HighlighterUtil.createJspHighlighter(jspPreview,this.highlighterSettings));
  }

  public void setEditorSettings(EditorSettings editorSettings) {
    this.editorSettings= editorSettings;
    // Each preview receives the same EditorSettings object that the font-size listener later
    // changes.
    javaPreview.applySettings(editorSettings);
    htmlPreview.applySettings(editorSettings);
    xmlPreview.applySettings(editorSettings);
    jspPreview.applySettings(editorSettings);
  }

  private JComponent createLanguageListPanel() {
    JPanel panel= new JPanel(new BorderLayout());


    // setLanguageOptions casts the list model to DefaultListModel, so the list needs this model
    // type.
    DefaultListModel model= new DefaultListModel();
    languageList.setModel(model);
    languageList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // setLanguageOptions empties the list, which clears the selection; a new one follows
        if (!languageList.isSelectionEmpty()) loadSelectedOptions();
      }
    });
    JScrollPane scroller= new JScrollPane(languageList);
    panel.add(scroller, BorderLayout.WEST);

    JPanel optionsPanel= new JPanel(new GridBagLayout());
    GridBagConstraints gbConstraints= new GridBagConstraints();
    gbConstraints.fill= GridBagConstraints.HORIZONTAL;
    gbConstraints.weightx= 1.0;
    gbConstraints.weighty= 0.0;
    // REMAINDER gives each added panel a whole row, so font controls, colors and filler stack
    // vertically.
    gbConstraints.gridwidth= GridBagConstraints.REMAINDER;
    gbConstraints.insets= new Insets(4, 4, 4, 4);

    JPanel fontOptionPanel= createFontStylePanel();
    optionsPanel.add(fontOptionPanel, gbConstraints);

    JPanel colorsPanel= createColorsPanel();
    optionsPanel.add(colorsPanel, gbConstraints);

    // Only the last filler gets vertical weight, so spare height collects below the controls and
    // keeps them at the top.
    gbConstraints.weighty= 1.0;
    optionsPanel.add(new ZeroSizePanel(), gbConstraints);


    panel.add(optionsPanel, BorderLayout.CENTER);

    return panel;
  }


  private Component createPreviewTabs() {
    JTabbedPane tabPane= new JTabbedPane();

    // The last argument 8 selects the line at index 8, the one reading "some selection here",
    // counting the import line as 0.
    javaPreview= createPreviewEditor("import javax.swing.JCombobox;\r\n" +
                                     "                               Bad characters: \\n #\r\n" +
                                     "/**\r\n" +
                                     " * Some comment here\r\n" +
                                     " */\r\n" +
                                     "public class SomeClass {\r\n"+
                                     "  private String someString = \"SomeString\";\r\n" +
                                     "  private double someNumber = 12345.67890;\r\n" +
                                     "//  some selection here       \r\n" +
                                     "}",10,3,8);
    tabPane.addTab("Java", FileTypeManager.getInstance().getFileTypeIcon("JAVA"), javaPreview.getComponent());

    // An errorOffset of -1 leaves this sample with no selection; the XML and JSP samples do the
    // same.
    htmlPreview= createPreviewEditor(
      "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">\r\n" +
      "<!--\r\n" +
      "*        Copyright (C) 2000  Acme Corp\r\n" +
      "-->\r\n" +
      "<HTML>\r\n" +
      "<head>\r\n" +
      "<title>IntelliJ CodeSearch</title>\r\n" +
      "</head>\r\n" +
      "<body>\r\n" +
      "<h1>IntelliJ CodeSearch</h1>\r\n" +
      "<p><br><b><IMG border=0 height=12 src=\"images/hg.gif\" width=18 >\r\n" +
      "What is IntelliJ CodeSearch?</b><br><br></body>\r\n" +
      "</html>",10,2,-1);
    tabPane.addTab("HTML", FileTypeManager.getInstance().getFileTypeIcon("HTML"), htmlPreview.getComponent());

    xmlPreview=createPreviewEditor(
      "<?xml version='1.0' encoding='ISO-8859-1'  ?>\r\n" +
      "<!DOCTYPE index>\r\n" +
      "<!-- Some xml example -->\r\n" +
      "<index version=\"1.0\">\r\n" +
      "   <indexitem text=\"rename\" target=\"refactoring.rename\"/>\r\n" +
      "   <indexitem text=\"move\" target=\"refactoring.move\"/>\r\n" +
      "   <indexitem text=\"migrate\" target=\"refactoring.migrate\"/>\r\n" +
      "   <indexitem text=\"usage search\" target=\"find.findUsages\"/>\r\n" +
      "   <indexitem text=\"project\" target=\"project.management\"/>\r\n" +
      "</index>",10,2,-1);
    tabPane.addTab("XML", FileTypeManager.getInstance().getFileTypeIcon("XML"),xmlPreview.getComponent());
    jspPreview= createPreviewEditor(
      "<%-- Copyright (c) 2000, Acme Corp --%>\r\n" +
      "<%@ page import=\"com.intellij.*\" %>\r\n" +
      "<jsp:useBean id=\"info\" class=\"com.intellij.Info\" />\r\n" +
      "<%!\r\n" +
      "  int i = 0;\r\n" +
      "%>\r\n" +
      "<html>\r\n" +
      "<body>\r\n" +
      "Welcome to IntelliJ IDEA <%= info.getVersion() %>\r\n" +
      "<% for (i = 1; i < 5; i++) { %>\r\n" +
      "<h<%= i %>>Try it, it's cool!</h<%= i %>>\r\n" +
      "<% } %>\r\n" +
      "</body>\r\n" +
      "</html>\r\n" +
      "<!-- HTML comments are seen by clients, JSP aren't --!>",10,2,-1);
    tabPane.addTab("JSP", FileTypeManager.getInstance().getFileTypeIcon("JSP"),jspPreview.getComponent());

    return tabPane;
  }

  /**
   * The parameters s and e are passed to setCaretPosition. A negative errorOffset skips the
   * setSelectionRange step, which only the Java sample uses (offset 8).
   */
  private EditorView createPreviewEditor(String text,int s,int e,int errorOffset) {
    // A stub project that reports no components and a null path, giving the preview editors a
    // project without attaching them to a real one.
    Project project = new Project() {
      public Object[] getComponents(Class interfaceClass) {
        return new Object[0];
      }

      public String getPath() {
        return null;
      }

      public FeatureDescriptor getFeatureDescriptor() {
        return null;
      }

      public Object getComponent(Class interfaceClass) {
        return null;
      }

      public Object findComponent(Class interfaceClass) {
        return null;
      }

      public Object[] getComponents() {
        return new Object[0];
      }
    };

    // The editor factory comes from the global ComponentRegistry rather than from the stub
    // project.
    EditorFactory editorFactory= (EditorFactory)ComponentRegistry.getInstance().getComponent(
      EditorFactory.class );

    EditorModel model= editorFactory.createEditor(text, project);
    EditorView view= editorFactory.createComponentFor(model);
    model.setModified(true);
    view.setStatusBarVisible(false);
    view.setCaretPosition(s,e);
    view.setExtraColumns(0);
    view.setExtraRows(-1);

    // The selection runs from the line's start to its end minus the separator length, so the
    // highlighted range excludes the trailing line break.
    if (errorOffset>=0)
      view.setSelectionRange(model.getLineStartOffset(errorOffset),model.getLineEndOffset(errorOffset)-model.getLineSeparatorLength(errorOffset));

    return view;
  }

  private JPanel createFontSizePanel() {
    ArrowKeyPanel fontSizePanel= new ArrowKeyPanel();
    fontSizePanel.setLayout(new GridBagLayout());
    GridBagConstraints constr= new GridBagConstraints();
    constr.fill= GridBagConstraints.HORIZONTAL;
    constr.weightx= 0.0;
    constr.weighty= 1.0;
    constr.gridwidth= 1;
    // The label has zero horizontal weight, so it keeps its preferred width.
    fontSizePanel.add(new JLabel("Editor font size   "), constr);
    constr.weightx= 1.0;
    fontSizeField= new JTextField(3);
    // weightx goes back to 0 before the field is added, so only the trailing filler grows
    // horizontally.
    constr.weightx= 0.0;
    fontSizePanel.add(fontSizeField, constr);
    constr.weightx= 1.0;
    fontSizePanel.add(new ZeroSizePanel(), constr);

    // Parses on every key release and clamps to 1..30: "0" becomes 1 and "45" becomes 30. An empty
    // or non-numeric text throws NumberFormatException and leaves the settings unchanged.
    fontSizeField.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        try {
          int size= Integer.parseInt(fontSizeField.getText());
          if (size < 1) size= 1;
          if (size > 30) size= 30;
          editorSettings.setEditorFontSize(size);
          applyChanges();
        } catch (NumberFormatException ex) {
          // ignore
        }
      }
    });

    return fontSizePanel;
  }


  /**
   * Bold and italic sit on the left, a stretching filler sits in the middle, and the font size
   * panel sits on the right.
   */
  private JPanel createFontStylePanel() {
    ArrowKeyPanel fontStylePanel= new ArrowKeyPanel();
    fontStylePanel.setLayout(new GridBagLayout());
    GridBagConstraints constr= new GridBagConstraints();
    constr.fill= GridBagConstraints.HORIZONTAL;
    constr.weightx= 0.0;
    constr.weighty= 1.0;
    constr.gridwidth= 1;
    fontStylePanel.add(boldBox, constr);
    fontStylePanel.add(italicBox, constr);
    constr.weightx= 1.0;
    fontStylePanel.add(new ZeroSizePanel(), constr);
    constr.weightx= 0.0;
    JPanel fontSizePanel= createFontSizePanel();
    fontStylePanel.add(fontSizePanel, constr);

    addOptionListener(boldBox);
    addOptionListener(italicBox);
    return fontStylePanel;
  }

  /**
   * Bold and italic changes are written to the selected item immediately; there is no separate
   * apply step inside the panel.
   */
  private void addOptionListener(JCheckBox checkBox) {
    checkBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        applyChanges();
      }
    });
  }

  /**
   * Writes every control into the selected item, not only the one that changed, so the item always
   * matches the full control state. It needs a selected item and non-null highlighterSettings.
   */
  final void applyChanges() {
    ColorOption item= (ColorOption)languageList.getSelectedValue();
    // Style flags are summed: bold alone gives Font.BOLD (1), italic alone gives Font.ITALIC (2),
    // and both give 3.
    int fontStyle= 0;
    if (boldBox.isSelected()) fontStyle+= Font.BOLD;
    if (italicBox.isSelected()) fontStyle+= Font.ITALIC;
    item.setFontType(fontStyle);
    item.setForeground(foregroundColorPanel.getColor());
    item.setForegroundEnabled(foregroundBox.isSelected());
    item.setBackground(backgroundColorPanel.getColor());
    item.setBackgroundEnabled(backgroundBox.isSelected());
    item.setUnderscoredColor(underscoreColorPanel.getColor());
    item.setEffectEnabled(underscoredBox.isSelected());

    // Commits the working settings that the preview highlighters were built from; the global
    // settings are untouched until apply.
    highlighterSettings.commit();

    if (javaPreview!=null) javaPreview.resetFontMetrics();
    if (htmlPreview!=null) htmlPreview.resetFontMetrics();
    if (xmlPreview!=null) xmlPreview.resetFontMetrics();
    if (jspPreview!=null) jspPreview.resetFontMetrics();
  }

  private JPanel createColorsPanel() {
    ArrowKeyPanel colorsPanel= new ArrowKeyPanel();
    colorsPanel.setLayout(new GridBagLayout());
    GridBagConstraints constr= new GridBagConstraints();
    constr.fill= GridBagConstraints.HORIZONTAL;
    constr.weightx= 0.0;
    constr.weighty= 1.0;
    constr.gridwidth= GridBagConstraints.REMAINDER;
    addColorRow(colorsPanel, foregroundBox, foregroundColorPanel,0);
    addColorRow(colorsPanel, backgroundBox, backgroundColorPanel,1);
    addColorRow(colorsPanel, underscoredBox, underscoreColorPanel,2);
    return colorsPanel;
  }


  /**
   * Each row holds a checkbox, a color panel and a stretching filler at row yIndex, and it wires
   * both controls to applyChanges.
   */
  private JPanel addColorRow(JPanel panel, final JCheckBox checkBox, final ColorPanel colorPanel, int yIndex) {
    GridBagConstraints constr= new GridBagConstraints();
    constr.fill= GridBagConstraints.HORIZONTAL;
    constr.weightx= 0.0;
    constr.weighty= 1.0;
    constr.gridwidth= 1;
    constr.gridy= yIndex;
    panel.add(checkBox, constr);
    panel.add(colorPanel, constr);
    constr.weightx= 1.0;
    panel.add(new ZeroSizePanel(), constr);
    colorPanel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        applyChanges();
      }
    });
    checkBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Enables the color panel only while its checkbox is ticked, before applyChanges records
        // the enabled flag on the item.
        colorPanel.setEnabled(checkBox.isSelected());
        applyChanges();
      }
    });
    return panel;
  }

  /**
   * Does the reverse of applyChanges, loading the selected item into the controls; it needs a
   * non-null selection.
   */
  private void loadSelectedOptions() {
    ColorOption colorOption= (ColorOption)languageList.getSelectedValue();
    if (colorOption.isFontTypeEditable()) {
      boldBox.setEnabled(true);
      italicBox.setEnabled(true);
      int style= colorOption.getFontType();
      // Decodes the style mask: 3 ticks both boxes, and 2 ticks only italic.
      boldBox.setSelected((style & Font.BOLD) != 0);
      italicBox.setSelected((style & Font.ITALIC) != 0);
    }
    else {
      boldBox.setSelected(false);
      boldBox.setEnabled(false);
      italicBox.setSelected(false);
      italicBox.setEnabled(false);
    }
    // The foreground row is governed by isSecondaryEditable and the background row by
    // isPrimaryEditable.
    setColorRowState(foregroundBox, foregroundColorPanel, colorOption.isSecondaryEditable(),
                     colorOption.isForegroundEnabled(), colorOption.getForeground());
    setColorRowState(backgroundBox, backgroundColorPanel, colorOption.isPrimaryEditable(),
                     colorOption.isBackgroundEnabled(), colorOption.getBackground());
    setColorRowState(underscoredBox, underscoreColorPanel, colorOption.isEffectEditable(),
                     colorOption.isEffectEnabled(), colorOption.getUnderscoredColor());
  }

  /**
   * checkEnabled controls the checkbox's enabled state, while the color panel's enabled state
   * follows checkSelected alone.
   */
  private static void setColorRowState(JCheckBox checkBox, ColorPanel colorPanel,
                                boolean checkEnabled,
                                boolean checkSelected,
                                Color color) {
    checkBox.setEnabled(checkEnabled);
    checkBox.setSelected(checkSelected);
    // A null color is shown as white; that white reaches the item only if a later applyChanges
    // reads it back.
    if (color != null) {
      colorPanel.setColor(color);
    }
    else {
      colorPanel.setColor(Color.white);
    }
    colorPanel.setEnabled(checkSelected);
  }

  /**
   * Discards the working edits by copying the global highlighter and editor settings over the
   * working copies.
   */
  public void reset() {

    HighlighterSettings globalHighlighterSettings = (HighlighterSettings)ComponentRegistry.getInstance()
        .getComponent(
      HighlighterSettings.class );

    highlighterSettings.copyFrom(globalHighlighterSettings);
    // Committing after the copy refreshes the previews with the restored highlighter settings.
    highlighterSettings.commit();

    //editor settings
    EditorSettings globalEditorSettings= (EditorSettings)ComponentRegistry.getInstance().getComponent(
      EditorSettings.class );

    editorSettings.copyFrom(globalEditorSettings);

    fontSizeField.setText(""+globalEditorSettings.getEditorFontSize());

    // Reloads the controls for the current selection so they match the restored state.
    loadSelectedOptions();
  }

  /**
   * Pushes the working state to the global settings: the highlighter settings are copied whole,
   * and the editor settings are copied attribute by attribute for only the listed ones.
   */
  public void apply() {
    HighlighterSettings globalHighlighterSettings = (HighlighterSettings)ComponentRegistry.getInstance().getComponent(
      HighlighterSettings.class );
    globalHighlighterSettings.copyFrom(highlighterSettings);
    globalHighlighterSettings.commit();

    EditorSettings globalEditorSettings= (EditorSettings)ComponentRegistry.getInstance().getComponent(
      EditorSettings.class );
    globalEditorSettings.setBackground(editorSettings.getBackground());
    globalEditorSettings.setCaretColor(editorSettings.getCaretColor());
    globalEditorSettings.setCaretRowColor(editorSettings.getCaretRowColor());
    globalEditorSettings.setEditorFontSize(editorSettings.getEditorFontSize());
    globalEditorSettings.setRightMarginColor(editorSettings.getRightMarginColor());
    globalEditorSettings.setSelectionBackground(editorSettings.getSelectionBackground());
    globalEditorSettings.setSelectionForeground(editorSettings.getSelectionForeground());
    globalEditorSettings.setSelectionBackground(editorSettings.getSelectionBackground());

    // Each option commits its own pending changes; languageOptions must have been set first.
    for (int i= 0; i < languageOptions.length; i++) {
      languageOptions[i].commitChanges();
    }

    // The current project comes from the registry's data store; with no project, or no
    // EditorManager, the settings stay applied but no open editor is refreshed.
    Project project=(Project)ComponentRegistry.getInstance().getDataStore().getData(
      Project.class );

    if( project==null )
      return;

    EditorManager editorManager=(EditorManager)
      project.getComponent(EditorManager.class);

    if (editorManager==null)
      return;

    // Resetting font metrics lets each open editor pick up the new font size and styles.
    EditorView[] editors=editorManager.getAllEditors();
    for (int i=0;i<editors.length;i++)
      editors[i].resetFontMetrics();
  }

  /**
   * A filler whose minimum size is zero, so it takes up spare space without forcing a minimum
   * width or height.
   */
  private static class ZeroSizePanel extends JPanel {
    public Dimension getMinimumSize() {
      return new Dimension(0, 0);
    }
  }
}
