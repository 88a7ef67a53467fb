/*
 * Runs a plain-text find-in-project search and shows the hits in a usage tree panel. searchFiles
 * first drops tracked contents whose component has lost its parent, then shows the find dialog
 * with replace mode off. It then runs UsageFinder inside a PSI read action as a progress task. A
 * second runnable hands the found usages to showResults, which builds the node manager and tree
 * view and opens them under findKey. The usages pass from the search runnable to the display
 * runnable through a small local holder object.
 */
package com.intellij.usageTree.impl.search2;

import com.intellij.application.ComponentRegistry;
import com.intellij.find.FindManager;
import com.intellij.find.FindModel;
import com.intellij.ide.MessageViewContent;
import com.intellij.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.impl.ExternalUIBridge;
import com.intellij.usageTree.impl.ProgressRunner;
import com.intellij.usageTree.impl.UsageFinder;
import com.intellij.usageTree.impl.UsageNodeManager;
import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.usageTree.impl.UsageViewModel;
import com.intellij.usageTree.model.UsageInfo;
import com.intellij.util.NameHolder;

import java.util.Vector;

public class FindStrings {

  /**
   * Key passed to openInExternalUI to identify the results panel.
   */
  public static final Object findKey = new NameHolder("Find key");
  private Project project;
  /**
   * Holds MessageViewContent entries; searchFiles casts every element to that type.
   */
  private Vector files = new Vector();
  private boolean searching = false;

  public FindStrings(Project project) {
    this.project = project;
  }

  public boolean isAvailable() {
    return true;
  }

  public void searchFiles() {
    // Drop contents whose component is no longer attached to a parent
    Vector unavailable = new Vector();
    for (int i=0; i<files.size(); i++) {
      MessageViewContent p = (MessageViewContent)files.elementAt(i);
      if (p.getComponent().getParent()==null) unavailable.addElement(p);
    }
    // Removal happens in a second pass so the scan above never removes from the vector it is
    // indexing.
    for (int i=0; i<unavailable.size(); i++) {
      files.removeElement(unavailable.elementAt(i));
    }
    final FindManager findManager = (FindManager)ComponentRegistry.getInstance().getComponent(FindManager.class);
    final FindModel model = findManager.getFindInProjectModel();

    // Clears replace mode on the shared find-in-project model before the dialog shows it.
    model.setReplaceState(false);
    // If the dialog returns false, nothing is searched or shown.
    if (!findManager.showFindInProjectDialog(model)) return;
    // Read after the dialog so it holds the string as last set in the model.
    String text = findManager.getFindInProjectModel().getStringToFind();

    final FoundStringsInfo treeInfo = new FoundStringsInfo(text);

    // Anonymous classes can only capture final locals, so this final holder's field carries the
    // usage array from the search runnable to the display runnable.
    class IO {
      UsageInfo[] usages;
    }

    final IO io = new IO();
    // The second runnable reads io.usages, so it must run after the first has filled it in.
    ProgressRunner.runProcessWithProgress(new Runnable() {
      public void run() {
        PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);

        // The whole project search runs under the PSI manager's read action.
        psiManager.runReadAction(new Runnable() {
          public void run() {
            io.usages = UsageFinder.findUsages(findManager.getFindInProjectModel(), project);
          }
        });
      }
    }, new Runnable() {
      public void run() {

        showResults(treeInfo, io.usages);
      }
    }, "Searching...", "Open search results panel", true);


  }

  /**
   * Wraps the usages in a node manager and tree view, adds the close action and help id, then
   * opens the view under findKey.
   */
  private void showResults(FoundStringsInfo treeInfo, UsageInfo[] usages) {
    UsageNodeManager usageNodeManager= new UsageNodeManager(treeInfo, usages, project);

    UsageTreeView usageTreeView= new UsageTreeView(usageNodeManager);

    usageTreeView.setupActions("Close the found strings panel", true, "find.findInProject");
    ExternalUIBridge.openInExternalUI("Search result", findKey, usageTreeView, searching);

  }

  /**
   * Plain-text search model: no element or summary, no group of other occurrences, and its
   * occurrences are neither resolved nor excluded.
   */
  private class FoundStringsInfo implements UsageViewModel {


    /**
     * The searched text, returned as is by getSearchString.
     */
    private String text;

    public FoundStringsInfo(String text) {
      this.text = text;
    }

    public String getSearchString() {
      return text;
    }

    public PsiNode getElement() {
      return null;
    }

    public String getSummary() {
      return null;
    }

    public boolean hasNonCodeUsagesGroup() {
      return false;
    }

    public boolean isReadOnly() {
      return false;
    }

    public boolean isWritable() {
      return false;
    }

    /**
     * fileCount 2 and usageCount 1 gives "Found strings ( 1 occurence in 2 files )". A fileCount of
     * zero or less always gives "No strings found".
     */
    public String getCodeUsagesText(int fileCount, int usageCount) {

      // Singular wording applies only to a count of exactly 1. For example, fileCount 1 and
      // usageCount 3 give "Found strings ( 3 occurences in 1 file )".
      if (fileCount>0) {
        String files = (fileCount==1)? " file " : " files ";
        String occurences = (usageCount==1) ? " occurence " : " occurences ";
        return "Found strings ( "+usageCount+occurences+"in "+fileCount+files+")";
      }
       else return "No strings found";

    };

    /**
     * Returns no text, in line with hasNonCodeUsagesGroup returning false.
     */
    public String getNonCodeUsagesText(int fileCount, int usageCount) {
      return null;
    }



  }

}
