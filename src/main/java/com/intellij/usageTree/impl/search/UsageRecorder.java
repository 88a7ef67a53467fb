package com.intellij.usageTree.impl.search;

import com.intellij.application.ComponentRegistry;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.TargetRef;
import com.intellij.usageTree.impl.DirectoryUtil;
import com.intellij.usageTree.impl.ExternalUIBridge;
import com.intellij.usageTree.impl.ExternalUISupport;
import com.intellij.usageTree.impl.ProgressRunner;
import com.intellij.usageTree.impl.UsageNodeManager;
import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.usageTree.impl.UsageViewModel;
import com.intellij.usageTree.model.FindUsagesOptions;
import com.intellij.usageTree.model.UsageFinder;
import com.intellij.usageTree.model.UsageInfo;
import com.intellij.util.NameHolder;

import javax.swing.JOptionPane;

/**
 * Finds usages of packages, classes, methods and variables. In the project they are shown in a
 * usage tree; in a file they are recorded, the first one after the caret is highlighted, and
 * Find Next / Find Previous then walk them while that file is in the editor.
 */
public class UsageRecorder {
  private static final Object usagesKey = new NameHolder("Find usages key");

  private Project project;
  private FindUsagesOptions findOptions = createOptions();
  private FindUsagesOptions accessOptions = createOptions();
  private PsiFile recordedFile;
  private UsageInfo[] recordedUsages;

  public UsageRecorder(Project project) {
    this.project = project;
  }

  private static FindUsagesOptions createOptions() {
    FindUsagesOptions options = new FindUsagesOptions();
    options.usages = true;
    options.readAccess = true;
    options.writeAccess = true;
    return options;
  }

  public boolean canFindUsages(PsiNode element) {
    return toSearchable(element) != null;
  }

  /**
   * A directory stands for its package.
   */
  private PsiNode toSearchable(PsiNode element) {
    if (element instanceof PsiDirectory) element = DirectoryUtil.findNamedNode((PsiDirectory)element, project);
    if (element instanceof PsiNamedNode || element instanceof PsiClassLike || element instanceof PsiMethod ||
        element instanceof PsiTypeHolder) {
      return element;
    }
    return null;
  }

  /**
   * Finds the usages in the project and shows them in a usage tree.
   */
  public void findUsages(PsiNode node) {
    final PsiNode element = toSearchable(node);
    final FindUsagesOptions options = askOptions(element, true);
    if (options == null) return;
    final UsageInfo[][] usages = new UsageInfo[1][];
    ProgressRunner.runWithProgress(new Runnable() {
      public void run() {
        ((PsiManager)project.getComponent(PsiManager.class)).runReadAction(new Runnable() {
          public void run() {
            usages[0] = UsageFinder.findUsages(element, options, null);
          }
        });
      }
    }, new Runnable() {
      public void run() {
        UsageNodeManager manager = new UsageNodeManager(new FoundUsagesInfo(element), usages[0], project);
        UsageTreeView view = new UsageTreeView(manager);
        view.setupActions("Close the usages panel", true, "find.findUsages");
        ExternalUIBridge.openInExternalUI("Find usages", usagesKey, view, false);
      }
    }, "Looking for usages...", "Open usages panel", true);
  }

