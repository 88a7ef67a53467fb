/*
 * Calls EditorLineActions.gotoLine on the current editor view, as a command named Go to Line. It
 * is enabled only while a browser is current, a project is in the data store and an editor view is
 * available.
 */
package com.intellij.jd.actions.common;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.ide.DataManager;
import com.intellij.ide.IJBrowser;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

public class GotoLineAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
        Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
        final EditorView ev = (EditorView)DataManager.getInstance().getData("editor.View");
        // With no editor view, the method returns before any command is issued.
        if (ev == null) return;
        CommandProcessor.getInstance().executeCommand(new Runnable() {
            public void run() {
                EditorLineActions.gotoLine(ev);
            }
        }, "Go to Line", null);
    }

    public void update(Object event) {
        // The checks run in order (browser, then project, then view), and the first one that fails
        // disables the action and returns.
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
