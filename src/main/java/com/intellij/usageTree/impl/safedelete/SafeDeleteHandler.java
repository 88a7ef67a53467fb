package com.intellij.usageTree.impl.safedelete;

import com.intellij.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiUtilCore;
import com.intellij.ui.ArrowKeyPanel;
import com.intellij.usageTree.RefactoringManager;
import com.intellij.usageTree.impl.ExternalUIBridge;
import com.intellij.usageTree.impl.ProgressRunner;
import com.intellij.usageTree.impl.UsageNodeManager;
import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.usageTree.impl.UsageViewModel;
import com.intellij.usageTree.impl.actions.RefactoringAction;
import com.intellij.usageTree.model.PackageUsages;
import com.intellij.usageTree.model.UsageInfo;
import com.intellij.util.ButtonDialog;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Migrate: points every reference to a package or class at another one, which is created when it
 * doesn't exist yet. The references are shown in a preview whose action rewrites them.
 */
public class SafeDeleteHandler {
  private Project project;
  private boolean migratePackage = true;
  private String oldName = "";
  private String newName = "";

  public SafeDeleteHandler(Project project) {
    this.project = project;
  }

  public void migrate() {
    MigrateDialog dialog = new MigrateDialog();
    dialog.setVisible(true);
    if (!dialog.isOkPressed()) return;
    migratePackage = dialog.packageButton.isSelected();
    oldName = dialog.oldNameField.getText().trim();
    newName = dialog.newNameField.getText().trim();

    final boolean isPackage = migratePackage;
    final String from = oldName;
    final String to = newName;
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    final UsageInfo[][] usages = new UsageInfo[1][];
    ProgressRunner.runWithProgress(new Runnable() {
      public void run() {
        psiManager.runReadAction(new Runnable() {
          public void run() {
            usages[0] = isPackage ? PackageUsages.findPackageUsages(psiManager, from) : PackageUsages.findClassUsages(psiManager, from);
          }
        });
      }
    }, new Runnable() {
      public void run() {
        showUsagesPanel(isPackage, from, to, usages[0]);
      }
    }, "Looking for usages...", "Open usages panel", true);
  }

  private void showUsagesPanel(final boolean isPackage, String from, final String to, final UsageInfo[] usages) {
    MigrateTreeInfo treeInfo = new MigrateTreeInfo(isPackage ? "package" : "class", from, to);
    UsageTreeView tree = new UsageTreeView(new UsageNodeManager(treeInfo, usages, project));
    tree.setupActions("Close the usages panel and cancel migration", false, "refactoring.migrate");

    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    Runnable action = new Runnable() {
      public void run() {
        if (isPackage) {
          PackageUsages.updatePackageUsages(psiManager, to, usages);
        }
        else {
          PackageUsages.updateClassUsages(psiManager, to, usages);
        }
      }
    };
    RefactoringAction actionNode = new RefactoringAction(action, tree, "Migrate", treeInfo.getActionTitle(), "Migrating...",
        "Cannot perform the migration.\n" +
        "There were changes in code after the usages have been found.\n" +
        "Please, perform the usage search again.");
    tree.getPopupGroup().addAction(0, actionNode);

    ExternalUIBridge.openInExternalUI("Migrate preview", RefactoringManager.CONTENT_KEY, tree, false);
    ExternalUIBridge.updateExternal(tree, "Press the \"Do Migrate\" button at the bottom of the search results panel\n" +
                                          "to " + treeInfo.getActionTitle().substring(0, 1).toLowerCase() +
                                          treeInfo.getActionTitle().substring(1));
  }

  private static class MigrateTreeInfo implements UsageViewModel {
    private String kind;
    private String from;
    private String to;

    public MigrateTreeInfo(String kind, String from, String to) {
      this.kind = kind;
      this.from = from;
      this.to = to;
    }

    public PsiNode getElement() {
      return null;
    }

    public String getSummary() {
      return null;
    }

    public boolean isWritable() {
      return true;
    }

    public boolean hasNonCodeUsagesGroup() {
      return false;
    }

    public boolean isReadOnly() {
      return true;
    }

    /**
     * Example: 3 references in 1 file give "References to package a.b ( 3 references in 1 file )".
     */
    public String getCodeUsagesText(int fileCount, int usageCount) {
      String info = "( Not found )";
      if (fileCount > 0) {
        info = "( " + usageCount + (usageCount != 1 ? " references " : " reference ") + "in " + fileCount +
               (fileCount != 1 ? " files " : " file ") + ")";
      }
      return "References to " + kind + " " + from + " " + info;
    }

    public String getNonCodeUsagesText(int fileCount, int usageCount) {
      return null;
    }

    public String getActionTitle() {
      return "Migrate references to " + kind + " " + from + " to " + kind + " " + to;
    }
  }

  /**
   * Asks whether a package or a class is migrated, and its old and new qualified names. OK needs
   * two different qualified names.
   */
  private class MigrateDialog extends ButtonDialog {
    JRadioButton packageButton;
    JTextField oldNameField;
    JTextField newNameField;

    MigrateDialog() {
      super(JOptionPane.getRootFrame());
      setTitle("Migrate");
      setModal(true);
      setShowHelp(false);
      setOkText("Find usages");
      buildLayout();
      updateOkButton();
    }

    protected JComponent getFocusComponent() {
      return oldNameField;
    }

    protected JComponent createHeader() {
      ArrowKeyPanel panel = new ArrowKeyPanel();
      panel.setLayout(new GridLayout(1, 2));
      packageButton = new JRadioButton("Package", migratePackage);
      JRadioButton classButton = new JRadioButton("Class", !migratePackage);
      ButtonGroup group = new ButtonGroup();
      group.add(packageButton);
      group.add(classButton);
      panel.add(packageButton);
      panel.add(classButton);
      return panel;
    }

    protected JComponent createCenterComponent() {
      JPanel panel = new JPanel(new GridLayout(4, 1, 0, 4));
      oldNameField = new JTextField(oldName, 40);
      newNameField = new JTextField(newName, 40);
      panel.add(new JLabel("Migrate references to:"));
      panel.add(oldNameField);
      panel.add(new JLabel("To:"));
      panel.add(newNameField);
      DocumentListener listener = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
          updateOkButton();
        }

        public void removeUpdate(DocumentEvent e) {
          updateOkButton();
        }

        public void changedUpdate(DocumentEvent e) {
        }
      };
      oldNameField.getDocument().addDocumentListener(listener);
      newNameField.getDocument().addDocumentListener(listener);
      newNameField.addActionListener(getEnterListener());
      return panel;
    }

    void updateOkButton() {
      String from = oldNameField.getText().trim();
      String to = newNameField.getText().trim();
      setOkEnabled(PsiUtilCore.isQualifiedIdentifier(from) && PsiUtilCore.isQualifiedIdentifier(to) && !from.equals(to));
    }
  }
}
