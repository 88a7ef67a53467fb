/*
 * Turns the pending code review of one session into the suggestion state that a composer or
 * terminal bar shows, and carries out its three actions. The review flow, filtered to the current
 * session, combines with the set of dismissed note ids into `state`, which is hidden when there
 * are no notes or all of them were dismissed. `attachAll`, `showList` and `dismiss` each read
 * `review.value` at call time and do nothing when it is null. The `codeNotes` provider is invoked
 * only in `showList`.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteSuggestionKind
import com.intellij.air.frontend.prompt.api.AgentPromptNotesAttachConfirmation
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionPlacement
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionViewState
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.AgentSessionCodeReviewDto
import com.intellij.air.shared.session.AgentSessionCodeReviewNoteId
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.icons.AllIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The pending-review state of one composer. Null review — none, or one that belongs to another session — leaves it hidden; a
 * dismissed suggestion comes back once the review holds a note that was not dismissed.
 */
class PendingNotesSuggestionViewModelImpl(
  private val sessions: StateFlow<LocalSessionIdentity?>,
  override val scope: CoroutineScope,
  private val codeReview: AgentSessionCodeReviewService,
  override val placement: AgentPromptNotesSuggestionPlacement,
  private val codeNotes: () -> AgentSessionsCodeNotesService,
) : CodeNotesSuggestionViewModel {
  // Only the review this session is filling; a review of another session stays hidden here.
  private val review: StateFlow<AgentSessionCodeReviewDto?> = combineState(codeReview.review, sessions) { dto, session ->
    dto?.takeIf { session != null && it.session.localSessionIdentity == session }
  }

  /**
   * Ids hidden by `dismiss`, replaced as a whole and never cleared, so any later note id outside
   * the set shows the suggestion again: with {a, b} dismissed, a review holding a, b and c becomes
   * visible.
   */
  private val dismissed = MutableStateFlow<Set<AgentSessionCodeReviewNoteId>>(emptySet())

  override val state: StateFlow<AgentPromptNotesSuggestionViewState> = combineState(review, dismissed) { currentReview, dismissedIds ->
    val noteIds = currentReview?.notes?.map { it.id }.orEmpty()
    when {
      // The empty check also covers a null review. With notes [a, b] and {a} dismissed,
      // `containsAll` fails and the suggestion is shown.
      noteIds.isEmpty() || dismissedIds.containsAll(noteIds) -> HIDDEN
      else -> AgentPromptNotesSuggestionViewState(
        visible = true,
        icon = if (placement == AgentPromptNotesSuggestionPlacement.COMPOSER) AllIcons.Vcs.History else AllIcons.General.Balloon,
        text = when (placement) {
          // The count is every note the review holds, dismissed ones included, so [a, b] with {a}
          // dismissed still reads 2.
          AgentPromptNotesSuggestionPlacement.COMPOSER -> SessionNotesUiBundle.message("codeNotes.pending.message", noteIds.size)
          AgentPromptNotesSuggestionPlacement.TERMINAL_BAR -> SessionNotesUiBundle.message("codeNotes.pending.bar.message", noteIds.size)
        },
        tooltip = SessionNotesUiBundle.message("codeNotes.pending.tooltip"),
        primaryActionText = SessionNotesUiBundle.message("codeNotes.pending.attachAll"),
        secondaryActionText = SessionNotesUiBundle.message("codeNotes.pending.showList"),
        dismissTooltip = SessionNotesUiBundle.message("codeNotes.pending.dismiss"),
        primaryActionConfirmation = AgentPromptNotesAttachConfirmation(
          title = SessionNotesUiBundle.message("codeNotes.pending.confirm.title"),
          message = SessionNotesUiBundle.message("codeNotes.pending.confirm.message"),
          primaryActionText = SessionNotesUiBundle.message("codeNotes.pending.confirm.attach"),
          denyActionText = SessionNotesUiBundle.message("codeNotes.pending.confirm.keep"),
        ),
      )
    }
  }

  override val kind: CodeNoteSuggestionKind
    get() = CodeNoteSuggestionKind.REVIEW

  // Counts every note the review holds, dismissed ones included.
  override val noteCount: Int
    get() = review.value?.notes?.size ?: 0

  override fun attachAll() {
    // Finishes only a review that belongs to this session, since `review` is null for any other
    // session.
    if (review.value != null) codeReview.finish()
  }

  override fun showList() {
    // With no review of this session, there is nothing to show.
    val notes = review.value?.notes ?: return

    // Shows the pending group of the first working copy that one of the notes names.
    val workingCopy = notes.firstNotNullOfOrNull { WorkingCopyNotes.path(CodeNoteParentRef("air.workingCopy", it.id.workingCopyParentId)) }
    if (workingCopy == null) {
      // Logs and returns without opening the tree when no note resolves to a working copy.
      LOG.warn("No pending note of the session '${sessions.value?.localSessionId}' names a working copy, so the Agent Sessions tree cannot show them")
      return
    }
    // The service is fetched from the provider only here, on the one path that needs it.
    codeNotes().showGroupInTree(workingCopy, AgentSessionsCodeNoteGroup.PENDING)
  }

  override fun dismiss() {
    val notes = review.value?.notes ?: return
    // Snapshots the ids present now, so a note that arrives afterwards is not covered by this
    // dismissal.
    dismissed.value = notes.mapTo(HashSet()) { it.id }
  }

  private companion object {
    val HIDDEN = AgentPromptNotesSuggestionViewState(visible = false)
  }
}
