/*
 * Seeds the project-wide find with the editor's selected text, then starts the search through the
 * project's RefactoringManager; the action is enabled only while a project is available.
 */
package com.intellij.usageTree.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.find.FindManager;
import com.intellij.ide.DataManager;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.usageTree.RefactoringManager;

import java.awt.event.ActionEvent;

public class FindInProjectAction extends ActionBase {
  public FindInProjectAction() {
  }

  public void actionPerformed(ActionEvent e) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    EditorView editor = getActiveEditor(project);
    if (editor != null){
      final String selectedText = EditorLineActions.getSelectedText(editor);
      FindManager findManager = (FindManager)ComponentRegistry.getInstance().getComponent(FindManager.class);
      // Only a single-line selection is used: text such as "foo\nbar" holds a newline, so it is
      // skipped and the find string set earlier is kept.
      if (selectedText != null && selectedText.indexOf("\r")==-1 && selectedText.indexOf("\n")==-1){
        findManager.setStringToFindInProject(selectedText);
      }
    }

    // The search runs whether or not an editor was found; update keeps the action disabled while no
    // project is available.
    final RefactoringManager component = (RefactoringManager)project.getComponent(RefactoringManager.class);
    component.findInProject();
  }

  private EditorView getActiveEditor(Project project) {
    // The project argument is not used; the editor comes from the "editor.View" data key and is
    // null when none is supplied.
    return (EditorView)DataManager.getInstance().getData("editor.View");
  }

  public void update(Object object) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    setEnabled(project!=null);
  }
}
