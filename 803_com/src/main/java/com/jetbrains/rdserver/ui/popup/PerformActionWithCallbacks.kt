/*
 * Binds an action to its event as a no-argument function that a caller can run later through
 * ActionUtil's dumb-aware callback path.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil

internal class PerformActionWithCallbacks(
    private val action: AnAction,
    private val actionEvent: AnActionEvent
) : () -> Unit {
    /**
     * Each call performs the action again with the same stored event.
     */
    override fun invoke() {
        ActionUtil.performActionDumbAwareWithCallbacks(action, actionEvent)
    }
}
