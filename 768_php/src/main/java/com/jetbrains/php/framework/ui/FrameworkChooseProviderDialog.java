/*
 * Dialog for choosing which framework description provider to use and whether the result is
 * visible to the project or globally. The constructor builds the form and fills the combo box with
 * the given providers in order. It then selects the first provider and project visibility, and
 * calls init. Afterwards, callers read getSelectedProvider and isProjectVisibility.
 */
package com.jetbrains.php.framework.ui;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;

import java.awt.Component;
import java.awt.Insets;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FrameworkChooseProviderDialog extends DialogWrapper {
  private JPanel myMainPanel;
  private ComboBox myProviderComboBox;
  private JRadioButton myProjectVisibilityRadioButton;
  private JRadioButton myGlobalVisibilityRadioButton;

  /**
   * Expects at least one provider, since index 0 is selected right away. The form must be built
   * before the model and selection are set, and init runs last so the wrapper picks up the
   * finished center panel.
   */
  protected FrameworkChooseProviderDialog(@NotNull Component component, List<FrameworkDescriptionProvider> frameworkDescriptionProviders) {
    super(component, true);
    $$$setupUI$$$();
    setTitle(FrameworkBundle.message("framework.commands.form.messages.title.command.line.tools"));

    DefaultComboBoxModel model = new DefaultComboBoxModel();
    for (FrameworkDescriptionProvider frameworkDescriptionProvider : frameworkDescriptionProviders) {
      model.addElement(frameworkDescriptionProvider);
    }
    myProviderComboBox.setModel(model);
    myProviderComboBox.setSelectedIndex(0);
    // Shows each provider by its framework name rather than by its toString text.
    myProviderComboBox.setRenderer(new ListCellRendererWrapper<FrameworkDescriptionProvider>() {
      public void customize(JList list, FrameworkDescriptionProvider value, int index, boolean selected, boolean hasFocus) {
        setText(value.getFrameworkName());
      }
    });

    // Project visibility is the default. Both radio buttons are in one button group, so selecting
    // global clears it.
    myProjectVisibilityRadioButton.setSelected(true);

    init();
  }

  /**
   * Returns the panel built by $$$setupUI$$$ as the dialog body.
   */
  @Nullable
  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  public FrameworkDescriptionProvider getSelectedProvider() {
    // The model holds only the providers added in the constructor, so the selected item is one of
    // them.
    return (FrameworkDescriptionProvider) myProviderComboBox.getSelectedItem();
  }

  public boolean isProjectVisibility() {
    // Global is the only other choice in the group, so false means global visibility.
    return myProjectVisibilityRadioButton.isSelected();
  }

  /**
   * @noinspection all
   */
  private void $$$setupUI$$$() {
    // Lays out a 3 by 3 grid with 10-pixel insets. Row 0 holds the "Choose tool:" label and the
    // combo box spanning columns 1 and 2. Row 1 holds the "Visibility:" label and the project and
    // global radio buttons. Row 2 holds a spacer that absorbs extra height.
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(3, 3, new Insets(10, 10, 10, 10), -1, -1));
    myProviderComboBox = new ComboBox();
    myMainPanel.add(myProviderComboBox, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myProjectVisibilityRadioButton = new JRadioButton();
    myProjectVisibilityRadioButton.setText("project");
    myProjectVisibilityRadioButton.setMnemonic('P');
    myProjectVisibilityRadioButton.setDisplayedMnemonicIndex(0);
    myMainPanel.add(myProjectVisibilityRadioButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myGlobalVisibilityRadioButton = new JRadioButton();
    myGlobalVisibilityRadioButton.setText("global");
    myGlobalVisibilityRadioButton.setMnemonic('G');
    myGlobalVisibilityRadioButton.setDisplayedMnemonicIndex(0);
    myMainPanel.add(myGlobalVisibilityRadioButton, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label1 = new JBLabel();
    label1.setText("Visibility:");
    myMainPanel.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Choose tool:");
    jBLabel1.setDisplayedMnemonic('T');
    // Index 7 underlines the t of "tool", because "Choose " takes positions 0 to 6; this matches
    // the T mnemonic.
    jBLabel1.setDisplayedMnemonicIndex(7);
    myMainPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Links the label to the combo box, so the T mnemonic moves focus to the combo box.
    jBLabel1.setLabelFor(myProviderComboBox);
    final ButtonGroup buttonGroup;
    // The button group makes the project and global radio buttons mutually exclusive.
    buttonGroup = new ButtonGroup();
    buttonGroup.add(myProjectVisibilityRadioButton);
    buttonGroup.add(myProjectVisibilityRadioButton);
    buttonGroup.add(myGlobalVisibilityRadioButton);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
