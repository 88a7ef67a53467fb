/*
 * Holds helpers for the async task row. rowLabel builds the muted prefix and suffix labels, and
 * presentationText turns a task state into its localized text.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskState

/**
 * The labels are not focusable, so keyboard focus moves past them to the link between them.
 */
internal fun rowLabel(): SelectableLabel =
    SelectableLabel().apply {
        foreground = ThreadGuiColors.secondaryForeground
        isFocusable = false
    }

/**
 * The when has no else branch and must cover every state. A new state will not compile until it
 * gets a message key here.
 */
fun ThreadGuiAsyncTaskState.presentationText(): String =
    when (this) {
        ThreadGuiAsyncTaskState.Running ->
            ThreadGuiInterfaceBundle.message("chat.async.task.state.running")
        ThreadGuiAsyncTaskState.Paused ->
            ThreadGuiInterfaceBundle.message("chat.async.task.state.paused")
        ThreadGuiAsyncTaskState.Completed ->
            ThreadGuiInterfaceBundle.message("chat.async.task.state.completed")
        ThreadGuiAsyncTaskState.Failed ->
            ThreadGuiInterfaceBundle.message("chat.async.task.state.failed")
        ThreadGuiAsyncTaskState.Stopped ->
            ThreadGuiInterfaceBundle.message("chat.async.task.state.stopped")
    }
