/*
 * Maps each subagent state to its localized label from `ThreadGuiInterfaceBundle`. The `when`
 * expression has no else branch, so a new state fails compilation until a label is added here.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentState

internal fun ThreadGuiSubagentState.presentationText(): String =
    when (this) {
        ThreadGuiSubagentState.Running ->
            ThreadGuiInterfaceBundle.message("chat.subagent.state.running")
        ThreadGuiSubagentState.Completed ->
            ThreadGuiInterfaceBundle.message("chat.subagent.state.completed")
        ThreadGuiSubagentState.Failed ->
            ThreadGuiInterfaceBundle.message("chat.subagent.state.failed")
        ThreadGuiSubagentState.Cancelled ->
            ThreadGuiInterfaceBundle.message("chat.subagent.state.cancelled")
        ThreadGuiSubagentState.Disconnected ->
            ThreadGuiInterfaceBundle.message("chat.subagent.state.disconnected")
    }
