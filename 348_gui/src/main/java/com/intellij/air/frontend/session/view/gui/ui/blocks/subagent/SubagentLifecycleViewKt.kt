/*
 * Picks the message key for the subagent header's action text. A Started event always uses the
 * created key. A Finished event picks its key from the subagent state. The chosen key is resolved
 * through the bundle with no arguments.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleKind
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentState

internal fun ThreadGuiSubagentLifecycleBlock.actionText(): String =
    ThreadGuiInterfaceBundle.message(
        when (kind) {
            ThreadGuiSubagentLifecycleKind.Started -> "chat.subagent.lifecycle.created"
            // The state is checked only for Finished events, and this inner when must also cover
            // every state without an else.
            ThreadGuiSubagentLifecycleKind.Finished ->
                when (state) {
                    ThreadGuiSubagentState.Completed -> "chat.subagent.lifecycle.finished"
                    ThreadGuiSubagentState.Failed -> "chat.subagent.lifecycle.failed"
                    ThreadGuiSubagentState.Cancelled -> "chat.subagent.lifecycle.cancelled"
                    ThreadGuiSubagentState.Disconnected -> "chat.subagent.lifecycle.disconnected"
                    ThreadGuiSubagentState.Running -> "chat.subagent.lifecycle.finished"
                }
        },
    )
