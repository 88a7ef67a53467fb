/*
 * Tracks one MCP tool call block for the view. Each update refreshes the display name, arguments,
 * url and details flows, then rebuilds McpModelState from them plus the inherited status, approval
 * actions and cancel action. A status change alone copies the current snapshot with the new status
 * and leaves the other fields as they were. The approval and cancel input requests come straight
 * from the event for the base class. createState reads the mutable flows, so they must be set
 * before the state is built.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiActionInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiMcpBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import kotlin.reflect.KClass

class McpViewModel private constructor(
  eventId: String,
  event: ThreadGuiMcpBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentToolViewModel<ThreadGuiMcpBlock>(eventId, event, coroutineScope, chatSessionContext),
    GroupableBlockModelStateProvider<McpModelState> {
  override val toolType: ThreadGuiToolType = ThreadGuiToolType.Mcp

  private val mutablePresentableToolName = MutableStateFlow(presentableToolName(event))
  val presentableToolName: StateFlow<String> = mutablePresentableToolName

  /**
   * Fixed from the first event, unlike the presentable name, which each update recomputes.
   */
  val toolName: String = event.toolName

  private val mutableArguments = MutableStateFlow(event.arguments)
  val arguments: StateFlow<String> = mutableArguments

  private val mutableUrl = MutableStateFlow(event.url)
  val url: StateFlow<String?> = mutableUrl

  private val mutableDetails = MutableStateFlow(event.details)
  val details: StateFlow<String?> = mutableDetails

  /**
   * Declared after the flows that createState reads; placed earlier, it would read them before
   * they are set.
   */
  private val mutableState = MutableStateFlow(createState())
  override val state: StateFlow<McpModelState> = mutableState
  override val updateEventClass: KClass<ThreadGuiMcpBlock>
    get() = ThreadGuiMcpBlock::class

  override fun approvalInputRequest(event: ThreadGuiMcpBlock): ThreadGuiInputRequest? = event.approvalInputRequest

  override fun cancelInputRequest(event: ThreadGuiMcpBlock): ThreadGuiActionInputRequest? = event.cancelRequest

  override fun update(updateEvent: ThreadGuiMcpBlock) {
    super.update(updateEvent)
    mutablePresentableToolName.value = presentableToolName(updateEvent)
    mutableArguments.value = updateEvent.arguments
    mutableUrl.value = updateEvent.url
    mutableDetails.value = updateEvent.details
    // Runs last so the rebuilt snapshot picks up the values assigned just above.
    publishState()
  }

  override fun onStatusUpdated(status: ThreadGuiStepStatus) {
    // Only the status field changes; every other field keeps the value from the last full rebuild.
    mutableState.value = mutableState.value.copy(status = status)
  }

  private fun publishState() {
    mutableState.value = createState()
  }

  private fun createState(): McpModelState {
    val status = status.value
    return McpModelState(
      status = status,
      details = mutableDetails.value,
      arguments = mutableArguments.value,
      url = mutableUrl.value,
      approvalActions = approvalActions.value,
      cancelAction = cancelAction,
      presentableToolName = mutablePresentableToolName.value,
    )
  }

  private companion object {
    // Prefers the trimmed dispatched tool name; falls back to the tool name when it is missing or blank.
    private fun presentableToolName(event: ThreadGuiMcpBlock): String {
      // A dispatched name of " search " gives "search", while null or "  " falls back to toolName
      // unchanged.
      return event.dispatchedToolName?.trim()?.takeIf { it.isNotEmpty() } ?: event.toolName
    }
  }
}
