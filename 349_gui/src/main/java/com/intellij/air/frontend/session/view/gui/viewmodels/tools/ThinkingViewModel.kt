/*
 * Tracks one streamed thought block: each update event replaces, extends or keeps the accumulated
 * text, stamps the time of the latest chunk, and republishes a snapshot of status, text and
 * elapsed seconds. The elapsed time is the gap between construction and the last chunk, in whole
 * seconds. Status changes delivered to onStatusUpdated also republish the snapshot, so observers
 * of state see every change to text, duration or status.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentThoughtBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiTextUpdateKind
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus
import kotlin.reflect.KClass

@ApiStatus.Internal
class ThinkingViewModel(
  eventId: String,
  event: ThreadGuiAgentThoughtBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentToolViewModel<ThreadGuiAgentThoughtBlock>(
  eventId = eventId,
  event = event,
  coroutineScope = coroutineScope,
  chatSessionContext = chatSessionContext,
), GroupableBlockModelStateProvider<ThinkingModelState> {
  private val startTimeMillis = System.currentTimeMillis()
  private val processingBlock = MutableStateFlow(true)
  override val isProcessingBlock: StateFlow<Boolean> = processingBlock

  private val mutableText = MutableStateFlow(event.text)
  val text: StateFlow<String> = mutableText

  private val lastChunkTimeMillis = MutableStateFlow(startTimeMillis)
  /**
   * Integer division drops the fraction, so a 2500 ms gap shows 2 and an 800 ms gap, or no update
   * yet, shows 1 rather than 0.
   */
  val durationSeconds = lastChunkTimeMillis.mapState { lastUpdateMillis ->
    val durationSeconds = (lastUpdateMillis - startTimeMillis) / 1000

    if (durationSeconds > 0) {
      durationSeconds
    }
    else 1
  }
  /**
   * Must stay after mutableText and durationSeconds, because createState reads them during
   * construction and Kotlin initializes properties in declaration order.
   */
  private val mutableState = MutableStateFlow(createState())
  override val state: StateFlow<ThinkingModelState> = mutableState
  override val toolType: ThreadGuiToolType
    get() = ThreadGuiToolType.Think
  override val updateEventClass: KClass<ThreadGuiAgentThoughtBlock>
    get() = ThreadGuiAgentThoughtBlock::class

  /**
   * Thought blocks never ask the user for approval.
   */
  override fun approvalInputRequest(event: ThreadGuiAgentThoughtBlock): ThreadGuiInputRequest? = null

  override fun onStatusUpdated(status: ThreadGuiStepStatus) {
    publishState()
  }

  override fun update(updateEvent: ThreadGuiAgentThoughtBlock) {
    super.update(updateEvent)

    // Keep leaves the text unchanged, but the timestamp and state below are still refreshed.
    mutableText.value = when (updateEvent.textUpdateKind) {
      ThreadGuiTextUpdateKind.Replace -> updateEvent.text
      ThreadGuiTextUpdateKind.Append -> mutableText.value + updateEvent.text
      ThreadGuiTextUpdateKind.Keep -> mutableText.value
    }

    // Taken on every update, so the shown duration grows as long as chunks keep arriving.
    lastChunkTimeMillis.value = System.currentTimeMillis()

    publishState()
  }

  fun finishThinking() {
    updateStatus(ThreadGuiStepStatus.COMPLETED)
  }

  /**
   * The snapshot is rebuilt whole from the current values rather than patched field by field.
   */
  private fun publishState() {
    publishing {
      mutableState.value = createState()
    }
  }

  private fun createState(): ThinkingModelState =
    ThinkingModelState(
      status = status.value,
      text = mutableText.value,
      durationSeconds = durationSeconds.value,
    )
}
