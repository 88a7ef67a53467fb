/*
 * Base for tool-call blocks that adds a step status, an approval request with derived action
 * options, and a cancel action. Subclasses decide, through approvalInputRequest and
 * cancelInputRequest, which requests an event carries. Each update records its time, recomputes
 * the approval request, refreshes the cancel action and sets the status. The approval flow and
 * cancel action are built lazily from the initial event on first access. This keeps those
 * overrides from running during base construction, before subclass properties are initialized.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.RequestId
import com.intellij.air.frontend.session.view.gui.utils.createCancelAction
import com.intellij.air.frontend.session.view.gui.utils.createInputRequestOptions
import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.view.gui.ThreadGuiActionInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiMessageBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

sealed class AgentToolViewModel<EventType : ThreadGuiMessageBlock>(
  eventId: ThreadGuiChatEventId,
  private val initialEvent: EventType,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentMessageBlockViewModel<EventType>(chatSessionContext, eventId) {
  /**
   * A missing status is shown as COMPLETED, both here and in update.
   */
  private val _status = MutableStateFlow(initialEvent.status ?: ThreadGuiStepStatus.COMPLETED)
  val status: StateFlow<ThreadGuiStepStatus> = _status
  abstract val toolType: ThreadGuiToolType?

  private val approvalRequest: MutableStateFlow<ThreadGuiInputRequest?> by lazy {
    MutableStateFlow(approvalInputRequest(initialEvent))
  }

  protected val approvalRequestFlow: StateFlow<ThreadGuiInputRequest?>
    get() = approvalRequest

  /**
   * A null request maps to null options; otherwise options are built with the session context.
   */
  val approvalActions: StateFlow<InputRequestOptions?> by lazy {
    approvalRequest.mapState { request ->
      request?.let { createInputRequestOptions(it, chatSessionContext) }
    }
  }

  private var cancelRequestId: String? = null
  private var currentCancelAction: ActionWithIcon? = null
  /**
   * Separates "cancel action not computed yet" from "computed and null".
   */
  private var cancelRequestInitialized = false

  protected abstract fun approvalInputRequest(event: EventType): ThreadGuiInputRequest?
  protected open fun cancelInputRequest(event: EventType): ThreadGuiActionInputRequest? = null

  /**
   * Sets status without an event and then calls the onStatusUpdated hook. update sets status
   * without calling that hook.
   */
  fun updateStatus(status: ThreadGuiStepStatus) {
    _status.value = status
    onStatusUpdated(status)
  }

  protected open fun onStatusUpdated(status: ThreadGuiStepStatus) {
  }

  override fun update(updateEvent: EventType) {
    super.update(updateEvent)
    // Replaced on every event, so an event without an approval request clears the previous one.
    approvalRequest.value = approvalInputRequest(updateEvent)
    updateCancelAction(updateEvent)
    _status.value = updateEvent.status ?: ThreadGuiStepStatus.COMPLETED
  }

  /**
   * Read before any update, this computes the action from the initial event. Later reads return
   * the action from the latest event.
   */
  protected val cancelAction: ActionWithIcon?
    get() {
      if (!cancelRequestInitialized) {
        updateCancelAction(initialEvent)
      }
      return currentCancelAction
    }

  private fun updateCancelAction(event: EventType) {
    val request = cancelInputRequest(event)
    val requestId = request?.id
    // If the request id is unchanged, the existing action is kept; two events with id "r1" share
    // one action. A later event without a request sets the id to null, which clears the action.
    if (cancelRequestInitialized && cancelRequestId == requestId) {
      return
    }
    cancelRequestInitialized = true
    cancelRequestId = requestId
    currentCancelAction = if (requestId != null) {
      createCancelAction(RequestId(requestId), chatSessionContext)
    }
    else {
      null
    }
  }
}
