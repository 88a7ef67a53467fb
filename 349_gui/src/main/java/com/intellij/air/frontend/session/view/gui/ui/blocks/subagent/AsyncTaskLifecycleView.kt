/*
 * Shows an async task's lifecycle as one horizontal row made of a prefix with the task type, a
 * link with the task name and a suffix with its state. The row is redrawn each time the view
 * model's lifecycle emits. Clicking the name asks the session context to open that task.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AsyncTaskLifecycleViewModel
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.panels.ListLayout
import com.intellij.util.ui.JBUI
import java.awt.Component
import kotlinx.coroutines.CoroutineScope

internal class AsyncTaskLifecycleView(
  override val viewModel: AsyncTaskLifecycleViewModel,
  parentScope: CoroutineScope,
) : MessageBlockView<AsyncTaskLifecycleViewModel>(parentScope) {
  private val prefix = rowLabel()
  /**
   * The task id is read from the lifecycle's current value when the link is clicked, not when it
   * is built, so the link follows later emissions.
   */
  private val name = ActionLink("") { event ->
    val source = event.source as Component
    viewModel.chatSessionContext.openAsyncTask(
      viewModel.lifecycle.value.asyncTaskId,
      AirOpenGesture.capture(event, source),
    )
  }
  private val suffix = rowLabel()

  init {
    layout = ListLayout.horizontal(ROW_GAP)
    border = JBUI.Borders.empty(2, 0)
    add(prefix)
    add(name)
    add(suffix)
    // The emitted value is ignored because render reads the current lifecycle value itself.
    lifeScope.renderEach(viewModel.lifecycle) { _ -> render() }
  }

  private fun render() {
    val lifecycle = viewModel.lifecycle.value
    prefix.text = ThreadGuiBundle.message("chat.async.task.lifecycle.prefix", lifecycle.taskType)
    name.text = lifecycle.name
    suffix.text = ThreadGuiBundle.message("chat.async.task.lifecycle.state", lifecycle.state.presentationText())
    // The three label texts are joined with single spaces so the whole row is exposed to
    // accessibility tools as one name.
    accessibleContext.accessibleName = listOf(prefix.text, name.text, suffix.text).joinToString(" ")
  }

  private companion object {
    const val ROW_GAP = 3
  }
}
