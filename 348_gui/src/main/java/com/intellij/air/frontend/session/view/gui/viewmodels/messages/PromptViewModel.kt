/*
 * Holds one user prompt row as a set of observable flows. Constructor values seed the flows, and
 * updatePrompt overwrites all of them from each prompt event. Attachments and skills are converted
 * from event shapes into GUI models on the way in. The row also opens file-like attachments and
 * sends retry or remove requests for an unconfirmed follow-up through the action handler, which
 * defaults to ThreadGuiActionHandler.NoOp.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.messages

import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpTranscriptDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiUserPromptKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class PromptViewModel(
  val threadId: String,
  initialPrompt: String,
  initialAttachments: List<Attachment> = emptyList(),
  initialSkills: List<Skill> = emptyList(),
  initialUpdatedAt: Long = 0L,
  initialKind: ThreadGuiUserPromptKind? = null,
  initialFollowUpDeliveryState: ThreadGuiFollowUpTranscriptDeliveryState? = null,
  initialFollowUpUnconfirmedAttemptId: String? = null,
  initialContextItems: List<ThreadGuiPromptContextItem> = emptyList(),
  initialEditText: String? = null,
  override val renderRowId: String = "prompt-row:unbound",
  private val actionHandler: ThreadGuiActionHandler = ThreadGuiActionHandler.NoOp,
) : ChatMessageViewModel(),
    AttachmentOpener {
  private companion object {
    // Renderer ids whose attachment location is a file path; a missing renderer id counts as a file too
    private val FILE_RENDERER_IDS: Set<String?> = setOf(null, "file", "paths", "snippet")
  }

  private val promptState = MutableStateFlow(initialPrompt)
  private val attachmentsState = MutableStateFlow(initialAttachments)
  private val skillsState = MutableStateFlow(initialSkills)
  private val updatedAtState = MutableStateFlow(initialUpdatedAt)
  private val kindState = MutableStateFlow(initialKind)
  private val followUpDeliveryStateState = MutableStateFlow(initialFollowUpDeliveryState)
  private val contextItemsState = MutableStateFlow(initialContextItems)
  private val editTextState = MutableStateFlow(initialEditText)
  private val followUpUnconfirmedAttemptIdState = MutableStateFlow(initialFollowUpUnconfirmedAttemptId)
  /**
   * Starts false, and only markAsResponded changes it, setting it to true; updatePrompt never
   * resets it.
   */
  private val hasResponseState = MutableStateFlow(false)

  val prompt: StateFlow<String>
    get() = promptState

  val attachments: StateFlow<List<Attachment>>
    get() = attachmentsState

  val skills: StateFlow<List<Skill>>
    get() = skillsState

  val updatedAt: StateFlow<Long>
    get() = updatedAtState

  val kind: StateFlow<ThreadGuiUserPromptKind?>
    get() = kindState

  val followUpDeliveryState: StateFlow<ThreadGuiFollowUpTranscriptDeliveryState?>
    get() = followUpDeliveryStateState

  val contextItems: StateFlow<List<ThreadGuiPromptContextItem>>
    get() = contextItemsState

  val editText: StateFlow<String?>
    get() = editTextState

  val followUpUnconfirmedAttemptId: StateFlow<String?>
    get() = followUpUnconfirmedAttemptIdState

  val hasResponse: StateFlow<Boolean>
    get() = hasResponseState

  /**
   * Every field is replaced, even with null or empty values, so each event must carry the whole
   * prompt state rather than a change.
   */
  fun updatePrompt(event: ThreadGuiChatUserPromptEvent) {
    promptState.value = event.prompt
    // The event's url becomes the attachment location and its body becomes data; open later relies
    // on that location.
    attachmentsState.value = event.attachments.map {
      Attachment(
        name = it.name,
        hint = it.hint,
        location = it.url,
        content = it.content,
        rendererId = it.rendererId,
        data = it.body,
      )
    }
    skillsState.value = event.skills.map {
      Skill(reference = it.reference, name = it.name, source = it.source, description = it.description)
    }
    updatedAtState.value = event.updatedAt
    kindState.value = event.kind
    followUpDeliveryStateState.value = event.followUpDeliveryState
    contextItemsState.value = event.explicitContextItems
    editTextState.value = event.editText
    followUpUnconfirmedAttemptIdState.value = event.followUpUnconfirmedAttemptId
  }

  fun markAsResponded() {
    hasResponseState.value = true
  }

  /**
   * A null location, or a renderer id such as "image" that is not in the file set, returns false
   * without calling the handler. A null renderer id with location "a.txt" opens "a.txt" and
   * returns true.
   */
  override fun open(attachment: Attachment): Boolean {
    val location = attachment.location ?: return false
    if (attachment.rendererId !in FILE_RENDERER_IDS) {
      return false
    }
    actionHandler.openFile(location)
    return true
  }

  fun retryFollowUp() {
    // Both follow-up requests need the unconfirmed attempt id. When a later event has set it to
    // null, the call is skipped silently.
    val attemptId = followUpUnconfirmedAttemptIdState.value ?: return
    // The request pairs this row's renderRowId with the attempt id.
    actionHandler.performAction(ThreadGuiRequestAction.RetryFollowUp(renderRowId = renderRowId, attemptId = attemptId))
  }

  fun removeFollowUp() {
    // Uses the same guard as retryFollowUp; only the request type differs.
    val attemptId = followUpUnconfirmedAttemptIdState.value ?: return
    actionHandler.performAction(ThreadGuiRequestAction.RemoveFollowUp(renderRowId = renderRowId, attemptId = attemptId))
  }
}
