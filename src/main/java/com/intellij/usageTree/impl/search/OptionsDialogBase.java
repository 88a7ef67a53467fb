package com.intellij.usageTree.impl.search;

import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNode;
import com.intellij.ui.ArrowKeyPanel;
import com.intellij.usageTree.impl.DirectoryUtil;
import com.intellij.usageTree.model.FindUsagesOptions;
import com.intellij.util.ButtonDialog;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Dialog that asks how to find the usages of an element. Subclasses give the panel of their
 * options and copy it into getFindOptions; a search in the project (inProject) of a class or
 * method (derivedSearch) also offers its inheritors, and configureInheritance the indirect ones.
 */
public abstract class OptionsDialogBase extends ButtonDialog {
  private PsiNode element;
  private Project project;
  private FindUsagesOptions initialOptions;
  private boolean inProject;
  private boolean derivedSearch;
  private boolean configureInheritance;
  private JCheckBox derivedBox;
  private JCheckBox deepBox;

  public OptionsDialogBase(PsiNode element, Project project, FindUsagesOptions initialOptions, boolean inProject,
                           boolean derivedSearch, boolean configureInheritance) {
    super(JOptionPane.getRootFrame());
    this.element = element;
    this.project = project;
    this.initialOptions = initialOptions;
    this.inProject = inProject;
    this.derivedSearch = derivedSearch;
    this.configureInheritance = configureInheritance;
    setTitle(inProject ? "Find Usages" : "Find Usages in File");
    setModal(true);
    setShowHelp(false);
    setOkText("Find");
    buildLayout();
    syncState();
  }

  public abstract FindUsagesOptions getFindOptions();

  protected abstract JPanel createPanel();

  protected abstract void syncState();

  protected PsiNode getElement() {
    return element;
  }

  protected Project getProject() {
    return project;
  }

  /**
   * Once the dialog is built, the inheritor boxes are copied into the options it returns.
   */
  protected FindUsagesOptions getInitialOptions() {
    if (derivedBox != null) {
      boolean derived = isChecked(derivedBox);
      if (element instanceof PsiClassLike) {
        initialOptions.derivedClasses = derived;
        initialOptions.implementingClasses = derived;
      }
      else {
        initialOptions.overridingMethods = derived;
        initialOptions.implementingMethods = derived;
      }
      initialOptions.checkDeepInheritance = isChecked(deepBox);
    }
    return initialOptions;
  }

  protected boolean isChecked(JCheckBox box) {
    return box != null && box.isEnabled() && box.isSelected();
  }

  /**
   * Adds a box to the panel; a box that other options depend on calls syncState when it changes.
   */
  protected JCheckBox createCheckBox(String text, boolean selected, JPanel panel, boolean updatesState, char mnemonic) {
    JCheckBox box = new JCheckBox(text, selected);
    box.setMnemonic(mnemonic);
    panel.add(box);
    if (updatesState) {
      box.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          syncState();
        }
      });
    }
    return box;
  }

  protected JComponent createHeader() {
    return new JLabel("Find usages of " + DirectoryUtil.getElementKind(element) + " " + DirectoryUtil.getDisplayName(element));
  }

  protected JComponent createCenterComponent() {
    JPanel panel = new JPanel(new BorderLayout(0, 8));
    panel.add(createPanel(), BorderLayout.CENTER);
    if (inProject && derivedSearch) {
      panel.add(createInheritancePanel(), BorderLayout.SOUTH);
    }
    return panel;
  }

  private JPanel createInheritancePanel() {
    ArrowKeyPanel panel = new ArrowKeyPanel();
    panel.setBorder(new TitledBorder(" Inheritors "));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    String text;
    if (element instanceof PsiClassLike) {
      text = ((PsiClassLike)element).isInterface() ? "Implementing classes" : "Derived classes";
    }
    else {
      text = ((PsiMethod)element).getModifierList().hasModifier("abstract") ? "Implementing methods" : "Overriding methods";
    }
    boolean derived = initialOptions.derivedClasses || initialOptions.overridingMethods;
    derivedBox = createCheckBox(text, derived, panel, false, text.charAt(0));
    if (configureInheritance) {
      deepBox = createCheckBox("Indirect inheritors too", initialOptions.checkDeepInheritance, panel, false, 'n');
    }
    return panel;
  }
}
