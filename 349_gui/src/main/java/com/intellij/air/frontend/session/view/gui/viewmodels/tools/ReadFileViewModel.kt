/*
 * View model for a file-read tool step that rebuilds an immutable ReadFileModelState from every
 * event. update runs the base class first and then replaces the whole state. Status-only changes
 * go through onStatusUpdated and applyStatus instead. Approval actions come from approvalActionsAt
 * for the event's status, and openFile does nothing while no path is known.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.air.shared.session.view.gui.ThreadGuiViewFileBlock
import com.intellij.openapi.util.NlsSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class ReadFileViewModel private constructor(
  eventId: String,
  event: ThreadGuiViewFileBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentToolViewModel<ThreadGuiViewFileBlock>(eventId, event, coroutineScope, chatSessionContext), GroupableBlockModelStateProvider<ReadFileModelState> {

  override val toolType: ThreadGuiToolType = ThreadGuiToolType.Read

  override val state: MutableStateFlow<ReadFileModelState> = MutableStateFlow(createState(event))

  override val updateEventClass = ThreadGuiViewFileBlock::class

  override fun approvalInputRequest(event: ThreadGuiViewFileBlock): ThreadGuiInputRequest? = event.approvalInputRequest

  fun openFile(gesture: AirOpenGesture) {
    val path = state.value.path ?: return
    chatSessionContext.actionHandler.openFile(path, gesture = gesture)
  }

  override fun update(updateEvent: ThreadGuiViewFileBlock) {
    super.update(updateEvent)
    state.value = createState(updateEvent)
  }

  override fun onStatusUpdated(status: ThreadGuiStepStatus) {
    applyStatus(state, status)
  }

  private fun createState(event: ThreadGuiViewFileBlock): ReadFileModelState {
    val path = event.file?.path
    // A null status is shown as COMPLETED, while approvalActionsAt still gets the raw status,
    // which may be null.
    return ReadFileModelState(
      stepStatus = event.status ?: ThreadGuiStepStatus.COMPLETED,
      path = path,
      fileName = path?.let { extractName(it) },
      missing = event.missing,
      details = event.details,
      actions = approvalActionsAt(event.status),
    )
  }

  @NlsSafe
  private fun extractName(path: String): String {
    // A "." or blank path is shown as it is.
    if (path == "." || path.isBlank()) {
      return path
    }
    // Both separators are checked so slash and backslash paths work; for "src\a/b.kt" the indexes
    // are 5 and 3, so the name is "b.kt".
    val lastSeparator = maxOf(path.lastIndexOf('/'), path.lastIndexOf('\\'))
    if (lastSeparator < 0) {
      return path
    }
    // A trailing separator leaves a blank tail, so "dir/" falls back to the full path.
    return path.substring(lastSeparator + 1).ifBlank { path }
  }
}
