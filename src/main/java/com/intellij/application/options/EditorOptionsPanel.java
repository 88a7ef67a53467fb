/*
 * Builds a Swing panel of editor preferences and moves values between its widgets and two settings
 * stores: the EditorSettings singleton and the GlobalSettings component held by ComponentRegistry.
 * The constructor lays out titled group panels through the create methods, which also assign the
 * widget fields, and then calls loadSettings to fill them. loadSettings copies stored values into
 * checkboxes, combo boxes and number fields, turning stored codes into combo labels. applySettings
 * reverses this, parsing and clamping numbers and skipping fields that do not parse. Between
 * writing the two stores, applySettings refreshes every open editor of the current project.
 */
package com.intellij.application.options;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeInsight.CodeInsightManager;
import com.intellij.codeInsight.GlobalSettings;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorSettings;
import com.intellij.editor.EditorView;
import com.intellij.project.Project;
import com.intellij.ui.ArrowKeyPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class EditorOptionsPanel extends JPanel {
  /**
   * Widget fields stay null until the matching create method runs, so loadSettings and
   * applySettings only work after the constructor has built the group panels.
   */
  private JCheckBox caretBlinking;
  private JTextField caretBlinkDelay;
  private JCheckBox rightMargin;
  private JTextField rightMarginColumns;
  private JCheckBox highlightBraces;
  /**
   * This combo is created here rather than in its create method, and createStripSpacesPanel only
   * adds the three items, so building that panel twice would add the items twice.
   */
  private JComboBox stripTrailingSpaces = new JComboBox();

  private JComboBox insertImportsOnPaste = new JComboBox();

  private JCheckBox indentBlockOnPaste;
  private JCheckBox smartHome;
  private JCheckBox smartEnd;
  private JCheckBox smartEnter;
  private JCheckBox autoindentClosingBrace;

  private JCheckBox suggestAddImport;
  private JCheckBox highlightWrongReferences;

  private JTextField autoreparseDelay;

  private JCheckBox autoPopupParameterInfo;
  private JTextField parameterInfoDelay;

  private JCheckBox autoPopupMemberLookup;
  private JTextField memberLookupDelay;
  private JCheckBox narrowDownLookup;
  private JCheckBox listPackagesInCode;
  private JCheckBox basicCompletion;
  private JCheckBox smartTypeCompletion;
  private JCheckBox classNameCompletion;

  /**
   * These are labels for the strip-trailing-spaces combo. loadSettings and applySettings map them
   * to and from the stored strings None, Changed and Whole.
   */
  private static final String MODIFIED_LINES_OPTION = "Modified lines";
  private static final String ALL_OPTION = "All";
  private static final String NONE_OPTION = "None";

  /**
   * These are labels for the import-on-paste combo. ALL_IMPORTS_OPTION has the same text as
   * ALL_OPTION, but the two are used in different combo boxes and are compared only against their
   * own combo.
   */
  private static final String ALL_IMPORTS_OPTION = "All";
  private static final String ASK_OPTION = "Ask";
  private static final String NONE_IMPORTS_OPTION = "None";

  public EditorOptionsPanel() {
    super(new GridBagLayout());

    // Row one holds the settings grid with weighty 0, so it keeps its natural height. The empty
    // panel added next has weighty 1 and takes all spare vertical space, which keeps the settings
    // pinned to the top.
    GridBagConstraints gbConstraints = new GridBagConstraints();
    gbConstraints.fill = GridBagConstraints.BOTH;
    gbConstraints.weightx = 1.0;
    gbConstraints.weighty = 0.0;
    gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
    add(createSettingsPanel(), gbConstraints);

    gbConstraints.weighty = 1.0;
    gbConstraints.weightx = 1.0;
    gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
    add(new JPanel(), gbConstraints);

    // This must run after createSettingsPanel, because the widget fields it writes are only
    // assigned while the group panels are built. Calling it earlier would throw a
    // NullPointerException.
    loadSettings();
  }

  /**
   * Places seven group panels on a two-column grid. Column 0 holds Display, Smart Edit, Strip
   * Trailing Spaces and Autoreparse in rows 0 to 3. Column 1 holds Unknown Symbols in row 0, Code
   * Completion over rows 1 and 2, and Parameter Info in row 3. Every cell has weight 1 in both
   * directions, so the groups share any extra space.
   */
  private JPanel createSettingsPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();

    gbConstraints.insets = new Insets(4, 4, 4, 4);

    gbConstraints.fill = GridBagConstraints.BOTH;
    gbConstraints.weightx = 1.0;
    gbConstraints.weighty = 1.0;

    gbConstraints.gridx = 0;
    gbConstraints.gridy = 0;
    panel.add(createDisplayPanel(), gbConstraints);

    gbConstraints.gridx = 1;
    gbConstraints.gridy = 0;
    panel.add(createUnknownSymbolsPanel(), gbConstraints);

    gbConstraints.gridx = 0;
    gbConstraints.gridy = 1;
    panel.add(createSmartEditPanel(), gbConstraints);

    gbConstraints.gridx = 0;
    gbConstraints.gridy = 2;
    panel.add(createStripSpacesPanel(), gbConstraints);

    gbConstraints.gridx = 1;
    gbConstraints.gridy = 1;
    // Code Completion spans rows 1 and 2, matching the combined height of Smart Edit and Strip
    // Trailing Spaces in column 0.
    gbConstraints.gridheight = 2;
    panel.add(createCompletionPanel(), gbConstraints);
    // This reset makes Parameter Info and Autoreparse each take a single row. Left at 2, they
    // would span rows 3 and 4.
    gbConstraints.gridheight = 1;

    gbConstraints.gridx = 1;
    gbConstraints.gridy = 3;
    panel.add(createParameterInfoPanel(), gbConstraints);

    gbConstraints.gridx = 0;
    gbConstraints.gridy = 3;
    panel.add(createAutoreparsePanel(), gbConstraints);

    return panel;
  }

  /**
   * This group holds only the strip-trailing-spaces combo. The order of the items matters, because
   * a JComboBox selects the first item added, Modified lines, until loadSettings recognises a
   * stored value.
   */
  private JPanel createStripSpacesPanel() {
    String borderTitle = "Strip Trailing Spaces on Save";
    JPanel panel = createTitledPanel(borderTitle);
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();
    gbConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbConstraints.weightx = 1.0;
    gbConstraints.weighty = 0.0;
    gbConstraints.gridwidth = 1;
    stripTrailingSpaces.addItem(MODIFIED_LINES_OPTION);
    stripTrailingSpaces.addItem(ALL_OPTION);
    stripTrailingSpaces.addItem(NONE_OPTION);
    panel.add(stripTrailingSpaces, gbConstraints);
    // The spacer below the combo absorbs any extra height, so the combo stays at the top of the
    // group.
    gbConstraints.weighty = 1.0;
    gbConstraints.gridy = 1;
    panel.add(new SpacerPanel(), gbConstraints);
    return panel;
  }

  /**
   * Each numeric row is laid out as checkbox, stretching spacer, then fixed-width field. gridx
   * stays RELATIVE, so each add lands in the next column, and only the spacer has weightx 1, which
   * pushes the field to the right edge.
   */
  private JPanel createDisplayPanel() {
    JPanel panel = createTitledPanel("Display");
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();
    gbConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbConstraints.weightx = 0.0;
    gbConstraints.weighty = 0.0;
    gbConstraints.gridwidth = 1;

    caretBlinking = new JCheckBox("Caret blinking (ms)  ");
    panel.add(caretBlinking, gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);
    // A width of four columns fits values such as a blink period of 500 or a margin of 120.
    // ColumnTextField keeps that width when the layout is short of space.
    caretBlinkDelay = new ColumnTextField(4);
    gbConstraints.weightx = 0.0;
    // The 16-pixel right inset keeps the field away from the group border. It is reset after use
    // so that later components are not padded.
    gbConstraints.insets = new Insets(0, 0, 0, 16);
    panel.add(caretBlinkDelay, gbConstraints);
    gbConstraints.insets = new Insets(0, 0, 0, 0);

    gbConstraints.weightx = 0.0;
    gbConstraints.gridy = 1;
    rightMargin = new JCheckBox("Right margin (columns)  ");
    panel.add(rightMargin, gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);
    rightMarginColumns = new ColumnTextField(4);
    gbConstraints.weightx = 0.0;
    gbConstraints.insets = new Insets(0, 0, 0, 16);
    panel.add(rightMarginColumns, gbConstraints);

    // gridwidth 3 lets the brace checkbox span the checkbox, spacer and field columns of the rows
    // above.
    gbConstraints.gridwidth = 3;
    gbConstraints.gridy++;
    highlightBraces = new JCheckBox("Highlight braces");
    panel.add(highlightBraces, gbConstraints);

    gbConstraints.insets = new Insets(0, 0, 0, 0);

    // weighty 1 on the last spacer soaks up spare height, so the rows stay packed at the top.
    gbConstraints.weighty = 1.0;
    gbConstraints.gridy++;
    panel.add(new SpacerPanel(), gbConstraints);

    // Each toggle enables its number field only while the box is checked. JCheckBox.setSelected
    // does not fire action events, so loadSettings has to set the enabled state itself.
    caretBlinking.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        caretBlinkDelay.setEnabled(caretBlinking.isSelected());
      }
    });

    rightMargin.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rightMarginColumns.setEnabled(rightMargin.isSelected());
      }
    });

    return panel;
  }

  /**
   * Each checkbox row pairs the box with a weightx 1 spacer, so the checkboxes stay left-aligned
   * at their natural width. The last content row pairs a label with the import-on-paste combo, and
   * the combo stretches instead of a spacer.
   */
  private JPanel createSmartEditPanel() {
    JPanel panel = createTitledPanel("Smart Edit");
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();
    gbConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbConstraints.weighty = 0.0;
    gbConstraints.gridwidth = 1;

    gbConstraints.weightx = 0.0;
    gbConstraints.gridy = 0;
    smartHome = new JCheckBox("Smart Home");
    panel.add(smartHome, gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);

    gbConstraints.weightx = 0.0;
    gbConstraints.gridy++;
    smartEnd = new JCheckBox("Smart End");
    panel.add(smartEnd, gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);

    gbConstraints.weightx = 0.0;
    gbConstraints.gridy++;
    smartEnter = new JCheckBox("Smart Enter");
    panel.add(smartEnter, gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);

    gbConstraints.weightx = 0.0;
    gbConstraints.gridy++;
    autoindentClosingBrace = new JCheckBox("Autoindent '}'");
    panel.add(autoindentClosingBrace, gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);

    gbConstraints.weightx = 0.0;
    gbConstraints.gridy++;
    indentBlockOnPaste = new JCheckBox("Autoindent pasted block");
    panel.add(indentBlockOnPaste, gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);

    gbConstraints.gridy++;
    gbConstraints.weightx = 0.0;
    // createLabel copies the checkbox text colour, so this label matches the checkboxes above it.
    panel.add(createLabel("Insert imports on paste"), gbConstraints);

    insertImportsOnPaste = new JComboBox();
    insertImportsOnPaste.addItem(ALL_IMPORTS_OPTION);
    insertImportsOnPaste.addItem(ASK_OPTION);
    insertImportsOnPaste.addItem(NONE_IMPORTS_OPTION);
    gbConstraints.weightx = 1.0;
    panel.add(insertImportsOnPaste, gbConstraints);

    gbConstraints.gridy++;
    // gridwidth 2 makes the trailing spacer cover both the label and combo columns.
    gbConstraints.gridwidth = 2;
    gbConstraints.weighty = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);

    return panel;
  }

  /**
   * Both checkboxes span three columns and stretch horizontally. A final spacer with weighty 1
   * keeps them at the top.
   */
  private JPanel createUnknownSymbolsPanel() {
    JPanel panel = createTitledPanel("Unknown Symbols");
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();
    gbConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbConstraints.weightx = 1.0;
    gbConstraints.weighty = 0.0;
    gbConstraints.gridwidth = 3;

    gbConstraints.gridy = 0;
    highlightWrongReferences = new JCheckBox("Highlight wrong references");
    panel.add(highlightWrongReferences, gbConstraints);

    gbConstraints.gridy++;
    suggestAddImport = new JCheckBox("Suggest to add import");
    panel.add(suggestAddImport, gbConstraints);

    gbConstraints.gridy++;
    gbConstraints.weighty = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);

    return panel;
  }

  /**
   * Uses the same label, spacer and field pattern as the Display rows, but with a plain label,
   * because the autoreparse delay has no on/off checkbox. Its field is therefore never disabled by
   * a listener.
   */
  private JPanel createAutoreparsePanel() {
    JPanel panel = createTitledPanel("Autoreparse");
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();
    gbConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbConstraints.weighty = 0.0;
    gbConstraints.weightx = 0.0;
    panel.add(createLabel("Autoreparse delay (ms)      "), gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);
    autoreparseDelay = new ColumnTextField(4);
    gbConstraints.weightx = 0.0;
    gbConstraints.insets = new Insets(0, 0, 0, 16);
    panel.add(autoreparseDelay, gbConstraints);
    gbConstraints.insets = new Insets(0, 0, 0, 0);

    gbConstraints.gridy = 1;
    gbConstraints.weighty = 1.0;
    gbConstraints.gridwidth = 3;
    panel.add(new SpacerPanel(), gbConstraints);

    return panel;
  }

  /**
   * Uses an 8-pixel right inset instead of 16, so this field sits closer to the border than the
   * fields in Display and Autoreparse.
   */
  private JPanel createParameterInfoPanel() {
    JPanel panel = createTitledPanel("Parameter Info");
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();
    gbConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbConstraints.weightx = 0.0;
    gbConstraints.weighty = 0.0;
    gbConstraints.gridwidth = 1;

    autoPopupParameterInfo = new JCheckBox("Autopopup in (ms) ");
    panel.add(autoPopupParameterInfo, gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);
    parameterInfoDelay = new ColumnTextField(4);
    gbConstraints.weightx = 0.0;
    gbConstraints.insets = new Insets(0, 0, 0, 8);
    panel.add(parameterInfoDelay, gbConstraints);
    gbConstraints.insets = new Insets(0, 0, 0, 0);

    gbConstraints.weighty = 1.0;
    gbConstraints.gridy = 1;
    panel.add(new SpacerPanel(), gbConstraints);

    // This is the same enable rule as in Display. loadSettings mirrors it from
    // AUTO_POPUP_PARAMETER_INFO.
    autoPopupParameterInfo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        parameterInfoDelay.setEnabled(autoPopupParameterInfo.isSelected());
      }
    });

    return panel;
  }

  /**
   * The top row repeats the checkbox, spacer and delay-field pattern. The rows below span all
   * three columns.
   */
  private JPanel createCompletionPanel() {
    JPanel panel = createTitledPanel("Code Completion");
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();
    gbConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbConstraints.weightx = 0.0;
    gbConstraints.weighty = 0.0;
    gbConstraints.gridwidth = 1;

    autoPopupMemberLookup = new JCheckBox("Autopopup after dot in (ms) ");
    panel.add(autoPopupMemberLookup, gbConstraints);
    gbConstraints.weightx = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);
    memberLookupDelay = new ColumnTextField(4);
    gbConstraints.weightx = 0.0;
    gbConstraints.insets = new Insets(0, 0, 0, 8);
    panel.add(memberLookupDelay, gbConstraints);
    gbConstraints.insets = new Insets(0, 0, 0, 0);

    gbConstraints.gridwidth = 3;
    gbConstraints.gridy = 1;
    listPackagesInCode = new JCheckBox("List packages in code");
    panel.add(listPackagesInCode, gbConstraints);

    gbConstraints.gridy++;
    narrowDownLookup = new JCheckBox("Narrow down on typing");
    panel.add(narrowDownLookup, gbConstraints);

    gbConstraints.gridy++;
    // A 4-pixel top inset separates the heading label from the lookup options above it.
    gbConstraints.insets = new Insets(4, 0, 0, 0);
    panel.add(createLabel("Autocomplete on invocation:"), gbConstraints);

    gbConstraints.gridy++;
    // A 16-pixel left inset indents the completion kinds under the heading. It is never reset, so
    // it applies to all three checkboxes and the final spacer.
    gbConstraints.insets = new Insets(0, 16, 0, 0);
    basicCompletion = new JCheckBox("Basic");
    panel.add(basicCompletion, gbConstraints);

    gbConstraints.gridy++;
    smartTypeCompletion = new JCheckBox("SmartType");
    panel.add(smartTypeCompletion, gbConstraints);

    gbConstraints.gridy++;
    classNameCompletion = new JCheckBox("Class Name");
    panel.add(classNameCompletion, gbConstraints);


    gbConstraints.gridy++;
    gbConstraints.weighty = 1.0;
    panel.add(new SpacerPanel(), gbConstraints);

    autoPopupMemberLookup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        memberLookupDelay.setEnabled(autoPopupMemberLookup.isSelected());
      }
    });
    return panel;
  }

  /**
   * Wraps a titled border around an empty border of 0 top, 4 left, 2 bottom and 4 right pixels, so
   * content sits slightly inside the title frame. Every caller replaces the layout afterwards with
   * a GridBagLayout.
   */
  private JPanel createTitledPanel(String borderTitle) {
    JPanel panel = new ArrowKeyPanel();
    panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(borderTitle), BorderFactory.createEmptyBorder(0, 4, 2, 4)));
    return panel;
  }

  /**
   * Takes its foreground from a freshly built JCheckBox, so plain labels use the same text colour
   * as checkboxes under the current look and feel.
   */
  private JLabel createLabel(String text) {
    JLabel label = new JLabel(text);
    label.setForeground(new JCheckBox().getForeground());
    return label;
  }

  /**
   * Reads EditorSettings first, then GlobalSettings, and writes each value into its widget.
   * Numbers are shown through string concatenation, so a blink period of 500 becomes the text 500.
   * Enabled states of the delay fields are set directly to match their stored on/off flags.
   */
  public void loadSettings() {
    EditorSettings editorSettings = EditorSettings.getInstance();
    caretBlinking.setSelected(editorSettings.isCaretBlinking());
    caretBlinkDelay.setText(editorSettings.getCaretBlinkingPeriod() + "");
    caretBlinkDelay.setEnabled(editorSettings.isCaretBlinking());
    String strip = editorSettings.getStripTrailingSpaces();
    // Stored values None, Changed and Whole map to combo labels. Any other string leaves the
    // current selection unchanged.
    if ("None".equals(strip)) stripTrailingSpaces.setSelectedItem(NONE_OPTION);
    else if ("Changed".equals(strip)) stripTrailingSpaces.setSelectedItem(MODIFIED_LINES_OPTION);
    else if ("Whole".equals(strip)) stripTrailingSpaces.setSelectedItem(ALL_OPTION);
    rightMarginColumns.setText(editorSettings.getRightMargin() + "");
    rightMargin.setSelected(editorSettings.isRightMarginShown());
    rightMarginColumns.setEnabled(editorSettings.isRightMarginShown());
    smartHome.setSelected(editorSettings.isSmartHome());

    // GlobalSettings is fetched from the registry and cast, and its public fields are then read
    // directly.
    GlobalSettings globalSettings = (GlobalSettings)ComponentRegistry.getInstance().getComponent(GlobalSettings.class);

    smartEnd.setSelected(globalSettings.SMART_END_ACTION);
    highlightBraces.setSelected(globalSettings.HIGHLIGHT_BRACES);
    highlightWrongReferences.setSelected(globalSettings.HIGHLIGHT_WRONG_REFERENCES);
    suggestAddImport.setSelected(globalSettings.SHOW_ADD_IMPORT_HINTS);
    narrowDownLookup.setSelected(globalSettings.NARROW_DOWN_LOOKUP_LIST);
    listPackagesInCode.setSelected(globalSettings.LIST_PACKAGES_IN_CODE);
    basicCompletion.setSelected(globalSettings.AUTOCOMPLETE_ON_CODE_COMPLETION);
    smartTypeCompletion.setSelected(globalSettings.AUTOCOMPLETE_ON_SMART_TYPE_COMPLETION);
    classNameCompletion.setSelected(globalSettings.AUTOCOMPLETE_ON_CLASS_NAME_COMPLETION);
    autoPopupMemberLookup.setSelected(globalSettings.AUTO_POPUP_MEMBER_LOOKUP);
    autoPopupParameterInfo.setSelected(globalSettings.AUTO_POPUP_PARAMETER_INFO);
    indentBlockOnPaste.setSelected(globalSettings.INDENT_BLOCK_ON_PASTE);
    autoindentClosingBrace.setSelected(globalSettings.AUTOINDENT_CLOSING_BRACE);
    autoreparseDelay.setText(globalSettings.AUTOREPARSE_DELAY + "");
    memberLookupDelay.setEnabled(globalSettings.AUTO_POPUP_MEMBER_LOOKUP);
    memberLookupDelay.setText(globalSettings.MEMBER_LOOKUP_DELAY + "");
    parameterInfoDelay.setEnabled(globalSettings.AUTO_POPUP_PARAMETER_INFO);
    parameterInfoDelay.setText(globalSettings.PARAMETER_INFO_DELAY + "");
    smartEnter.setSelected(globalSettings.SMART_ENTER_ACTION);
    autoPopupMemberLookup.setSelected(globalSettings.AUTO_POPUP_MEMBER_LOOKUP);

    // 1 = all, 2 = none, 3 = ask
    switch (globalSettings.ADD_IMPORTS_ON_PASTE) {
      case 1:
        insertImportsOnPaste.setSelectedItem(ALL_IMPORTS_OPTION);
        break;
      case 2:
        insertImportsOnPaste.setSelectedItem(NONE_IMPORTS_OPTION);
        break;
      case 3:
        insertImportsOnPaste.setSelectedItem(ASK_OPTION);
        break;
      // An unrecognised code leaves the combo on whatever it already shows, which is All on the
      // first load.
      default:
        break;
    }
  }

  /**
   * Writes the widgets back in order: EditorSettings first, then a refresh of open editors, then
   * GlobalSettings. A number field that fails Integer.parseInt, such as empty text, 12a or a value
   * beyond int range, is skipped and keeps its stored value.
   */
  public void applySettings() {
    EditorSettings editorSettings = EditorSettings.getInstance();
    editorSettings.setCaretBlinking(caretBlinking.isSelected());
    // The blink period is stored exactly as parsed, with no clamping, so 0 or negative numbers
    // pass through.
    try {
      int value = Integer.parseInt(caretBlinkDelay.getText());
      editorSettings.setCaretBlinkingPeriod(value);
    }
    catch (NumberFormatException e) { }
    // Anything other than None or Modified lines maps to Whole, so the All label writes Whole.
    if (NONE_OPTION.equals(stripTrailingSpaces.getSelectedItem())) {
      editorSettings.setStripTrailingSpaces("None");
    }
    else if (MODIFIED_LINES_OPTION.equals(stripTrailingSpaces.getSelectedItem())) {
      editorSettings.setStripTrailingSpaces("Changed");
    }
    else {
      editorSettings.setStripTrailingSpaces("Whole");
    }
    try {
      int columns = Integer.parseInt(rightMarginColumns.getText());
      // The right margin is clamped to at least 1, so entering 0 or -5 stores 1.
      if (columns < 1) columns = 1;
      editorSettings.setRightMargin(columns);
    }
    catch (NumberFormatException e) { }
    editorSettings.setRightMarginShown(rightMargin.isSelected());
    editorSettings.setSmartHome(smartHome.isSelected());
    // The project comes from the registry's data store. When no project or EditorManager is
    // available, the method returns here, and no GlobalSettings field below is written in that
    // case.
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    if (project == null) return;
    EditorManager editorManager = (EditorManager)project.getComponent(EditorManager.class);
    if (editorManager == null) return;
    // resetFontMetrics is called on every open editor after the editor settings change and before any
    // global setting is written; the delayed analysis marks its wrong references as set below
    // (the renamer has no code insight).
    CodeInsightManager codeInsightManager = (CodeInsightManager)project.findComponent(CodeInsightManager.class);
    EditorView[] editorViews = editorManager.getAllEditors();
    for (int i = 0; i < editorViews.length; i++) {
      EditorView editorView = editorViews[i];
      editorView.resetFontMetrics();
      // Analysis is scheduled only when a CodeInsightManager component is found. The font-metrics
      // reset runs for every editor either way.
      if (codeInsightManager != null) codeInsightManager.scheduleAnalysis(editorView);
    }
    GlobalSettings globalSettings = (GlobalSettings)ComponentRegistry.getInstance().getComponent(GlobalSettings.class);

    globalSettings.SMART_END_ACTION = smartEnd.isSelected();
    globalSettings.HIGHLIGHT_BRACES = highlightBraces.isSelected();
    globalSettings.HIGHLIGHT_WRONG_REFERENCES = highlightWrongReferences.isSelected();
    globalSettings.SHOW_ADD_IMPORT_HINTS = suggestAddImport.isSelected();
    globalSettings.LIST_PACKAGES_IN_CODE = listPackagesInCode.isSelected();
    globalSettings.NARROW_DOWN_LOOKUP_LIST = narrowDownLookup.isSelected();
    globalSettings.AUTOCOMPLETE_ON_CODE_COMPLETION = basicCompletion.isSelected();
    globalSettings.AUTOCOMPLETE_ON_SMART_TYPE_COMPLETION = smartTypeCompletion.isSelected();
    globalSettings.AUTOCOMPLETE_ON_CLASS_NAME_COMPLETION = classNameCompletion.isSelected();
    globalSettings.AUTO_POPUP_MEMBER_LOOKUP = autoPopupMemberLookup.isSelected();
    globalSettings.AUTO_POPUP_PARAMETER_INFO = autoPopupParameterInfo.isSelected();
    globalSettings.INDENT_BLOCK_ON_PASTE = indentBlockOnPaste.isSelected();
    globalSettings.AUTOINDENT_CLOSING_BRACE = autoindentClosingBrace.isSelected();
    try {
      int delay = Integer.parseInt(memberLookupDelay.getText());
      // Delays are clamped at zero, so -200 stores 0, while 300 is stored unchanged.
      if (delay < 0) delay = 0;
      globalSettings.MEMBER_LOOKUP_DELAY = delay;
    }
    catch (NumberFormatException e) { }
    try {
      int delay = Integer.parseInt(parameterInfoDelay.getText());
      if (delay < 0) delay = 0;
      globalSettings.PARAMETER_INFO_DELAY = delay;
    }
    catch (NumberFormatException e) { }
    try {
      int delay = Integer.parseInt(autoreparseDelay.getText());
      if (delay < 0) delay = 0;
      globalSettings.AUTOREPARSE_DELAY = delay;
    }
    catch (NumberFormatException e) { }
    globalSettings.SMART_ENTER_ACTION = smartEnter.isSelected();
    // The codes follow the mapping noted in loadSettings. All writes 1, None writes 2, and any
    // other selection, which here can only be Ask, writes 3.
    if (ALL_IMPORTS_OPTION.equals(insertImportsOnPaste.getSelectedItem())) {
      globalSettings.ADD_IMPORTS_ON_PASTE = 1;
    }
    else if (NONE_IMPORTS_OPTION.equals(insertImportsOnPaste.getSelectedItem())) {
      globalSettings.ADD_IMPORTS_ON_PASTE = 2;
    }
    else {
      globalSettings.ADD_IMPORTS_ON_PASTE = 3;
    }

  }

  // Text field that never shrinks below its preferred size.
  private static class ColumnTextField extends JTextField {
    public ColumnTextField(int cols) {
      super(cols);
    }

    /**
     * GridBagLayout falls back to minimum sizes when it cannot give every component its preferred
     * size. Returning the preferred size here keeps the column width instead of letting the field
     * collapse.
     */
    public Dimension getMinimumSize() {
      return super.getPreferredSize();
    }
  }

  // Zero-size, non-focusable filler used to absorb extra layout space.
  private static class SpacerPanel extends JPanel {
    public Dimension getMinimumSize() {
      return new Dimension(0, 0);
    }

    /**
     * With a zero preferred size, a spacer takes space only through its layout weight and never by
     * its own size.
     */
    public Dimension getPreferredSize() {
      return new Dimension(0, 0);
    }

    public boolean isFocusTraversable() {
      return false;
    }
  }
}
