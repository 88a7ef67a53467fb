/*
 * Runs a command named Find Next that first commits all documents and then asks the
 * RefactoringManager for the next usage. Only when that returns false does it fall back to
 * FindActions.findOrReplace on the current view. It is enabled under the same browser, project and
 * view checks as the other editor actions.
 */
package com.intellij.jd.actions.common;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorView;
import com.intellij.editor.FindActions;
import com.intellij.ide.DataManager;
import com.intellij.ide.IJBrowser;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.usageTree.RefactoringManager;

import java.awt.event.ActionEvent;

public class SearchAgainAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
        // The project is final so the anonymous runnable can use it. Both components are fetched
        // from it inside the command, so a project must exist.
        final Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
        final EditorView ev = (EditorView)DataManager.getInstance().getData("editor.View");
        if (ev == null) return;
        CommandProcessor.getInstance().executeCommand(new Runnable() {
            public void run() {
                CodeEditorManager codeManager = (CodeEditorManager)project.getComponent(CodeEditorManager.class);
                // The commit happens inside the command and before either search runs.
                codeManager.commitAllDocuments();
                RefactoringManager mgr = (RefactoringManager)project.getComponent(RefactoringManager.class);
                // A true result ends the command here, so the text search runs only when no usage
                // step was taken.
                if (mgr.findNextUsage()) return;
                FindActions.findOrReplace(ev);
            }
        }, "Find Next", null);
    }

    public void update(Object event) {
        // The checks run in order (browser, then project, then view), and the first one that fails
        // disables the action.
        if (IJBrowser.getCurrent() == null) {
            setEnabled(false);
            return;
        }
        if ((Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class) == null) {
            setEnabled(false);
            return;
        }
        setEnabled((EditorView)DataManager.getInstance().getData("editor.View") != null);
    }
}
