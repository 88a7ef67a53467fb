/*
 * Holds the turn-stop block for the transcript as a StateFlow whose value is the raw event, with
 * no conversion. Each update first lets the base class handle the event and then replaces the
 * published value. The class is marked as a standalone transcript block.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

internal class TurnStopViewModel(
  eventId: String,
  event: com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock,
  chatSessionContext: ChatSessionContext,
) : AgentMessageBlockViewModel<com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock>(chatSessionContext, eventId),
    StandaloneTranscriptBlock {
  private val mutableStop = MutableStateFlow(event)
  val stop: StateFlow<com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock>
    get() = mutableStop

  override val updateEventClass: KClass<com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock>
    get() = com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock::class

  override fun update(updateEvent: com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock) {
    super.update(updateEvent)
    mutableStop.value = updateEvent
  }
}
