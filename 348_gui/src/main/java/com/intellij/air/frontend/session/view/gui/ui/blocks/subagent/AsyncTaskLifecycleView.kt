/*
 * Shows one row for an async task: a muted prefix naming the task type, a link with the task name,
 * and a muted suffix with the task state. The row renders once when it is built. While it is
 * shown, it renders again on the EDT each time the view model's lifecycle flow emits. render
 * always reads lifecycle.value, so the three texts and the accessible name come from a single
 * read.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AsyncTaskLifecycleViewModel
import com.intellij.openapi.application.EDT
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.panels.ListLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsyncTaskLifecycleView(
    override val viewModel: AsyncTaskLifecycleViewModel,
) : MessageBlockView<AsyncTaskLifecycleViewModel>() {
    private val prefix = rowLabel()
    /**
     * The click reads lifecycle.value when it happens, so it opens the task id current at that
     * moment, not the one from construction.
     */
    private val name = ActionLink("") {
        viewModel.chatSessionContext.openAsyncTask(viewModel.lifecycle.value.asyncTaskId)
    }
    private val suffix = rowLabel()

    init {
        layout = ListLayout.horizontal(ROW_GAP)
        border = JBUI.Borders.empty(2, 0)
        add(prefix)
        add(name)
        add(suffix)
        // This first render fills the texts before the view is shown and before any collection
        // starts.
        render()
        launchOnShow(javaClass.simpleName) {
            // Re-render on the EDT whenever the lifecycle state changes
            viewModel.lifecycle.collect {
                withContext(Dispatchers.EDT) {
                    render()
                }
            }
        }
    }

    private fun render() {
        val value = viewModel.lifecycle.value
        prefix.text = ThreadGuiInterfaceBundle.message("chat.async.task.lifecycle.prefix", value.taskType)
        name.text = value.name
        suffix.text = ThreadGuiInterfaceBundle.message(
            "chat.async.task.lifecycle.state",
            value.state.presentationText(),
        )
        // Joins the three visible texts with spaces, so assistive tools announce the same sentence
        // the row displays.
        accessibleContext.accessibleName = listOf(prefix.text, name.text, suffix.text).joinToString(" ")
    }

    private companion object {
        private const val ROW_GAP = 3
    }
}
