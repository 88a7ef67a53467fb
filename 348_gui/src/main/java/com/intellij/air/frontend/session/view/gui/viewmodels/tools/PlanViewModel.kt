/*
 * Wraps a Plan tool block. It keeps the latest non-blank plan file path and exposes the non-blank
 * details text as markdown. openInEditor opens the file on disk when a path is known, else the
 * markdown under the given name.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import kotlinx.coroutines.CoroutineScope

internal class PlanViewModel private constructor(
  eventId: String,
  event: ThreadGuiToolBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : ToolViewModel(eventId, event, coroutineScope, chatSessionContext), WorkflowGroupingBoundary {
  init {
    require(event.toolType == ThreadGuiToolType.Plan)
  }

  @Volatile
  private var planFilePath: String? = event.planFilePath?.takeIf { it.isNotBlank() }

  /**
   * The cast assumes the inherited state holds a ToolModelState; blank details read as null.
   */
  val markdown: String?
    get() = (state.value as ToolModelState).details?.takeIf { it.isNotBlank() }

  override fun update(updateEvent: ThreadGuiToolBlock) {
    super.update(updateEvent)
    // A null path in an update keeps the previous one, while a blank path clears it, so later
    // opens fall back to markdown.
    updateEvent.planFilePath?.let { planFilePath = it.takeIf { it.isNotBlank() } }
  }

  fun openInEditor(fileName: String) {
    // Prefer the plan file on disk; otherwise open the inline markdown.
    val planFilePath = planFilePath
    if (planFilePath != null) {
      chatSessionContext.actionHandler.openFile(planFilePath)
    }
    else {
      markdown?.let { chatSessionContext.actionHandler.openInEditor(fileName, it) }
    }
  }

}
