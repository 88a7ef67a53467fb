/*
 * Backs the view of a finished result block by seeding separate flows for the cancelled flag, the
 * result text, the file-change view models and a reverted flag from the first event. These flows
 * are folded into one ResultModelState snapshot. Both update and updateReverted change the flows
 * first and then call publishState, so the snapshot only moves once a full round of edits is done.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.utils.EventViewModelUpdaterUtils
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.createFileChangeVm
import com.intellij.air.frontend.session.view.gui.viewmodels.markers.Revertable
import com.intellij.air.shared.session.view.gui.ThreadGuiResultBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.NlsSafe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import kotlin.reflect.KClass

internal class ResultViewModel(
  eventId: String,
  event: ThreadGuiResultBlock,
  private val coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentMessageBlockViewModel<ThreadGuiResultBlock>(
  chatSessionContext = chatSessionContext,
  eventId = eventId
), Revertable, BlockModelStateProvider<ResultModelState> {
  private val _cancelled: MutableStateFlow<Boolean> = MutableStateFlow(event.cancelled)
  private val _text: MutableStateFlow<@NlsSafe String> = MutableStateFlow(event.result)
  private val _changes: MutableStateFlow<List<FileChangeViewModel>> =
    MutableStateFlow(EventViewModelUpdaterUtils.createFileChanges(chatSessionContext, event.changes).map {
      createFileChangeVm(it, coroutineScope)
    })
  private val _isReverted: MutableStateFlow<Boolean> = MutableStateFlow(false)
  override val isReverted: StateFlow<Boolean> get() = _isReverted

  val cancelled: StateFlow<Boolean> get() = _cancelled
  val text: StateFlow<@NlsSafe String> get() = _text
  val changes: StateFlow<List<FileChangeViewModel>> get() = _changes

  val openInEditor: (@NlsSafe String, @NlsSafe String) -> Unit

  /**
   * Must stay declared after the flows above, since createState reads them during construction;
   * placed earlier, it would read fields not yet initialized.
   */
  private val _state = MutableStateFlow(createState())
  override val state: StateFlow<ResultModelState> get() = _state

  init {
    // Appends a .md extension to the title, so a title of Summary opens as Summary.md holding the
    // given text.
    openInEditor = { title, text ->
      chatSessionContext.actionHandler.openInEditor("$title.md", text)
    }
  }

  /**
   * Pushes the flag down to every current file-change view model before republishing, so the
   * snapshot and its changes agree.
   */
  override fun updateReverted(isReverted: Boolean) {
    _isReverted.value = isReverted
    _changes.value.forEach {
      it.updateReverted(isReverted)
    }
    publishState()
  }

  override val updateEventClass: KClass<ThreadGuiResultBlock>
    get() = ThreadGuiResultBlock::class

  override fun update(updateEvent: ThreadGuiResultBlock) {
    super.update(updateEvent)
    _text.value = updateEvent.result
    // The current list and the file changes built from the new event go to returnUpdated with the
    // scope, and its result replaces the list.
    _changes.value = returnUpdated(_changes.value, EventViewModelUpdaterUtils.createFileChanges(chatSessionContext, updateEvent.changes), coroutineScope)
    _cancelled.value = updateEvent.cancelled
    publishState()
  }

  private fun publishState() {
    _state.value = createState()
  }

  /**
   * Status is always COMPLETED here, whatever the event holds; fileChanges copies each view
   * model's change value at this moment, so later edits inside a view model stay unseen until the
   * next publish.
   */
  private fun createState(): ResultModelState {
    return ResultModelState(
      status = ThreadGuiStepStatus.COMPLETED,
      cancelled = _cancelled.value,
      text = _text.value,
      fileChangeViewModels = _changes.value,
      fileChanges = _changes.value.map { it.change.value },
      isReverted = _isReverted.value,
    )
  }
}
