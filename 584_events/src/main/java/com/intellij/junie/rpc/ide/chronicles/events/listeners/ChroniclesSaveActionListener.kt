/*
 * When the user runs Save All, and only while chronicles are enabled and the project is not
 * disposed, this tells the project's ChroniclesEvents to flush its deferred events. The flush
 * happens before the action itself, so deferred events are handled ahead of the save.
 */
package com.intellij.junie.rpc.ide.chronicles.events.listeners

import com.intellij.ide.actions.SaveAllAction
import com.intellij.junie.rpc.ide.chronicles.isChroniclesEnabled
import com.intellij.junie.rpc.ide.chronicles.events.ChroniclesEvents
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.project.Project

class ChroniclesSaveActionListener(private val project: Project) : AnActionListener {
    override fun beforeActionPerformed(action: AnAction, event: AnActionEvent) {
        if (!isChroniclesEnabled()) return
        if (project.isDisposed) return

        if (action is SaveAllAction) {
            ChroniclesEvents.getInstance(project).flushDeferred()
        }
    }
}
