/*
 * Builds a two-tab Swing options panel for editing code style settings and two comment placement
 * flags, and copies values between the widgets and those settings objects. The constructor builds
 * both tabs from small titled sub-panels, which store their widgets in this class's fields, and
 * then calls reset(). reset() fills every widget from the CodeStyleSettings held by
 * CodeStyleManager and from the GlobalSettings component. apply() writes the widgets back to those
 * same objects. Layout is done with GridBagLayout throughout, with zero-size filler panels soaking
 * up spare space.
 */
package com.intellij.application.options;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeInsight.GlobalSettings;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.ui.ArrowKeyPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class CodeGenerationSettingsPanel extends JTabbedPane {
  /**
   * Combo box entries, used both as display text and as keys that reset() and apply() match
   * against actual separators. The doubled backslashes make the label show a literal backslash-n
   * rather than a line break.
   */
  public static final String SEPARATOR_SYSTEM = "System Dependant";
  public static final String SEPARATOR_UNIX = "Unix \\n";
  public static final String SEPARATOR_WINDOWS = "Windows \\r\\n";
  public static final String SEPARATOR_MAC = "Mac \\r";

  private JComboBox lineSeparatorBox = new JComboBox();
  private JTextField indentSizeField;
  private JTextField continuationIndentField;
  private JTextField tabSizeField;
  private JCheckBox useTabCharacterCheckBox;
  private JTextArea braceStylePreview;
  private JRadioButton endOfLineBraceButton;
  private JRadioButton nextLineBraceButton;
  private JRadioButton nextLineShiftedBraceButton;

  private JRadioButton nextLineShifted2BraceButton;

  private JTextField fieldNamePrefixField;
  private JTextField staticFieldNamePrefixField;
  private JTextField parameterNamePrefixField;
  private JTextField localVariableNamePrefixField;

  private JTextField blankLinesAroundMethodField;

  private JCheckBox catchOnNewLineCheckBox;
  private JCheckBox indentCaseFromSwitchCheckBox;

  private JCheckBox adjustClassTemplateCheckBox;
  private JTextArea classTemplateArea;
  private JCheckBox adjustInterfaceTemplateCheckBox;
  private JTextArea interfaceTemplateArea;

  private JCheckBox lineCommentAtFirstColumnCheckBox;
  private JCheckBox blockCommentAtFirstColumnCheckBox;


  /**
   * Builds the Code Style tab first, then the Templates tab.
   */
  public CodeGenerationSettingsPanel() {
    add("Code Style", createCodeStylePanel());
    add("Templates", createTemplatesPanel());

    // Must run after both tabs exist, because reset() writes into widget fields that the create
    // methods assign; calling it earlier would hit null fields.
    reset();
  }

  /**
   * The main panel has weighty 0, so it keeps its preferred height. The filler row below it has
   * weighty 1 and takes all extra vertical space, which keeps the settings packed at the top of
   * the tab.
   */
  private JPanel createCodeStylePanel() {
    JPanel panel = new JPanel(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(createMainPanel(), constr);

    constr.weighty = 1.0;
    constr.weightx = 1.0;
    constr.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(new ZeroSizePanel(), constr);

    return panel;
  }

  /**
   * The two template panels sit in rows 1 and 2, both with weighty 1, so they share extra height
   * equally.
   */
  private JPanel createTemplatesPanel() {
    JPanel panel = new JPanel(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0;
    constr.weighty = 1.0;
    constr.gridy = 1;
    constr.gridwidth = 1;
    constr.insets = new Insets(6, 6, 4, 6);

    // Each checkbox/text-area pair is stored in fields so reset() and apply() can read the class
    // and interface templates separately.
    adjustClassTemplateCheckBox = new JCheckBox("Reformat according to settings");
    classTemplateArea = new NonResizableTextArea(10, 40);
    panel.add(createTemplatePanel(adjustClassTemplateCheckBox, classTemplateArea, "Class Template"), constr);

    constr.gridy ++;
    adjustInterfaceTemplateCheckBox = new JCheckBox("Reformat according to settings");
    interfaceTemplateArea = new NonResizableTextArea(10, 40);
    panel.add(createTemplatePanel(adjustInterfaceTemplateCheckBox, interfaceTemplateArea, "Interface Template"), constr);

    return panel;
  }

  /**
   * Places the checkbox in a fixed-height row. The scroll pane below it has weighty 1, so only the
   * text area grows when the panel is resized.
   */
  private JPanel createTemplatePanel(JCheckBox check, JTextArea area, String title) {
    JPanel panel = createTitledPanel(title);
    panel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0;
    constr.weighty = 0;
    constr.gridy = 1;
    constr.gridwidth = 1;
    constr.insets = new Insets(4, 4, 4, 4);
    panel.add(check, constr);

    JScrollPane pane = new JScrollPane(area);
    constr.insets = new Insets(0, 4, 4, 4);
    constr.weighty = 1;
    constr.gridy ++;
    panel.add(pane, constr);

    return panel;
  }

  /**
   * Grid layout: the indent panel fills column 0 across two rows, and the line separator and
   * comment panels stack in column 1 beside it. The name prefix and wrapping panels share row 2,
   * and the braces panel spans both columns in row 3.
   */
  private JPanel createMainPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0;
    constr.weighty = 1.0;
    constr.gridwidth = 1;
    // Spanning two rows lets the indent panel sit beside both the line separator and the comment
    // panels.
    constr.gridheight = 2;
    constr.insets = new Insets(4, 4, 4, 4);
    panel.add(createIndentPanel(), constr);

    constr.gridheight = 1;
    constr.gridx = 1;
    panel.add(createLineSeparatorPanel(), constr);


    constr.gridy = 1;
    panel.add(createCommentPanel(), constr);

    constr.gridx = 0;
    constr.gridy = 2;
    constr.gridwidth = 1;
    panel.add(createNamePrefixPanel(), constr);

    constr.gridx = 1;
    constr.gridy = 2;
    constr.gridwidth = 1;
    panel.add(createWrappingPanel(), constr);

    constr.gridx = 0;
    constr.gridy = 3;
    // Width 2 makes the braces panel run under both columns.
    constr.gridwidth = 2;
    panel.add(createBracesPanel(), constr);

    return panel;
  }

   /**
    * Each row has three cells (label, stretching filler, field), so the checkbox uses gridwidth 3
    * to span a whole row above them. Rows 1 to 3 hold the fields and row 4 is a filler that takes
    * the spare height.
    */
   private JPanel createIndentPanel() {
    JPanel panel = createTitledPanel("Indent and Tab");
    panel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weightx = 1.0;
    constr.weighty = 0;
    constr.gridwidth = 3;


    useTabCharacterCheckBox = new JCheckBox("Use tab character");
    panel.add(useTabCharacterCheckBox, constr);

    indentSizeField = new NonResizableTextField(4);
    addLabeledField(panel, indentSizeField, "Indent", 1);

    continuationIndentField = new NonResizableTextField(4);
    addLabeledField(panel, continuationIndentField, "Continuation indent   ", 2);

    tabSizeField = new NonResizableTextField(4);
    addLabeledField(panel, tabSizeField, "Tab size", 3);

    constr.weighty = 1.0;
    constr.gridy = 4;
    panel.add(new ZeroSizePanel(), constr);


    // Indent size is meaningless while tabs are used, because apply() then copies TAB_SIZE into
    // INDENT_SIZE. The field is therefore disabled while the box is checked. This listener only
    // fires on user clicks, so reset() sets the enabled state itself.
    useTabCharacterCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        indentSizeField.setEnabled(!useTabCharacterCheckBox.isSelected());
      }
    });

    return panel;
  }

  /**
   * Adds label, filler and field to row y, each after the previous one because gridx stays
   * RELATIVE. Only the filler has weightx 1, so it absorbs the width and pushes the field to the
   * right edge. The field gets an 8-pixel right inset.
   */
  private void addLabeledField(JPanel panel, JTextField field, String label, int y) {
    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weightx = 0;
    constr.weighty = 0;
    constr.gridwidth = 1;
    constr.gridy = y;

    panel.add(createLabel(label), constr);

    constr.weightx = 1;
    panel.add(new ZeroSizePanel(), constr);

    constr.weightx = 0;
    Insets insets = constr.insets;
    constr.insets = new Insets(0, 0, 0, 8);
    panel.add(field, constr);
    constr.insets = insets;
  }

  private JPanel createLineSeparatorPanel() {
    JPanel panel = createTitledPanel("Line Separator");
    panel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weightx = 1;
    constr.weighty = 0;
    constr.gridwidth = GridBagConstraints.RELATIVE;

    // The item order here is the order shown. apply() compares the selected item by equals, so any
    // renamed entry must stay in step with the constants.
    lineSeparatorBox = new JComboBox();
    lineSeparatorBox.addItem(SEPARATOR_SYSTEM);
    lineSeparatorBox.addItem(SEPARATOR_UNIX);
    lineSeparatorBox.addItem(SEPARATOR_WINDOWS);
    lineSeparatorBox.addItem(SEPARATOR_MAC);
    panel.add(lineSeparatorBox, constr);

    constr.weighty = 1;
    constr.gridy = 1;
    panel.add(new ZeroSizePanel(), constr);

    return panel;
  }


  /**
   * Four labeled prefix fields in rows 0 to 3; each is 8 columns wide, compared with 4 for the
   * numeric fields.
   */
  private JPanel createNamePrefixPanel() {
    JPanel panel = createTitledPanel("Name Prefix");
    panel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weightx = 1.0;
    constr.weighty = 1;
    constr.gridwidth = 3;

    fieldNamePrefixField = new NonResizableTextField(8);
    addLabeledField(panel, fieldNamePrefixField, "Field", 0);

    staticFieldNamePrefixField = new NonResizableTextField(8);
    addLabeledField(panel, staticFieldNamePrefixField, "Static field", 1);

    parameterNamePrefixField = new NonResizableTextField(8);
    addLabeledField(panel, parameterNamePrefixField, "Parameter", 2);

    localVariableNamePrefixField = new NonResizableTextField(8);
    addLabeledField(panel, localVariableNamePrefixField, "Local variable  ", 3);

    return panel;
  } 

  /**
   * Two checkboxes in rows 0 and 1. They are backed by GlobalSettings rather than
   * CodeStyleSettings in reset() and apply().
   */
  private JPanel createCommentPanel() {
    JPanel panel = createTitledPanel("Comment Code");
    panel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weightx = 1.0;
    constr.weighty = 1.0;
    constr.gridwidth = 1;
    constr.gridy = 0;

    lineCommentAtFirstColumnCheckBox = new JCheckBox("Line comment at first column");
    panel.add(lineCommentAtFirstColumnCheckBox, constr);

    constr.gridy ++;
    blockCommentAtFirstColumnCheckBox = new JCheckBox("Block comment at first column");
    panel.add(blockCommentAtFirstColumnCheckBox, constr);

    constr.weighty = 1.0;
    constr.gridy ++;
    panel.add(new ZeroSizePanel(), constr);

    return panel;
  }


  /**
   * Holds the catch and case checkboxes in rows 0 and 1, the blank-lines field in row 2 and a
   * filler in row 3.
   */
  private JPanel createWrappingPanel() {
    JPanel panel = createTitledPanel("Code Style");
    panel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weightx = 1.0;
    constr.weighty = 1.0;
    constr.gridwidth = 3;

    catchOnNewLineCheckBox = new JCheckBox("Place \"catch\" on new line");
    panel.add(catchOnNewLineCheckBox, constr);


    constr.gridy = 1;
    indentCaseFromSwitchCheckBox = new JCheckBox("Indent \"case\" from \"switch\"");
    panel.add(indentCaseFromSwitchCheckBox, constr);

    blankLinesAroundMethodField = new NonResizableTextField(4);
    addLabeledField(panel, blankLinesAroundMethodField, "Blank lines around method  ", 2);

    constr.weighty = 1.0;
    constr.gridy = 3;
    panel.add(new ZeroSizePanel(), constr);

    return panel;
  }


  /**
   * The four style buttons stack in column 0, rows 0 to 3. The read-only preview fills column 1
   * across those four rows and takes all extra width and height.
   */
  private JPanel createBracesPanel() {
    JPanel panel = createTitledPanel("Braces");
    panel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;

    constr.weightx = 0;
    constr.weighty = 0;
    constr.gridwidth = 1;

    endOfLineBraceButton = new JRadioButton("End of line");
    panel.add(endOfLineBraceButton, constr);

    constr.gridy = 1;
    nextLineBraceButton = new JRadioButton("Next line");
    panel.add(nextLineBraceButton, constr);

    constr.gridy = 2;
    nextLineShiftedBraceButton = new JRadioButton("Next line shifted");
    panel.add(nextLineShiftedBraceButton, constr);

    constr.gridy = 3;
    nextLineShifted2BraceButton = new JRadioButton("Next line shifted2");
    panel.add(nextLineShifted2BraceButton, constr);

    // The group keeps at most one brace style selected. Choosing one deselects the others, which
    // the if/else chains in updateBracesPreview and apply() rely on.
    ButtonGroup group = new ButtonGroup();
    group.add(endOfLineBraceButton);
    group.add(nextLineBraceButton);
    group.add(nextLineShiftedBraceButton);
    group.add(nextLineShifted2BraceButton);




    constr.gridy = 0;
    constr.gridx = 1;
    constr.gridheight = 4;
    constr.weightx = 1;
    constr.weighty = 1;
    constr.fill = GridBagConstraints.BOTH;
    // With zero rows and columns the preferred size comes from the preview text. Because
    // NonResizableTextArea reports that size as its minimum, the area is never squeezed below its
    // sample text.
    braceStylePreview = new NonResizableTextArea(0, 0);
    braceStylePreview.setEditable(false);
    JScrollPane pane = new JScrollPane(braceStylePreview);
    pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    panel.add(pane, constr);

    // Each button click rewrites the preview; reset() calls updateBracesPreview directly, since
    // programmatic selection does not fire these action listeners.
    addPreviewUpdater(endOfLineBraceButton);
    addPreviewUpdater(nextLineBraceButton);
    addPreviewUpdater(nextLineShiftedBraceButton);
    addPreviewUpdater(nextLineShifted2BraceButton);


    constr.weighty = 1.0;
    constr.gridy = 5;
    panel.add(new ZeroSizePanel(), constr);

    return panel;
  }

  /**
   * Shows a short sample of the selected style; the styles differ only in where the braces go and
   * how far the body is indented. If no button is selected, the text is left unchanged.
   */
  private void updateBracesPreview() {
    if (endOfLineBraceButton.isSelected()) {
      braceStylePreview.setText("void foo() {\n  some_text\n}");
    }
    else if (nextLineBraceButton.isSelected()) {
      braceStylePreview.setText("void foo()\n{\n  some_text\n}");
    }
    else if (nextLineShiftedBraceButton.isSelected()) {
      braceStylePreview.setText("void foo()\n  {\n  some_text\n  }");
    }
    else if (nextLineShifted2BraceButton.isSelected()) {
      braceStylePreview.setText("void foo()\n  {\n    some_text\n  }");
    }
  }

  private void addPreviewUpdater(JRadioButton button) {
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateBracesPreview();
      }
    });
  }


  /**
   * The titled border goes outside and the empty border inside, giving 4 pixels of padding on the
   * left and right and 2 below the content.
   */
  private JPanel createTitledPanel(String title) {
    JPanel panel = new ArrowKeyPanel();
    panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(title), BorderFactory.createEmptyBorder(0, 4, 2, 4)));
    return panel;
  }

  private JLabel createLabel(String text) {
    JLabel label = new JLabel(text);
    // Uses the look-and-feel's checkbox text colour, so plain labels match the checkbox captions
    // next to them.
    label.setForeground(UIManager.getColor("CheckBox.foreground"));
    return label;
  }




  /**
   * Loads every widget from the current settings, discarding unapplied edits. The line separator
   * maps "\n", "\r\n" and "\r" to their entries. Any other value, including null, selects System
   * Dependant.
   */
  public void reset() {
    CodeStyleSettings settings = CodeStyleManager.getInstance().getSettings();

    String separator = settings.LINE_SEPARATOR;
    if ("\n".equals(separator)) {
      lineSeparatorBox.setSelectedItem(SEPARATOR_UNIX);
    }
    else if ("\r\n".equals(separator)) {
      lineSeparatorBox.setSelectedItem(SEPARATOR_WINDOWS);
    }
    else if ("\r".equals(separator)) {
      lineSeparatorBox.setSelectedItem(SEPARATOR_MAC);
    }
    else {
      lineSeparatorBox.setSelectedItem(SEPARATOR_SYSTEM);
    }

    // String concatenation turns the int settings into decimal text; a null value would appear as
    // the text null.
    indentSizeField.setText("" + settings.INDENT_SIZE);
    indentSizeField.setEnabled(!settings.USE_TAB_CHARACTER);

    continuationIndentField.setText("" + settings.CONTINUATION_INDENT_SIZE);

    tabSizeField.setText("" + settings.TAB_SIZE);

    useTabCharacterCheckBox.setSelected(settings.USE_TAB_CHARACTER);

    // Style numbers 1 to 4 map to the four buttons in order. Any other number selects nothing, so
    // the button group keeps whatever was selected before.
    switch (settings.BRACE_STYLE) {
      case 1: endOfLineBraceButton.setSelected(true); break;
      case 2: nextLineBraceButton.setSelected(true); break;
      case 3: nextLineShiftedBraceButton.setSelected(true); break;
      case 4: nextLineShifted2BraceButton.setSelected(true); break;
    }
    // Needed because setSelected above does not trigger the buttons' action listeners.
    updateBracesPreview();

    blankLinesAroundMethodField.setText("" + settings.BLANK_LINES_AROUND_METHOD);

    catchOnNewLineCheckBox.setSelected(settings.CATCH_ON_NEW_LINE);
    indentCaseFromSwitchCheckBox.setSelected(settings.INDENT_CASE_FROM_SWITCH);

    fieldNamePrefixField.setText("" + settings.FIELD_NAME_PREFIX);
    staticFieldNamePrefixField.setText("" + settings.STATIC_FIELD_NAME_PREFIX);
    parameterNamePrefixField.setText("" + settings.PARAMETER_NAME_PREFIX);
    localVariableNamePrefixField.setText("" + settings.LOCAL_VARIABLE_NAME_PREFIX);

    adjustClassTemplateCheckBox.setSelected(settings.ADJUST_CLASS_TEMPLATE);
    classTemplateArea.setText(settings.CLASS_TEMPLATE);

    adjustInterfaceTemplateCheckBox.setSelected(settings.ADJUST_INTERFACE_TEMPLATE);
    interfaceTemplateArea.setText(settings.INTERFACE_TEMPLATE);


    // Comment placement flags live in a separate GlobalSettings component looked up from the
    // registry, not in CodeStyleSettings.
    GlobalSettings globalSettings = (GlobalSettings)ComponentRegistry.getInstance().getComponent(GlobalSettings.class);

    lineCommentAtFirstColumnCheckBox.setSelected(globalSettings.LINE_COMMENT_AT_FIRST_COLUMN);
    blockCommentAtFirstColumnCheckBox.setSelected(globalSettings.BLOCK_COMMENT_AT_FIRST_COLUMN);
  }

  /**
   * Writes the widgets back into the same settings objects that reset() reads. Numeric fields that
   * fail to parse leave their old setting in place without any message.
   */
  public void apply() {
    CodeStyleSettings settings = CodeStyleManager.getInstance().getSettings();

    if (SEPARATOR_UNIX.equals(lineSeparatorBox.getSelectedItem())) {
      settings.LINE_SEPARATOR = "\n";
    }
    else if (SEPARATOR_WINDOWS.equals(lineSeparatorBox.getSelectedItem())) {
      settings.LINE_SEPARATOR = "\r\n";
    }
    else if (SEPARATOR_MAC.equals(lineSeparatorBox.getSelectedItem())) {
      settings.LINE_SEPARATOR = "\r";
    }
    else {
      // System Dependant is stored as null, which reset() also maps back to System Dependant.
      settings.LINE_SEPARATOR = null;
    }

    // Parsed before INDENT_SIZE so that tab mode below copies the newly entered tab size. For
    // example, with tabs on and the tab field set to 8, INDENT_SIZE becomes 8. If this parse
    // fails, the copy uses the previous TAB_SIZE.
    try{settings.TAB_SIZE = Integer.parseInt(tabSizeField.getText());}catch (NumberFormatException e){}

    settings.USE_TAB_CHARACTER = useTabCharacterCheckBox.isSelected();

    try{
      if (!settings.USE_TAB_CHARACTER)
        settings.INDENT_SIZE = Integer.parseInt(indentSizeField.getText());
      else
        settings.INDENT_SIZE = settings.TAB_SIZE;
    }catch (NumberFormatException e){}

    // Negative values are clamped, so an entry of -2 is stored as 0; non-numeric text keeps the
    // old value.
    try{ settings.CONTINUATION_INDENT_SIZE = Integer.parseInt(continuationIndentField.getText()); if (settings.CONTINUATION_INDENT_SIZE < 0) settings.CONTINUATION_INDENT_SIZE = 0; } catch (NumberFormatException e1){}

    // One button sets the general, class and method brace styles to the same number, using the
    // same 1-to-4 numbering that reset() reads from BRACE_STYLE. With no button selected, all
    // three stay unchanged.
    if (endOfLineBraceButton.isSelected()) {
      settings.BRACE_STYLE = 1;
      settings.CLASS_BRACE_STYLE = 1;
      settings.METHOD_BRACE_STYLE = 1;
    }
    else if (nextLineBraceButton.isSelected()) {
      settings.BRACE_STYLE = 2;
      settings.CLASS_BRACE_STYLE = 2;
      settings.METHOD_BRACE_STYLE = 2;
    }
    else if (nextLineShiftedBraceButton.isSelected()) {
      settings.BRACE_STYLE = 3;
      settings.CLASS_BRACE_STYLE = 3;
      settings.METHOD_BRACE_STYLE = 3;
    }
    else if (nextLineShifted2BraceButton.isSelected()) {
      settings.BRACE_STYLE = 4;
      settings.CLASS_BRACE_STYLE = 4;
      settings.METHOD_BRACE_STYLE = 4;
    }
    try {
      // Same rule as continuation indent: negatives become 0 and unparsable text keeps the
      // previous count.
      settings.BLANK_LINES_AROUND_METHOD = Integer.parseInt(blankLinesAroundMethodField.getText());
      if (settings.BLANK_LINES_AROUND_METHOD < 0 ) {
        settings.BLANK_LINES_AROUND_METHOD = 0;
      }
    } catch (NumberFormatException e) {}


    settings.CATCH_ON_NEW_LINE = catchOnNewLineCheckBox.isSelected();
    settings.INDENT_CASE_FROM_SWITCH = indentCaseFromSwitchCheckBox.isSelected();

    // Prefixes are stored exactly as typed, including empty text.
    settings.FIELD_NAME_PREFIX = fieldNamePrefixField.getText();
    settings.STATIC_FIELD_NAME_PREFIX = staticFieldNamePrefixField.getText();
    settings.PARAMETER_NAME_PREFIX = parameterNamePrefixField.getText();
    settings.LOCAL_VARIABLE_NAME_PREFIX = localVariableNamePrefixField.getText();

    settings.ADJUST_CLASS_TEMPLATE = adjustClassTemplateCheckBox.isSelected();
    settings.CLASS_TEMPLATE = classTemplateArea.getText();

    settings.ADJUST_INTERFACE_TEMPLATE = adjustInterfaceTemplateCheckBox.isSelected();
    settings.INTERFACE_TEMPLATE = interfaceTemplateArea.getText();

    GlobalSettings globalSettings = (GlobalSettings)ComponentRegistry.getInstance().getComponent(GlobalSettings.class);
    globalSettings.LINE_COMMENT_AT_FIRST_COLUMN = lineCommentAtFirstColumnCheckBox.isSelected();
    globalSettings.BLOCK_COMMENT_AT_FIRST_COLUMN = blockCommentAtFirstColumnCheckBox.isSelected();
  }

  /**
   * Filler whose minimum and preferred sizes are zero. It takes space only through the GridBag
   * weights it is added with, so it never forces the layout to grow.
   */
  private static class ZeroSizePanel extends JPanel{
    public Dimension getMinimumSize() {
      return new Dimension(0, 0);
    }

    public Dimension getPreferredSize() {
      return new Dimension(0, 0);
    }
  }

  /**
   * Text area that reports its preferred size as its minimum, so GridBagLayout does not shrink it
   * below its rows, columns or content.
   */
  private static class NonResizableTextArea extends JTextArea {
    public NonResizableTextArea(int rows, int columns) {
      super(rows, columns);
    }

    public Dimension getMinimumSize() {
      return super.getPreferredSize();
    }

    /**
     * Returning false keeps the area out of keyboard focus traversal.
     */
    public boolean isFocusTraversable() {
      return false;
    }
  }

  /**
   * Field counterpart of NonResizableTextArea: the minimum equals the preferred width for the
   * given column count, so narrow layouts do not collapse the numeric and prefix inputs.
   */
  private static class NonResizableTextField extends JTextField {
    public NonResizableTextField(int columns) {
      super(columns);
    }

    public Dimension getMinimumSize() {
      return super.getPreferredSize();
    }
  }
}
