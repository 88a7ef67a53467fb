package com.intellij.usageTree.impl;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

import java.io.File;

/**
 * Per-project choices of the usage views: grouping, expansion, the preview hint and the last export
 * file. It registers itself as the provider of one instance per project.
 */
public class RefactoringOptions implements ComponentProvider {
  private boolean showPackages = true;
  private boolean mergeSameLine = false;
  private boolean expandAll = true;
  private boolean dialogEnabled = true;
  private String lastFilePath = null;

  public Class getComponentClass() {
    return RefactoringOptions.class;
  }

  public Object createComponent(Project project) {
    return new RefactoringOptions();
  }

  public boolean isShowPackages() {
    return showPackages;
  }

  public void setShowPackages(boolean showPackages) {
    this.showPackages = showPackages;
  }

  public boolean isMergeSameLine() {
    return mergeSameLine;
  }

  public void setMergeSameLine(boolean mergeSameLine) {
    this.mergeSameLine = mergeSameLine;
  }

  public boolean isExpandAll() {
    return expandAll;
  }

  public void setExpandAll(boolean expandAll) {
    this.expandAll = expandAll;
  }

  public boolean isDialogEnabled() {
    return dialogEnabled;
  }

  public void setDialogEnabled(boolean dialogEnabled) {
    this.dialogEnabled = dialogEnabled;
  }

  /**
   * The file the export dialog proposes: the last one chosen, at first usages.txt in the home
   * directory.
   */
  public String getExportOptions(Project project) {
    if (lastFilePath != null) return lastFilePath;
    return System.getProperty("user.home") + File.separator + "usages.txt";
  }

  public void setLastFilePath(String lastFilePath) {
    this.lastFilePath = lastFilePath;
  }
}
