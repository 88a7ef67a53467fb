/*
 * Turns terminal tool blocks from an agent session into a single TerminalModelState flow for the
 * GUI. Constructor values seed one state flow per field, update() overwrites them from later block
 * events, and publishState() rebuilds the snapshot from those flows, the output preview and the
 * expanded flag. Two coroutines in the scope republish whenever the preview window or the copied
 * text changes, while status changes only patch the status field. Expanding the block turns on the
 * output preview only when no async task id is set, and collapsing it clears the copied text.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.view.gui.ThreadGuiActionInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiTerminalBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class TerminalViewModel(
  eventId: String,
  event: ThreadGuiTerminalBlock,
  private val coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentToolViewModel<ThreadGuiTerminalBlock>(
    eventId = eventId,
    event = event,
    coroutineScope = coroutineScope,
    chatSessionContext = chatSessionContext,
),
  GroupableBlockModelStateProvider<TerminalModelState> {
  override val toolType: ThreadGuiToolType = ThreadGuiToolType.Run
  /**
   * A missing command starts as an empty string, so command is never null.
   */
  private val mutableCommand = MutableStateFlow(event.command ?: "")
  private val mutableTitle = MutableStateFlow(event.title)
  private val mutableCommandLanguage = MutableStateFlow(event.commandLanguage)
  private val mutableUrl = MutableStateFlow(event.url)
  private val mutableDetails = MutableStateFlow(event.details)
  private val mutableAsyncTaskId = MutableStateFlow(event.asyncTaskId)
  private val hasAsyncTaskOutput = MutableStateFlow(event.hasAsyncTaskOutput)
  private val outputPreview = ThreadGuiOutputPreviewState(
    coroutineScope = coroutineScope,
    actionHandler = chatSessionContext.actionHandler,
    initialOutputRef = event.outputRef,
  )
  private val mutableCopiedOutputText = MutableStateFlow<String?>(null)
  /**
   * True only while the step status is IN_PROGRESS.
   */
  private val processingBlock = status.mapState { it == ThreadGuiStepStatus.IN_PROGRESS }
  /**
   * Plain field, not a flow, so changes reach observers only through publishState().
   */
  private var expanded = false
  /**
   * Declared after every field that createState() reads, so the first snapshot sees initialized
   * values.
   */
  private val mutableState = MutableStateFlow(createState())

  val command: StateFlow<String> = mutableCommand
  val title: StateFlow<String?> = mutableTitle
  val commandLanguage: StateFlow<String> = mutableCommandLanguage
  val url: StateFlow<String?> = mutableUrl
  val details: StateFlow<String> = mutableDetails
  val copiedOutputText: StateFlow<String?> = mutableCopiedOutputText

  init {
    // Rebuild the published state whenever the output preview or the copied text changes.
    coroutineScope.launch {
      // A StateFlow hands over its current value as soon as collection starts, so the snapshot is
      // also rebuilt once at startup.
      outputPreview.state.collect {
        publishState()
      }
    }
    coroutineScope.launch {
      copiedOutputText.collect {
        publishState()
      }
    }
  }

  override fun isProcessingBlock(): StateFlow<Boolean> = processingBlock

  fun openTerminalOutputInEditor() {
    chatSessionContext.actionHandler.openTerminalOutputInEditor(
      blockId = eventId,
      outputRef = outputPreview.state.value.outputRef,
      command = mutableCommand.value,
    )
  }

  override val state: StateFlow<TerminalModelState> = mutableState

  override fun getUpdateEventClass(): KClass<ThreadGuiTerminalBlock> = ThreadGuiTerminalBlock::class

  override fun approvalInputRequest(event: ThreadGuiTerminalBlock): ThreadGuiInputRequest? {
    return event.approvalInputRequest
  }

  override fun cancelInputRequest(event: ThreadGuiTerminalBlock): ThreadGuiActionInputRequest? {
    return event.cancelRequest
  }

  fun copyOutput(visibleOutput: String) {
    coroutineScope.launch {
      val copiedText = chatSessionContext.actionHandler.copyTerminalOutput(
        outputArtifactRef = outputPreview.state.value.outputRef,
        visibleOutput = visibleOutput,
      )
      // expanded is read after the copy call returns, so if the block was collapsed in the
      // meantime the result is dropped rather than shown.
      mutableCopiedOutputText.value = if (expanded) copiedText else null
    }
  }

  fun openAsyncTaskOutput() {
    // Does nothing when no async task id is set.
    mutableAsyncTaskId.value?.let { asyncTaskId -> chatSessionContext.openAsyncTask(asyncTaskId) }
  }

  fun setExpanded(expanded: Boolean) {
    // A repeated call with the same value skips both the preview toggle and the republish.
    if (this.expanded == expanded) {
      return
    }
    this.expanded = expanded
    // A block with an async task id keeps the inline preview inactive even when expanded.
    outputPreview.setActive(expanded && mutableAsyncTaskId.value == null)
    if (!expanded) {
      mutableCopiedOutputText.value = null
    }
    publishState()
  }

  override fun update(updateEvent: ThreadGuiTerminalBlock) {
    super.update(updateEvent)
    // A null title, command or url in an update keeps the previous value, whereas the language,
    // details and async fields below are overwritten as sent.
    updateEvent.title?.let { mutableTitle.value = it }
    updateEvent.command?.let { mutableCommand.value = it }
    updateEvent.url?.let { mutableUrl.value = it }
    mutableCommandLanguage.value = updateEvent.commandLanguage
    outputPreview.updateRef(updateEvent.outputRef)
    mutableDetails.value = updateEvent.details
    mutableAsyncTaskId.value = updateEvent.asyncTaskId
    hasAsyncTaskOutput.value = updateEvent.hasAsyncTaskOutput
    // Checked again because this update may have set or cleared the async task id.
    outputPreview.setActive(expanded && updateEvent.asyncTaskId == null)
    publishState()
  }

  override fun onStatusUpdated(status: ThreadGuiStepStatus) {
    // Only the status field is patched here, and the other fields keep their last published values
    // until publishState() runs.
    mutableState.value = mutableState.value.copy(status = status)
  }

  internal fun publishState() {
    mutableState.value = createState()
  }

  private fun createState(): TerminalModelState {
    val status = status.value
    val command = mutableCommand.value
    val commandLanguage = mutableCommandLanguage.value
    val output = outputPreview.state.value
    // outputSizeBytes is 0 when there is no output ref, and canScrollOutput is true if content
    // lies on either side of the visible window, so hasBefore=false with hasAfter=true gives true.
    return TerminalModelState(
      status = status,
      title = mutableTitle.value,
      details = mutableDetails.value,
      outputText = output.text,
      outputRef = output.outputRef,
      outputUnavailable = output.unavailable,
      asyncTaskId = mutableAsyncTaskId.value,
      hasAsyncTaskOutput = hasAsyncTaskOutput.value,
      outputStartOffset = output.startOffset,
      outputEndOffset = output.endOffset,
      outputSizeBytes = output.outputRef?.byteLength ?: 0L,
      canScrollOutput = output.hasBefore || output.hasAfter,
      command = command,
      commandLanguage = commandLanguage,
      approvalActions = approvalActions.value,
      cancelAction = cancelAction,
      expanded = expanded,
      url = mutableUrl.value,
      copiedOutputText = mutableCopiedOutputText.value,
    )
  }
}
