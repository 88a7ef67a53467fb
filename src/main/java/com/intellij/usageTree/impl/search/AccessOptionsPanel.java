/*
 * Offers read-access and write-access checkboxes in a find-usages options dialog for an element
 * that must be a PsiTypeHolder, since every method casts it. For elements that
 * DirectoryUtil.isUnsupportedElement flags, the panel is empty, both flags are forced on and
 * syncState leaves OK alone. Because every method applies that same test, the checkboxes are only
 * read when createPanel created them.
 */
package com.intellij.usageTree.impl.search;

import com.intellij.project.Project;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.usageTree.impl.DirectoryUtil;
import com.intellij.usageTree.model.FindUsagesOptions;
import com.intellij.ui.ArrowKeyPanel;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class AccessOptionsPanel extends OptionsDialogBase {

  private JCheckBox readAccessBox;
  private JCheckBox writeAccessBox;

  public AccessOptionsPanel(PsiNode element, Project project, FindUsagesOptions initialOptions, boolean inProject, boolean derivedSearch,
      boolean configureInheritance) {
    super(element, project, initialOptions, inProject, derivedSearch, configureInheritance);
  }

  public FindUsagesOptions getFindOptions() {
    // Writes into the object from getInitialOptions and returns that same object.
    FindUsagesOptions options = getInitialOptions();

    if (DirectoryUtil.isUnsupportedElement((PsiTypeHolder) getElement(), getProject())) {
      options.readAccess = true;
      options.writeAccess = true;
    } else {
      options.readAccess = isChecked(readAccessBox);
      options.writeAccess = isChecked(writeAccessBox);
    }
    return options;
  }

  protected JPanel createPanel() {
    if (DirectoryUtil.isUnsupportedElement((PsiTypeHolder) getElement(), getProject())) {
      return new JPanel();
    }
    ArrowKeyPanel panel = new ArrowKeyPanel();
    readAccessBox = createCheckBox("Read access", getInitialOptions().readAccess, panel, true, 'R');
    writeAccessBox = createCheckBox("Write access", getInitialOptions().writeAccess, panel, true, 'W');
    panel.setBorder(new TitledBorder(" Find "));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    return panel;
  }

  protected void syncState() {
    if (!DirectoryUtil.isUnsupportedElement((PsiTypeHolder) getElement(), getProject())) {
      // OK requires at least one of the two kinds of access, so a search for neither cannot be
      // confirmed.
      setOkEnabled(isChecked(readAccessBox) || isChecked(writeAccessBox));
    }
  }
}
