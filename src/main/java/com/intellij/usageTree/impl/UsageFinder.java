/*
 * Collects matches for the find model across the project tree. findUsages walks depth-first from
 * each directory returned by findDirectories(1): the files of a directory come first, then its
 * subdirectories recursively. Each file's name string, not its content, is searched repeatedly
 * with FindManager. All matches go into one shared Vector, which becomes the result array. At each
 * directory the current progress indicator gets a status text and is checked for cancellation. A
 * ProgressCanceledException leaves findUsages with no partial result.
 */
package com.intellij.usageTree.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.find.FindManager;
import com.intellij.find.FindModel;
import com.intellij.find.FindResult;
import com.intellij.progress.ProgressCanceledException;
import com.intellij.progress.ProgressIndicator;
import com.intellij.progress.ProgressManager;
import com.intellij.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.usageTree.model.UsageInfo;

import java.util.Vector;

public class UsageFinder {
  public static UsageInfo[] findUsages(FindModel findOptions, Project project) {
    Vector usages = new Vector();
    PsiDirectory[] roots = ((PsiManager)project.getComponent(PsiManager.class)).findDirectories(1);

    for(int index = 0; index < roots.length; ++index) {
      searchPackage(roots[index], usages, findOptions);
    }

    // The order follows the traversal, so all matches from one file sit next to each other.
    return (UsageInfo[])usages.toArray(new UsageInfo[usages.size()]);
  }

  private static void searchPackage(PsiDirectory startPackage, Vector usages, FindModel findOptions) {
    ProgressIndicator indicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(ProgressManager.class)).getCurrentIndicator();
    // Cancellation is checked only once per directory, so the files of one directory are always
    // searched without interruption.
    if (indicator != null) {
      indicator.setText(new StringBuffer().append("Searching string in ").append(startPackage.getVirtualFile().getName()).toString());
      if (indicator.isCanceled()) {
        throw new ProgressCanceledException();
      }
    }

    PsiFile[] files = startPackage.getFiles();

    int counter;
    PsiDirectory[] roots;
    for(counter = 0; counter < files.length; ++counter) {
      searchFile(files[counter], usages, findOptions);
    }

    roots = startPackage.getSubdirectories();

    for(counter = 0; counter < roots.length; ++counter) {
      searchPackage(roots[counter], usages, findOptions);
    }

  }

  private static void searchFile(PsiFile file, Vector usages, FindModel findOptions) {
    // The searched text is the file name, so UsageInfo offsets index into the name.
    String text = file.getName();
    int startOffset = 0;
    FindManager finder = (FindManager)ComponentRegistry.getInstance().getComponent(FindManager.class);

    while(true) {
      // Each search resumes at the end of the previous match, so overlapping matches are not
      // reported. For example, searching "aaa" for "aa" yields only 0 to 2.
      FindResult result = finder.findString(text, startOffset, findOptions);
      if (result == null) {
        return;
      }

      if (!result.isFound()) {
        return;
      }

      usages.addElement(new UsageInfo(file, result.getStart(), result.getEnd()));
      // Guard against a match that does not advance
      if (result.getEnd() <= startOffset) {
        return;
      }

      startOffset = result.getEnd();
    }
  }
}
