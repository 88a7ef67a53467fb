/*
 * Runs a project-wide find-and-replace. perform shows the find dialog in replace mode and searches
 * inside a PSI read action under progress. It then opens a results panel whose popup offers
 * Replace All and Replace Selected. When prompt-on-replace is set, replaceUsages walks the usages,
 * selects each one in an editor and asks what to do. Every edit goes through replaceUsage, which
 * skips flagged nodes, range-checks the offsets, re-matches the current text and swaps it for the
 * computed replacement. ReplaceOptions wraps a clone of the find model taken after the dialog.
 */
package com.intellij.usageTree.impl.replace;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorModel;
import com.intellij.find.FindManager;
import com.intellij.find.FindModel;
import com.intellij.find.FindResult;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.RefactoringManager;
import com.intellij.usageTree.impl.ExternalUIBridge;
import com.intellij.usageTree.impl.ProgressRunner;
import com.intellij.usageTree.impl.UsageFinder;
import com.intellij.usageTree.impl.UsageLineNode;
import com.intellij.usageTree.impl.UsageNavigator;
import com.intellij.usageTree.impl.UsageNodeManager;
import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.usageTree.impl.UsageViewModel;
import com.intellij.usageTree.impl.actions.RefactoringAction;
import com.intellij.usageTree.model.UsageInfo;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ReplaceInProject {
  /**
   * Package-private so that ReplaceSelectedAction can pass it to ProgressRunner.
   */
  Project project;

  public ReplaceInProject(Project project) {
    this.project = project;
  }

  public boolean canRun() {
    return true;
  }

  public void perform() {
    FindManager findManager = (FindManager)ComponentRegistry.getInstance().getComponent(FindManager.class);


    final FindModel findModel = findManager.getFindInProjectModel();
    findModel.setReplaceState(true);
    // If the dialog is dismissed, nothing is searched or opened.
    if (!findManager.showFindInProjectDialog(findModel)) {
      return;
    }

    ReplaceOptions treeInfo = new ReplaceOptions(findModel);
    // The one-element array carries the search result from the background Runnable to the
    // completion Runnable.
    UsageInfo usages[][] = new UsageInfo[1][];
    ProgressRunner.runWithProgress(new Runnable() {
      public void run() {
        ((PsiManager)project.getComponent(PsiManager.class)).runReadAction(new Runnable() {
          public void run() {
            // The search uses the live model from findManager, not the clone held in treeInfo.
            usages[0] = UsageFinder.findUsages(findManager.getFindInProjectModel(), project);
          }
        });
      }
    }, new Runnable() {
      public void run() {
        UsageTreeView usageTreeView = createResultsPanel(treeInfo, usages[0]);
        // Without prompting, the panel stays open and replacing is left to its popup actions.
        if (findManager.getFindInProjectModel().isPromptOnReplace()) {
          replaceUsages(usageTreeView, usages[0], treeInfo);
        }

      }
    }, "Searching...", "Open search results panel", true);
  }

  private void replaceUsages(final UsageTreeView usagesPanel, final UsageInfo[] usages, final ReplaceOptions treeInfo) {
    FindManager manager = (FindManager)ComponentRegistry.getInstance().getComponent(FindManager.class);
    CommandProcessor processor = CommandProcessor.getInstance();

    for(int index = 0; index < usages.length; ++index) {
      // The containing file lets answer 4 tell which of the following usages belong to the same
      // file.
      final PsiFile psiFile = usages[index].element.getContainingFile();
      final UsageLineNode usageNode = usagesPanel.getUsageView().getUsageNode(usages[index]);
      if (usageNode == null) {
        // A usage with no node in the panel is reported and skipped, and the loop goes on.
        ReplaceLog.checkMessage("ReplaceWithPrompt: Usage node is not found", usageNode != null);
      } else {
        processor.executeCommand(new Runnable() {
          public void run() {
            // Selects the usage's range in an editor so that the user sees what the prompt refers
            // to.
            UsageNavigator.openEditor(psiFile, usageNode.getEndOffset()).setCaretPosition(usageNode.getOffset(), usageNode.getEndOffset());
          }
        }, "Select on Editor", null);
        // 0 replaces this usage, 1 stops, 2 skips, 4 replaces the rest of this file, 5 replaces all remaining usages
        int answer = manager.showPromptDialog(treeInfo.getFindOptions());
        // Stopping leaves the remaining usages unreplaced and the panel open.
        if (answer == 1) {
          break;
        }

        // Any answer other than 0, 4 or 5 falls through this block without changes, so it acts as
        // a skip.
        if (answer != 2) {
          Object last = null;
          final int currentNumber = index;
          if (answer == 0) {
            processor.executeCommand(new Runnable() {
              public void run() {
                replaceUsage(usagesPanel.getUsageView(), usages[currentNumber], treeInfo);
                // Only the single-usage and per-file answers remove replaced usages from the
                // panel.
                usagesPanel.getUsageView().removeUsage(usages[currentNumber]);
              }
            }, "Replace", null);
          }

          if (answer == 4) {
            final int lastNumberAnswer[] = new int[1];
            processor.executeCommand(new Runnable() {
              public void run() {
                int index;
                // Replaces consecutive usages while they stay in psiFile. This relies on
                // findUsages emitting each file's matches together.
                for(index = currentNumber; index < usages.length && usages[index].element.getContainingFile().equals(psiFile); ++index) {
                  replaceUsage(usagesPanel.getUsageView(), usages[index], treeInfo);
                  usagesPanel.getUsageView().removeUsage(usages[index]);
                }

                if (index >= usages.length) {
                  // If the run reached the last usage, no usages remain and the panel is closed.
                  ExternalUIBridge.closeExternal(usagesPanel);
                }

                lastNumberAnswer[0] = index;
              }
            }, "Replace", null);
            // The for loop's increment moves index to the first usage after the run. For example,
            // if usages 3 to 5 share the file, lastNumberAnswer[0] is 6, index becomes 5, and the
            // loop continues at 6.
            index = lastNumberAnswer[0] - 1;
          }

          if (answer == 5) {
            // Replaces every remaining usage under progress and then closes the panel. The return
            // ends prompting.
            ProgressRunner.runWithProgressInProject(new Runnable() {
              public void run() {
                for(int counter = currentNumber; counter < usages.length; ++counter) {
                  replaceUsage(usagesPanel.getUsageView(), usages[counter], treeInfo);
                }

              }
            }, new Runnable() {
              public void run() {
                ExternalUIBridge.closeExternal(usagesPanel);
              }
            }, "Replacing...", "Replace", false, project);
            return;
          }
        }
      }
    }

  }

  private UsageTreeView createResultsPanel(ReplaceOptions treeInfo, UsageInfo[] usages) {
    UsageNodeManager usageNodeManager = new UsageNodeManager(treeInfo, usages, project);
    UsageTreeView usagesPanel = new UsageTreeView(usageNodeManager);
    usagesPanel.setupActions("Close the found strings panel and cancel replacing", false, "find.findInProject");
    addReplaceSelectedAction(usagesPanel, treeInfo, usages);
    // Both actions are inserted at position 0, so Replace All, added second, comes before Replace
    // Selected.
    addReplaceAllAction(usagesPanel, treeInfo, usages);
    ExternalUIBridge.openInExternalUI("Search result", RefactoringManager.CONTENT_KEY, usagesPanel, false);
    return usagesPanel;
  }

  private void addReplaceAllAction(final UsageTreeView usagesPanel, final ReplaceOptions treeInfo, final UsageInfo[] usages) {
    Runnable replaceAllRunnable = new Runnable() {
      public void run() {
        replaceAll(usagesPanel.getUsageView(), usages, treeInfo);
      }
    };
    // For example, find "foo" and replace "bar" give: Replace all occurences of "foo" to "bar".
    String description = new StringBuffer().append("Replace all occurences of \"").append(treeInfo.getFindString()).append("\" to \"").append(treeInfo.getReplaceString()).append("\"").toString();
    RefactoringAction replaceAllAction = new RefactoringAction(replaceAllRunnable, usagesPanel, "Replace All", description, "Replacing...", null);
    usagesPanel.getPopupGroup().addAction(0, replaceAllAction);
  }

  private void addReplaceSelectedAction(final UsageTreeView usagesPanel, final ReplaceOptions treeInfo, final UsageInfo[] usages) {
    Runnable replaceSelectedRunnable = new Runnable() {
      public void run() {
        replaceLeadSelection( usagesPanel, treeInfo );
      }
    };
    ReplaceSelectedAction action = new ReplaceSelectedAction(this, treeInfo, replaceSelectedRunnable);
    usagesPanel.getPopupGroup().addAction(0, action);
  }

  /**
   * Usages are not removed from the panel here. Flagged nodes are skipped inside replaceUsage.
   */
  private void replaceAll(UsageNodeManager usageNodeManager, UsageInfo[] usages, ReplaceOptions treeInfo) {
    for(int counter = 0; counter < usages.length; ++counter) {
      replaceUsage(usageNodeManager, usages[counter], treeInfo);
    }

  }

  private void replaceUsage(UsageNodeManager usageNodeManager, UsageInfo usage, ReplaceOptions treeInfo) {
    // The node is used without a null check, so every usage passed in is expected to have a node.
    UsageLineNode node = usageNodeManager.getUsageNode(usage);
    if (node.isUsageFlag()) {
      return;
    }

    EditorModel document = node.getDocument();
    // The start must lie inside the document and the end may equal its length. With length 100, a
    // start of 100 is rejected and an end of 100 is accepted.
    if (node.getOffset() >= 0 && node.getOffset() < document.getLength()) {
      if (node.getEndOffset() >= 0 && node.getEndOffset() <= document.getLength()) {
        FindManager manager = (FindManager)ComponentRegistry.getInstance().getComponent(FindManager.class);
        int length = node.getEndOffset() - node.getOffset();
        // Copies the range's current text, which may differ from the original match if the
        // document has been edited since.
        String occurence = new String(document.getChars(), node.getOffset(), length);
        // Re-check the text still matches before replacing it
        FindResult finderResult = manager.findString(occurence, 0, treeInfo.getFindOptions());
        // The model only has to match somewhere inside the copied slice, because the search starts
        // at 0 and need not cover the whole slice.
        if (finderResult != null && finderResult.isFound()) {
          document.deleteRange(node.getOffset(), node.getEndOffset());
          // The replacement is computed from the old text and inserted at the same start offset
          // that was just deleted.
          String replacement = manager.getReplacement(occurence, treeInfo.getFindOptions());
          document.insertText(replacement, node.getOffset());
        }
      }
    }
  }

  private void replaceLeadSelection(UsageTreeView usagesPanel, ReplaceOptions treeInfo) {
    // Only the lead selection is used. With nothing selected, nothing happens.
    TreePath selected = usagesPanel.getTreeView().getTree().getLeadSelectionPath();
    if (selected == null) {
      return;
    }

    Object node = selected.getLastPathComponent();
    UsageInfo[] usages = usagesPanel.getUsageView().getSelectedUsages(node);
    replaceAll(usagesPanel.getUsageView(), usages, treeInfo);
    // The handled node is removed, and the node returned by removeNode is focused so the user can
    // continue.
    TreeNode next = usagesPanel.getUsageView().removeNode(node);
    usagesPanel.focusTree();
    usagesPanel.selectNode(next);
  }

  /**
   * An inner class, referenced from ReplaceSelectedAction as ReplaceInProject.ReplaceOptions.
   */
  class ReplaceOptions implements UsageViewModel {
    private FindModel findOptions;

    public ReplaceOptions(FindModel findOptions) {
      // The clone fixes the options as they were after the dialog, so later dialog edits do not
      // change them.
      this.findOptions = (FindModel)findOptions.clone();
    }

    public String getFindString() {
      return findOptions.getStringToFind();
    }

    public String getReplaceString() {
      return findOptions.getStringToReplace();
    }

    public FindModel getFindOptions() {
      return findOptions;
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

    public String getCodeUsagesText(int filesMatched, int occurrenceCount) {
      // A zero file count gives "No strings found" whatever the occurrence count. For example, 1
      // file and 3 occurrences give "Found strings ( 3 occurences in 1 file )".
      String result = "No strings found";
      if (filesMatched > 0) {
        String filesString = filesMatched == 1 ? " file " : " files ";
        String occurencesString = occurrenceCount == 1 ? " occurence " : " occurences ";
        result = new StringBuffer().append("Found strings ( ").append(occurrenceCount).append(occurencesString).append("in ").append(filesMatched).append(filesString).append(")").toString();
      }

      return result;
    }

    public String getNonCodeUsagesText(int fileCount, int usageCount) {
      return null;
    }
  }

}
