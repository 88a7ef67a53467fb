/*
 * Sends the default code fence's text to a new terminal tab and executes it, offered only when the
 * fence's document has a Shell Script file type; update and actionPerformed share that check.
 */
package com.intellij.air.frontend.session.view.gui.terminal

import com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions.defaultCodeFenceEditor
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.terminal.frontend.toolwindow.TerminalToolWindowTabsManager

class RunDefaultCodeFenceInTerminalAction : DumbAwareAction() {
    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }

    override fun update(e: AnActionEvent) {
        e.presentation.setEnabledAndVisible(e.project != null && shellCodeFenceEditor(e) != null)
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val editor = shellCodeFenceEditor(e) ?: return
        val code = editor.getDocument().getText()
        // Each invocation opens a fresh tab rather than reusing an open one.
        val tab = TerminalToolWindowTabsManager.getInstance(project).createTabBuilder().createTab()
        val sendTextBuilder = tab.getView().createSendTextBuilder()
        // Bracketed paste sends a multi-line script as one paste, and shouldExecute then submits
        // it.
        sendTextBuilder
            .useBracketedPasteMode()
            .shouldExecute()
            .send(code)
    }
}

// Returns the code fence editor only when it holds a shell script.
private fun shellCodeFenceEditor(e: AnActionEvent): Editor? {
    val editor = defaultCodeFenceEditor(e) ?: return null
    val file = FileDocumentManager.getInstance().getFile(editor.getDocument())
    // A document with no backing file gives null here, so the comparison is false and no editor is
    // returned.
    val isShell = file?.fileType?.name == "Shell Script"
    return editor.takeIf { isShell }
}