  /**
   * Finds the usages in the file and highlights the first one after the caret.
   */
  public void findUsagesInFile(PsiNode node, final PsiFile file) {
    final PsiNode element = toSearchable(node);
    final FindUsagesOptions options = askOptions(element, false);
    if (options == null) return;
    final UsageInfo[][] usages = new UsageInfo[1][];
    ProgressRunner.runWithProgress(new Runnable() {
      public void run() {
        ((PsiManager)project.getComponent(PsiManager.class)).runReadAction(new Runnable() {
          public void run() {
            usages[0] = UsageFinder.findUsages(element, options, new TargetRef(file));
          }
        });
      }
    }, new Runnable() {
      public void run() {
        if (usages[0].length == 0) {
          recordedUsages = null;
          JOptionPane.showMessageDialog(null, "No usages of " + DirectoryUtil.getElementKind(element) + " " +
                                              DirectoryUtil.getDisplayName(element) + " found in file " +
                                              file.getVirtualFile().getName(), "Find Usages in File", JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        recordedFile = file;
        recordedUsages = usages[0];
        if (!goToUsage(true, false)) {
          highlight(recordedUsages[0]);
        }
      }
    }, "Looking for usages...", "Find usages in file", true);
  }

  /**
   * Returns null when the dialog is cancelled.
   */
  private FindUsagesOptions askOptions(PsiNode element, boolean inProject) {
    boolean derivedSearch = element instanceof PsiClassLike || element instanceof PsiMethod;
    OptionsDialogBase dialog;
    if (element instanceof PsiTypeHolder) {
      dialog = new AccessOptionsPanel(element, project, accessOptions, inProject, false, false);
    }
    else {
      dialog = new FindOptionsPanel(element, project, findOptions, inProject, derivedSearch, derivedSearch);
    }
    dialog.setVisible(true);
    if (!dialog.isOkPressed()) return null;
    return dialog.getFindOptions();
  }

  /**
   * Find Next over the usages recorded in a file; false leaves it to the text search.
   */
  public boolean findNextUsage() {
    return goToUsage(true, true);
  }

  /**
   * Find Previous over the usages recorded in a file.
   */
  public boolean findPreviousUsage() {
    return goToUsage(false, true);
  }

  /**
   * Ends the walk over the usages recorded in a file.
   */
  public void clearUsagesInFile() {
    recordedFile = null;
    recordedUsages = null;
  }

  /**
   * Highlights the next (or previous) recorded usage from the caret, going round at the end. False
   * when nothing is recorded or another file is in the editor, and, while walking, when the caret
   * has left the usages.
   */
  private boolean goToUsage(boolean forward, boolean walking) {
    if (recordedUsages == null) return false;
    ExternalUISupport support = (ExternalUISupport)ComponentRegistry.getInstance().getComponent(ExternalUISupport.class);
    if (support.getCurrentFile() != recordedFile) return false;
    int caret = support.getEditorOffset(recordedFile);
    if (walking && !isOnUsage(caret)) return false;
    UsageInfo target = forward ? recordedUsages[0] : recordedUsages[recordedUsages.length - 1];
    for (int i = 0; i < recordedUsages.length; i++) {
      UsageInfo usage = recordedUsages[forward ? i : recordedUsages.length - 1 - i];
      int start = getStart(usage);
      if (forward ? start > caret : start < caret) {
        target = usage;
        break;
      }
    }
    highlight(target);
    return true;
  }

  private boolean isOnUsage(int offset) {
    for (int i = 0; i < recordedUsages.length; i++) {
      int start = getStart(recordedUsages[i]);
      if (offset >= start && offset <= start + recordedUsages[i].endOffset - recordedUsages[i].startOffset) return true;
    }
    return false;
  }

  private static int getStart(UsageInfo usage) {
    return usage.element.getTextRange().getStart() + usage.startOffset;
  }

  private void highlight(UsageInfo usage) {
    ExternalUISupport support = (ExternalUISupport)ComponentRegistry.getInstance().getComponent(ExternalUISupport.class);
    support.highlightUsage(recordedFile, getStart(usage), usage.endOffset - usage.startOffset, false, false);
  }

  private class FoundUsagesInfo implements UsageViewModel {
    private PsiNode element;

    public FoundUsagesInfo(PsiNode element) {
      this.element = element;
    }

    public PsiNode getElement() {
      return element;
    }

    public String getSummary() {
      return DirectoryUtil.formatMessage(DirectoryUtil.getElementKind(element) + " " + DirectoryUtil.getQualifiedName(element));
    }

    public boolean hasNonCodeUsagesGroup() {
      return false;
    }

    public boolean isReadOnly() {
      return true;
    }

    public boolean isWritable() {
      return false;
    }

    /**
     * Example: 3 usages in 2 files give "Usages of method a.B.foo() ( 3 usages in 2 files )".
     */
    public String getCodeUsagesText(int fileCount, int usageCount) {
      String info;
      if (fileCount > 0) {
        info = "( " + usageCount + (usageCount != 1 ? " usages " : " usage ") + "in " + fileCount + (fileCount != 1 ? " files )" : " file )");
      }
      else {
        info = "( Not found )";
      }
      return "Usages of " + DirectoryUtil.getElementKind(element) + " " + DirectoryUtil.getQualifiedName(element) + " " + info;
    }

    public String getNonCodeUsagesText(int fileCount, int usageCount) {
      return null;
    }
  }
}
