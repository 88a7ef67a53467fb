/*
 * Guards an editor search behind the same browser, project and view checks the sibling actions
 * use: update() sets the enabled state, and actionPerformed re-reads the focused view at call time
 * so it acts on the current view, not the one update() saw.
 */
package com.intellij.jd.actions.common;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorView;
import com.intellij.editor.FindActions;
import com.intellij.ide.DataManager;
import com.intellij.ide.IJBrowser;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

/**
 * Runs FindActions.findNext as a command named "Replace".
 */
public class ReplaceAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
        Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
        final EditorView ev = (EditorView)DataManager.getInstance().getData("editor.View");
        // With no focused view the method returns before any command is created.
        if (ev == null) return;
        // Repeats update()'s emptiness check. An empty view never starts the command.
        if (ev.isEmpty()) return;
        CommandProcessor.getInstance().executeCommand(new Runnable() {
            public void run() {
                FindActions.findNext(ev);
            }
        }, "Replace", null);
    }

    public void update(Object event) {
        // Each failed precondition disables and returns early, so later lookups run only when
        // earlier ones pass.
        if (IJBrowser.getCurrent() == null) {
            setEnabled(false);
            return;
        }
        if ((Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class) == null) {
            setEnabled(false);
            return;
        }
        EditorView ev = (EditorView)DataManager.getInstance().getData("editor.View");
        // Like Paste, this needs a non-empty view.
        setEnabled(ev != null && !ev.isEmpty());
    }
}
