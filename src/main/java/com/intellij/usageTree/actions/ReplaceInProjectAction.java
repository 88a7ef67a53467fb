/*
 * Seeds the project-wide replace with the code editor's selected text when that editor is the
 * browser's selected page, then starts the replace through the project's RefactoringManager.
 * Enablement depends only on a project being available.
 */
package com.intellij.usageTree.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.find.FindManager;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.usageTree.RefactoringManager;

import java.awt.event.ActionEvent;

public class ReplaceInProjectAction extends ActionBase {
  public ReplaceInProjectAction() {
  }

  public void actionPerformed(ActionEvent e) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    EditorView editor = getFocusedEditor(project);
    if (editor != null){
      final String selectedText = EditorLineActions.getSelectedText(editor);
      FindManager findManager = (FindManager)ComponentRegistry.getInstance().getComponent(FindManager.class);
      // Selections holding a carriage return or newline are skipped, so only single-line text
      // replaces the find string.
      if (selectedText != null && selectedText.indexOf("\r")==-1 && selectedText.indexOf("\n")==-1){
        findManager.setStringToFindInProject(selectedText);
      }
    }

    final RefactoringManager component = (RefactoringManager)project.getComponent(RefactoringManager.class);
    // The replace runs even when no focused editor was found.
    component.replaceInProject();
  }

  private EditorView getFocusedEditor(Project project) {
    final IJCodeEditor component = (IJCodeEditor)project.getComponent(IJCodeEditor.class);
    IJBrowser ijBrowser = IJBrowser.getInstance();
    // The editor counts as focused only when its component is the one shown on the selected
    // browser page; otherwise null is returned and no text is seeded.
    if (!component.getEditorComponent().equals(ijBrowser.getSelectedPage().getComponent())){
      return null;
    }
    return component.getEditorView();
  }

  public void update(Object object) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    setEnabled(project!=null);
  }
}
