/*
 * Holds a user prompt row as a set of state flows for the UI to observe, each seeded from
 * constructor values. updatePrompt replaces all of them from a prompt event. The response flag is
 * set separately and is never cleared. Opening a file and retrying or removing a follow-up are
 * passed on to the action handler, keyed by the row id and the current unconfirmed attempt id.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.messages

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.ui.AgentSkillPresentationLookup
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.frontend.session.view.gui.model.toAttachment
import com.intellij.air.shared.core.identity.SessionTranscriptAddress
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpTranscriptDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiUserPromptKind
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * High-level view model for the user's prompt message, combining the prompt text with attachments and mentioned skills
 */
@ApiStatus.Internal
class PromptViewModel(
  val transcript: SessionTranscriptAddress?,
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
  val skillPresentations: StateFlow<AgentSkillPresentationLookup> = MutableStateFlow(AgentSkillPresentationLookup.Companion.EMPTY),
  val issueLinkProject: () -> Project? = { null },
) : ChatMessageViewModel(),
    AttachmentOpener {
  // Each private mutable flow is exposed read-only below, so only this class's methods can change
  // the prompt state.
  private val mutablePrompt = MutableStateFlow(initialPrompt)
  val prompt: StateFlow<String> = mutablePrompt

  private val mutableAttachments = MutableStateFlow(initialAttachments)
  val attachments: StateFlow<List<Attachment>> = mutableAttachments

  private val mutableSkills = MutableStateFlow(initialSkills)
  val skills: StateFlow<List<Skill>> = mutableSkills

  private val mutableUpdatedAt = MutableStateFlow(initialUpdatedAt)
  val updatedAt: StateFlow<Long> = mutableUpdatedAt

  private val mutableKind = MutableStateFlow(initialKind)
  val kind: StateFlow<ThreadGuiUserPromptKind?> = mutableKind

  private val mutableFollowUpDeliveryState = MutableStateFlow(initialFollowUpDeliveryState)
  val followUpDeliveryState: StateFlow<ThreadGuiFollowUpTranscriptDeliveryState?> = mutableFollowUpDeliveryState

  private val mutableContextItems = MutableStateFlow(initialContextItems)
  val contextItems: StateFlow<List<ThreadGuiPromptContextItem>> = mutableContextItems

  private val mutableEditText = MutableStateFlow(initialEditText)
  val editText: StateFlow<String?> = mutableEditText

  private val mutableFollowUpUnconfirmedAttemptId = MutableStateFlow(initialFollowUpUnconfirmedAttemptId)
  val followUpUnconfirmedAttemptId: StateFlow<String?> = mutableFollowUpUnconfirmedAttemptId

  // This flag is not part of the prompt event: it starts false, only markAsResponded changes it,
  // and nothing resets it.
  private val mutableHasResponse = MutableStateFlow(false)
  val hasResponse: StateFlow<Boolean> = mutableHasResponse

  // Overwrites every prompt field, and sets nullable ones back to null when the event carries
  // null; hasResponse is left unchanged.
  fun updatePrompt(event: ThreadGuiChatUserPromptEvent) {
    mutablePrompt.value = event.prompt
    // Attachments are converted against the event's explicit context items, which are also stored
    // as contextItems below.
    mutableAttachments.value = event.attachments.map { it.toAttachment(event.explicitContextItems) }
    mutableSkills.value = event.skills.map { Skill(it.reference, it.name, it.source, it.description, it.path) }
    mutableUpdatedAt.value = event.updatedAt
    mutableKind.value = event.kind
    mutableFollowUpDeliveryState.value = event.followUpDeliveryState
    mutableContextItems.value = event.explicitContextItems
    mutableEditText.value = event.editText
    mutableFollowUpUnconfirmedAttemptId.value = event.followUpUnconfirmedAttemptId
  }

  fun markAsResponded() {
    mutableHasResponse.value = true
  }

  // Returns true only when the attachment has a location and a file-like renderer id; otherwise
  // nothing is opened.
  override fun open(attachment: Attachment, gesture: AirOpenGesture): Boolean {
    val filePath = attachment.location ?: return false
    // The set contains null, so an attachment without a renderer id still opens as a file, while a
    // renderer id outside the set, such as "image", returns false.
    if (attachment.rendererId !in FILE_RENDERER_IDS) return false
    actionHandler.openFile(filePath, gesture = gesture)
    return true
  }

  // Does nothing while no unconfirmed attempt id is set; otherwise it asks the handler to retry
  // that attempt for this row.
  fun retryFollowUp() {
    mutableFollowUpUnconfirmedAttemptId.value?.let { attemptId ->
      actionHandler.performAction(ThreadGuiRequestAction.RetryFollowUp(renderRowId, attemptId))
    }
  }

  // Uses the same guard as retryFollowUp, but requests removal of the unconfirmed attempt instead.
  fun removeFollowUp() {
    mutableFollowUpUnconfirmedAttemptId.value?.let { attemptId ->
      actionHandler.performAction(ThreadGuiRequestAction.RemoveFollowUp(renderRowId, attemptId))
    }
  }

  private companion object {
    /**
     * These are the renderer ids that open treats as openable files.
     */
    private val FILE_RENDERER_IDS = setOf(null, "file", "paths", "snippet")
  }
}
