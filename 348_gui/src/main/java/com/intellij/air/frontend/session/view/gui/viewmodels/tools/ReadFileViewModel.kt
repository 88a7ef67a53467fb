/*
 * Turns view-file tool blocks into a flow of ReadFileModelState. Each update rebuilds the state
 * from the block. A status change instead copies the current state with the new status. On both
 * paths the approval options are kept only while the step is IN_PROGRESS and dropped otherwise.
 * openFile asks the session action handler to open the current path and does nothing when none is
 * known.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.air.shared.session.view.gui.ThreadGuiViewFileBlock
import com.intellij.openapi.util.NlsSafe
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class ReadFileViewModel private constructor(
  eventId: String,
  event: ThreadGuiViewFileBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentToolViewModel<ThreadGuiViewFileBlock>(
  eventId = eventId,
  event = event,
  coroutineScope = coroutineScope,
  chatSessionContext = chatSessionContext,
),
    GroupableBlockModelStateProvider<ReadFileModelState> {
  override val toolType: ThreadGuiToolType
    get() = ThreadGuiToolType.Read

  private val mutableState = MutableStateFlow(createState(event))

  override val state: StateFlow<ReadFileModelState>
    get() = mutableState

  override val updateEventClass: KClass<ThreadGuiViewFileBlock>
    get() = ThreadGuiViewFileBlock::class

  override fun approvalInputRequest(event: ThreadGuiViewFileBlock): ThreadGuiInputRequest? {
    return event.approvalInputRequest
  }

  override fun update(updateEvent: ThreadGuiViewFileBlock) {
    super.update(updateEvent)
    mutableState.value = createState(updateEvent)
  }

  override fun onStatusUpdated(status: ThreadGuiStepStatus) {
    val current = mutableState.value
    val approvalActionsValue = approvalActions.value
    // Only the status and approval options change; the path, name, missing flag and details stay
    // from the last block.
    mutableState.value = current.copy(
      status = status,
      approvalActions = if (status == ThreadGuiStepStatus.IN_PROGRESS) approvalActionsValue else null,
    )
  }

  fun openFile() {
    // Reads the path from the latest state, so it follows updates; a block without a file opens
    // nothing.
    mutableState.value.path?.let { chatSessionContext.actionHandler.openFile(it) }
  }

  private fun createState(event: ThreadGuiViewFileBlock): ReadFileModelState {
    val path = event.file?.path
    return ReadFileModelState(
      status = event.status ?: ThreadGuiStepStatus.COMPLETED,
      path = path,
      name = path?.extractName(),
      missing = event.missing,
      details = event.details,
      approvalActions = if (event.status == ThreadGuiStepStatus.IN_PROGRESS) approvalActions.value else null,
    )
  }

  // Falls back to the whole path when nothing non-blank follows the last separator.
  @NlsSafe
  private fun String.extractName(): String {
    if (this == "." || isBlank()) return this
    // Takes the later of either separator, so "src\a/b.kt" gives "b.kt", while "dir/" has nothing
    // after its separator and stays "dir/".
    val lastSeparator = maxOf(lastIndexOf('/'), lastIndexOf('\\'))
    if (lastSeparator < 0) {
      return this
    }
    return substring(lastSeparator + 1).takeIf { it.isNotBlank() } ?: this
  }
}
