/*
 * Runs the editor action registered under the name Copy on the current editor view, wrapped in a
 * command processor command. The update method enables it only while a browser is current, a
 * project is in the data store and an editor view is available.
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

public class CopyAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
        // Precondition: a project must be in the data store, since the lookup result is
        // dereferenced directly to reach the EditorManager.
        EditorManager editorManager = (EditorManager)((Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class)).getComponent(EditorManager.class);
        final EditorView ev = (EditorView)DataManager.getInstance().getData("editor.View");
        if (ev == null) return;
        // The action is found by name, and if no action is registered as Copy, nothing runs.
        final EditorAction action = editorManager.getActionNames().findAction("Copy");
        if (action != null)
            CommandProcessor.getInstance().executeCommand(new Runnable() {
                public void run() {
                    // The view is the event source, which is how the editor action knows which
                    // view to act on.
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
        setEnabled((EditorView)DataManager.getInstance().getData("editor.View") != null);
    }
}
