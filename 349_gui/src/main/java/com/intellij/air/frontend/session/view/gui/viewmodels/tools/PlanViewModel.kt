/*
 * Wraps a Plan tool block and tracks the plan file path alongside the tool state kept by
 * ToolViewModel. Opening prefers that file. When no path is known, it passes the block's non-blank
 * details text and fileName to openInEditor, and it does nothing if both are missing.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PlanViewModel private constructor(
  eventId: String,
  event: ThreadGuiToolBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : ToolViewModel(
  eventId = eventId,
  coroutineScope = coroutineScope,
  chatSessionContext = chatSessionContext,
  event = event,
), WorkflowGroupingBoundary {
  /**
   * Volatile, so a path written in update is visible when openInEditor reads it on another thread.
   */
  @Volatile
  var planFilePath: String? = null
    private set

  init {
    require(event.toolType == ThreadGuiToolType.Plan)
    planFilePath = event.planFilePath?.takeIf { it.isNotBlank() }
  }

  fun getMarkdown(): String? = state.value.details?.takeIf { it.isNotBlank() }

  override fun update(updateEvent: ThreadGuiToolBlock) {
    super.update(updateEvent)
    // A null path in an update keeps the old one, while a blank path clears it to null.
    updateEvent.planFilePath?.let { planFilePath = it.takeIf { path -> path.isNotBlank() } }
  }

  fun openInEditor(fileName: String, gesture: AirOpenGesture) {
    planFilePath?.let {
      chatSessionContext.actionHandler.openFile(it, gesture = gesture)
      return
    }

    getMarkdown()?.let { chatSessionContext.actionHandler.openInEditor(fileName, it) }
  }
}
