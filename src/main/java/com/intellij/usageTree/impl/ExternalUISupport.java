package com.intellij.usageTree.impl;

import com.intellij.editor.EditorView;
import com.intellij.psi.PsiFile;

/**
 * Application component that shows usage trees outside themselves (as message view tabs) and
 * reaches the code editor for them. ExternalUIBridge is its static front.
 */
public interface ExternalUISupport {
  void addTab(String title, Object tabKey, UsageTreeView usageView, boolean replace);

  int countTabs(Object tabKey);

  void closeExternal(UsageTreeView view);

  void showRefactoringDialog(UsageTreeView usageView, String comment);

  void highlightUsage(PsiFile file, int start, int length, boolean close, boolean line);

  EditorView openEditor(PsiFile file, int offset);

  int getEditorOffset(PsiFile file);

  PsiFile getCurrentFile();
}
