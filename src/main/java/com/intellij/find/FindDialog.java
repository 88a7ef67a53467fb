package com.intellij.find;

import com.intellij.ui.ArrowKeyPanel;
import com.intellij.util.ButtonDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The find dialog of FindManager, for the editor or the project, with a replace field in replace
 * state. Find stays disabled while there is nothing to find.
 */
class FindDialog extends ButtonDialog {
  private FindModel model;
  private boolean inProject;
  private JTextField findField;
  private JTextField replaceField;
  private JCheckBox regularExpressionsBox;
  private JCheckBox promptBox;
  private JRadioButton forwardButton;
  private JRadioButton globalButton;
  private JRadioButton fromCursorButton;

  FindDialog(FindModel model, boolean inProject) {
    super(JOptionPane.getRootFrame());
    this.model = model;
    this.inProject = inProject;
    String title = model.isReplaceState() ? "Replace" : "Find";
    setTitle(inProject ? title + " in Project" : title);
    setOkText(title);
    setModal(true);
    setShowHelp(false);
    buildLayout();
    updateOkButton();
  }

  protected JComponent getFocusComponent() {
    return findField;
  }

  protected JComponent createHeader() {
    JPanel panel = new JPanel(new BorderLayout(8, 4));
    JPanel labels = new JPanel(new GridLayout(0, 1, 0, 4));
    JPanel fields = new JPanel(new GridLayout(0, 1, 0, 4));
    findField = new JTextField(model.getStringToFind(), 30);
    findField.addActionListener(getEnterListener());
    findField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        updateOkButton();
      }

      public void removeUpdate(DocumentEvent e) {
        updateOkButton();
      }

      public void changedUpdate(DocumentEvent e) {
      }
    });
    labels.add(new JLabel("Text to find:"));
    fields.add(findField);
    if (model.isReplaceState()) {
      replaceField = new JTextField(model.getStringToReplace(), 30);
      replaceField.addActionListener(getEnterListener());
      labels.add(new JLabel("Replace with:"));
      fields.add(replaceField);
    }
    panel.add(labels, BorderLayout.WEST);
    panel.add(fields, BorderLayout.CENTER);
    return panel;
  }

  protected JComponent createCenterComponent() {
    JPanel panel = new JPanel(new GridLayout(0, 2, 8, 8));
    ArrowKeyPanel options = createGroup(" Options ");
    regularExpressionsBox = addBox(options, "Regular expressions", model.isRegularExpressions(), 'R');
    if (model.isReplaceState()) {
      promptBox = addBox(options, "Prompt on replace", model.isPromptOnReplace(), 'P');
    }
    panel.add(options);
    if (!inProject) {
      forwardButton = addChoice(panel, " Direction ", "Forward", "Backward", model.isForward());
      globalButton = addChoice(panel, " Scope ", "Global", "Selected text", model.isGlobal());
      fromCursorButton = addChoice(panel, " Origin ", "From cursor", "Entire scope", model.isFromCursor());
    }
    return panel;
  }

  private static ArrowKeyPanel createGroup(String title) {
    ArrowKeyPanel panel = new ArrowKeyPanel();
    panel.setBorder(new TitledBorder(title));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    return panel;
  }

  private static JCheckBox addBox(JPanel panel, String text, boolean selected, char mnemonic) {
    JCheckBox box = new JCheckBox(text, selected);
    box.setMnemonic(mnemonic);
    panel.add(box);
    return box;
  }

  /**
   * Adds a group of two choices and returns the first one.
   */
  private static JRadioButton addChoice(JPanel parent, String title, String first, String second, boolean firstSelected) {
    ArrowKeyPanel panel = createGroup(title);
    JRadioButton firstButton = new JRadioButton(first, firstSelected);
    JRadioButton secondButton = new JRadioButton(second, !firstSelected);
    ButtonGroup group = new ButtonGroup();
    group.add(firstButton);
    group.add(secondButton);
    panel.add(firstButton);
    panel.add(secondButton);
    parent.add(panel);
    return firstButton;
  }

  private void updateOkButton() {
    setOkEnabled(findField.getText().length() > 0);
  }

  /**
   * Copies the dialog into the model.
   */
  void apply() {
    model.setStringToFind(findField.getText());
    if (replaceField != null) {
      model.setStringToReplace(replaceField.getText());
      model.setPromptOnReplace(promptBox.isSelected());
    }
    model.setRegularExpressions(regularExpressionsBox.isSelected());
    if (!inProject) {
      model.setForward(forwardButton.isSelected());
      model.setGlobal(globalButton.isSelected());
      model.setFromCursor(fromCursorButton.isSelected());
    }
  }
}
