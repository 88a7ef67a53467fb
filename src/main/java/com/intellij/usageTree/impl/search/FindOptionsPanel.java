/*
 * Builds a two-column find-usages options panel: what to find (usages, class usages) and how to
 * filter (subpackages, skipping import or package statements). getFindOptions copies all five
 * checkboxes into the options object from getInitialOptions. syncState ties the filter boxes and
 * OK to the find boxes, so createPanel must have built every box first.
 */
package com.intellij.usageTree.impl.search;

import com.intellij.project.Project;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.model.FindUsagesOptions;
import com.intellij.ui.ArrowKeyPanel;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FindOptionsPanel extends OptionsDialogBase {

  private JCheckBox usagesBox;
  private JCheckBox classUsagesBox;
  private JCheckBox subpackagesBox;
  private JCheckBox skipImportsBox;
  private JCheckBox skipPackageBox;

  public FindOptionsPanel(PsiNode element, Project project, FindUsagesOptions initialOptions, boolean inProject, boolean derivedSearch,
      boolean configureInheritance) {
    super(element, project, initialOptions, inProject, derivedSearch, configureInheritance);
  }

  public FindUsagesOptions getFindOptions() {
    FindUsagesOptions options = getInitialOptions();
    options.usages = isChecked(usagesBox);
    options.classUsages = isChecked(classUsagesBox);
    options.includeSubpackages = isChecked(subpackagesBox);
    options.skipImportStatements = isChecked(skipImportsBox);
    options.skipPackageStatements = isChecked(skipPackageBox);
    return options;
  }

  protected JPanel createPanel() {
    JPanel panel = new JPanel();
    // One row, two equal columns with an 8 px horizontal gap between them.
    panel.setLayout(new GridLayout(1, 2, 8, 0));
    panel.add(createFindPanel());
    panel.add(createOptionsPanel());
    return panel;
  }

  private JPanel createFindPanel() {
    ArrowKeyPanel panel = new ArrowKeyPanel();
    panel.setBorder(new TitledBorder(" Find "));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    usagesBox = createCheckBox("Usages", getInitialOptions().usages, panel, true, 'U');
    classUsagesBox = createCheckBox("Usages of classes and interfaces", getInitialOptions().classUsages, panel, true, 'c');
    return panel;
  }

  private JPanel createOptionsPanel() {
    ArrowKeyPanel panel = new ArrowKeyPanel();
    panel.setBorder(new TitledBorder(" Options "));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    subpackagesBox = createCheckBox("Include subpackages", getInitialOptions().includeSubpackages, panel, false, 's');
    skipImportsBox = createCheckBox("Skip import statements", getInitialOptions().skipImportStatements, panel, false, 'o');
    skipPackageBox = createCheckBox("Skip package statements", getInitialOptions().skipPackageStatements, panel, false, 'k');
    return panel;
  }

  protected void syncState() {
    // Plain usages enable both skip options. Class usages alone enable only the import one. With
    // neither checked, both skip options are disabled.
    if (isChecked(usagesBox)) {
      skipPackageBox.setEnabled(true);
      skipImportsBox.setEnabled(true);
    } else if (isChecked(classUsagesBox)) {
      skipPackageBox.setEnabled(false);
      skipImportsBox.setEnabled(true);
    } else {
      skipPackageBox.setEnabled(false);
      skipImportsBox.setEnabled(false);
    }
    // With neither find kind checked there is nothing to search, so OK is disabled.
    setOkEnabled(isChecked(usagesBox) || isChecked(classUsagesBox));
  }
}
