/*
 * Calls the command processor's redo inside a PsiManager runAction, then refreshes its own enabled
 * state and label. It needs only a project, not a browser or an editor view.
 */
package com.intellij.jd.actions.common;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.psi.PsiManager;

import java.awt.event.ActionEvent;

public class RedoAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
        // Precondition: a project must be in the data store, since it is dereferenced to get the
        // PsiManager.
        Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
        // The tree changes only in its actions; when this one ends, the tree's listeners hear of it.
        ((PsiManager)project.getComponent(PsiManager.class)).runAction(new Runnable() {
            public void run() {
                CommandProcessor.getInstance().redo();
            }
        });
        // Calling update again makes the enabled state and text reflect what the processor reports
        // after the redo, not before it.
        update(null);
    }

    public void update(Object event) {
        Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
        if (project == null) {
            setEnabled(false);
        } else {
            CommandProcessor processor = CommandProcessor.getInstance();
            boolean enabled = processor.isRedoAvailable();
            setEnabled(enabled);
            if (enabled) {
                // The label names the command to redo. For example, if getRedoActionName returns
                // Go to Line, the text becomes Redo Go to Line.
                setText("Redo " + processor.getRedoActionName());
            } else {
                setText("Redo");
            }
        }
    }
}
