/*
 * Runs the editor action registered as Cut on the current editor view inside a command processor
 * command. It enables itself only when there is a selection in a non-empty view, under a current
 * browser and project.
 */
package com.intellij.jd.actions.common;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorAction;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorView;
import com.intellij.ide.DataManager;
import com.intellij.ide.IJBrowser;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class CutAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
        // Precondition: a project must be in the data store, because the result is cast and
        // dereferenced with no null check.
        EditorManager editorManager = (EditorManager)((Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class)).getComponent(EditorManager.class);
        final EditorView ev = (EditorView)DataManager.getInstance().getData("editor.View");
        if (ev == null) return;
        // This is a lookup by name; when it returns null, the method ends without running a
        // command.
        final EditorAction action = editorManager.getActionNames().findAction("Cut");
        if (action != null)
            CommandProcessor.getInstance().executeCommand(new Runnable() {
                public void run() {
                    action.actionPerformed(new ActionEvent(ev, 0, null));
                }
            },
                            "",
                            action.getPayload());
    }

    public void update(Object event) {
        if (IJBrowser.getCurrent() == null) {
            setEnabled(false);
            return;
        }
        if ((Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class) == null) {
            setEnabled(false);
            return;
        }
        EditorView ev = (EditorView)DataManager.getInstance().getData("editor.View");
        // Beyond the browser and project checks, Cut needs a non-empty view with a selection. For
        // example, an empty view, or a view with text but no selection, leaves it disabled.
        setEnabled(ev != null && !ev.isEmpty() && ev.hasSelection());
    }
}
