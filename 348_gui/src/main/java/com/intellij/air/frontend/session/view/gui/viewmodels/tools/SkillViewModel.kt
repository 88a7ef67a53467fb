/*
 * Tracks a skill tool step by handing the base tool view model the approval and cancel requests
 * taken from each skill event, while this class keeps a SkillModelState built from the latest
 * event. A full update rebuilds the state from the event. A status change only patches status and
 * approval actions and keeps the skill name and path.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiActionInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSkillBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import kotlin.reflect.KClass

internal class SkillViewModel(
  eventId: String,
  event: ThreadGuiSkillBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentToolViewModel<ThreadGuiSkillBlock>(
  eventId = eventId,
  event = event,
  coroutineScope = coroutineScope,
  chatSessionContext = chatSessionContext
), GroupableBlockModelStateProvider<SkillModelState> {
  override val toolType: ThreadGuiToolType = ThreadGuiToolType.Skill

  override fun approvalInputRequest(event: ThreadGuiSkillBlock): ThreadGuiInputRequest? = event.approvalInputRequest

  override fun cancelInputRequest(event: ThreadGuiSkillBlock): ThreadGuiActionInputRequest? = event.cancelRequest

  private val _state = MutableStateFlow(createState(event))
  override val state: StateFlow<SkillModelState> get() = _state
  override val updateEventClass: KClass<ThreadGuiSkillBlock>
    get() = ThreadGuiSkillBlock::class

  /**
   * Does nothing when the path is null; createState already turns blank paths into null, so an
   * empty path never reaches openFile.
   */
  fun openSkillFile() {
    _state.value.skillPath?.let { skillPath -> chatSessionContext.actionHandler.openFile(skillPath) }
  }

  override fun update(updateEvent: ThreadGuiSkillBlock) {
    super.update(updateEvent)
    _state.value = createState(updateEvent)
  }

  override fun onStatusUpdated(status: ThreadGuiStepStatus) {
    // Approval actions stay only while the step is IN_PROGRESS; any other status clears them.
    _state.value = _state.value.copy(
      status = status,
      approvalActions = if (status == ThreadGuiStepStatus.IN_PROGRESS) approvalActions.value else null,
    )
  }

  /**
   * A missing status falls back to COMPLETED, but approval actions are checked against the raw
   * status, so a null status also leaves them empty.
   */
  private fun createState(event: ThreadGuiSkillBlock): SkillModelState {
    return SkillModelState(
      status = event.status ?: ThreadGuiStepStatus.COMPLETED,
      skillName = event.skillName,
      skillPath = event.skillPath?.ifBlank { null },
      approvalActions = if (event.status == ThreadGuiStepStatus.IN_PROGRESS) approvalActions.value else null,
      cancelAction = cancelAction,
    )
  }
}
