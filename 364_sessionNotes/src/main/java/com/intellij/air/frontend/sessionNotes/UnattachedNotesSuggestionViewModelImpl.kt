/*
 * Turns a stream of selected prompt targets into a notes suggestion view state. Each target is
 * mapped to a live feed of its unattached notes, kept in the `current` snapshot, and combined with
 * the latest dismissal to decide whether the suggestion is visible and what it says. The actions
 * `attachAll`, `showList` and `dismiss` read `current` only at the moment they are called, and
 * they do nothing while it is null.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteSuggestionKind
import com.intellij.air.frontend.core.airOptionalFeatures
import com.intellij.air.frontend.core.whileShown
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptDraftContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionPlacement
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionViewState
import com.intellij.air.frontend.prompt.api.AgentPromptOwnedContextTarget
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.sessionNotes.AgentSessionNoteHolder
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.air.shared.sessionNotes.AgentSessionNotesApi
import com.intellij.air.shared.sessionNotes.AgentSessionNotesRequest
import com.intellij.air.shared.sessionNotes.AgentSessionUnattachedNotesDto
import com.intellij.air.shared.sessionNotes.AgentSessionWorkingCopyRequest
import com.intellij.air.shared.sessionNotes.CodeNoteSessionChangeSource
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.icons.AllIcons
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Used only for warnings: a partial attach, and unattached notes that resolve to no working copy
 * path.
 */
private val LOG = logger<UnattachedNotesSuggestionViewModelImpl>()

/**
 * Watches the working copy notes that the selected target holds unattached, through the session-based
 * [AgentSessionNotesApi], and surfaces them as a notes suggestion.
 *
 * - For a draft, the notes already claimed for it are left out; "attach all" claims the rest for it.
 * - For an existing session, "attach all" moves the unattached notes onto that session.
 *
 * "Show list" opens the unattached group of the working copy in the Agent Sessions tree.
 */
internal class UnattachedNotesSuggestionViewModelImpl(
  private val project: Project,
  override val scope: CoroutineScope,
  targets: Flow<AgentPromptOwnedContextTarget?>,
  override val placement: AgentPromptNotesSuggestionPlacement,
  private val claims: AgentNewSessionNoteClaimState = AgentNewSessionNoteClaimState.getInstance(),
  private val notesApi: suspend () -> AgentSessionNotesApi = { AgentSessionNotesApi.getInstance() },
  private val codeNotes: () -> AgentSessionsCodeNotesService = { project.service<AgentSessionsCodeNotesService>() },
) : CodeNotesSuggestionViewModel {

  override val kind: CodeNoteSuggestionKind get() = CodeNoteSuggestionKind.UNATTACHED

  // Snapshot for one target. For a draft, `files` can be narrower than `unattached.files` because
  // notes already claimed for that draft are filtered out, so counts and ids must come from
  // `files`.
  class Current(
    val target: AgentPromptOwnedContextTarget,
    val unattached: AgentSessionUnattachedNotesDto,
    val files: List<AgentSessionNotedFile>,
  )

  /** A dismissed suggestion: it stays hidden for [target] while every shown note is among [noteIds]. */
  private data class Dismissal(
    val target: AgentPromptOwnedContextTarget,
    val noteIds: Set<CodeNoteId>,
  ) {
    /**
     * A new note brings the suggestion back. For example, if {a, b} were dismissed, showing [a]
     * stays hidden, while showing [a, c] is visible again. An empty `shown` list would be hidden,
     * but `state` already hides empty lists first.
     */
    fun hides(target: AgentPromptOwnedContextTarget, shown: List<CodeNoteId>): Boolean =
      target == this.target && noteIds.containsAll(shown)
  }

  // `flatMapLatest` cancels the previous target's feed as soon as the target changes. `Eagerly`
  // starts collecting at construction, so `current.value` can be read by the actions before any UI
  // subscribes to `state`.
  @OptIn(ExperimentalCoroutinesApi::class)
  private val current: StateFlow<Current?> = targets
    .flatMapLatest(::unattachedOf)
    .stateIn(scope, SharingStarted.Eagerly, null)

  // Only the latest dismissal is kept. Dismissing on another target replaces it, so the first
  // target's suggestion can show again.
  private val dismissal = MutableStateFlow<Dismissal?>(null)

  override val state: StateFlow<AgentPromptNotesSuggestionViewState> =
    combineState(current, dismissal) { current, dismissal ->
      val noteIds = current?.files?.let { noteIds(it) } ?: emptyList()
      // A dismissal made for a different target never hides the current one.
      if (current != null && noteIds.isNotEmpty() && dismissal?.hides(current.target, noteIds) != true) {
        AgentPromptNotesSuggestionViewState(
          visible = true,
          icon = AllIcons.General.Balloon,
          message = when (placement) {
            // The number shown is the count of note ids, not the count of files.
            AgentPromptNotesSuggestionPlacement.COMPOSER -> SessionNotesUiBundle.message("codeNotes.unattached.message", noteIds.size)
            AgentPromptNotesSuggestionPlacement.TERMINAL_BAR -> SessionNotesUiBundle.message("codeNotes.unattached.bar.message", noteIds.size)
          },
          tooltip = SessionNotesUiBundle.message("codeNotes.unattached.tooltip", current.unattached.workingCopyName),
          attachActionText = SessionNotesUiBundle.message("codeNotes.unattached.attachAll"),
          showListActionText = SessionNotesUiBundle.message("codeNotes.unattached.showList"),
          dismissActionText = SessionNotesUiBundle.message("codeNotes.unattached.dismiss"),
        )
      }
      else {
        HIDDEN
      }
    }

  // Read synchronously and ignores the dismissal, so this can be non-zero while `state` is hidden.
  override val noteCount: Int
    get() = current.value?.files?.let { noteIds(it) }?.size ?: 0

  // A context target without a note holder yields a constant null. A draft always watches its
  // project directory and re-emits whenever either the unattached notes or the draft's claims
  // change.
  private fun unattachedOf(target: AgentPromptOwnedContextTarget?): Flow<Current?> = when (target) {
    null -> flowOf(null)
    is AgentPromptContextTarget -> target.noteHolder()?.let { holder ->
      unattachedFlow(holder).map { unattached ->
        unattached?.let { Current(target, it, it.files) }
      }
    } ?: flowOf(null)
    is AgentPromptDraftContextTarget ->
      combine(
        unattachedFlow(AgentSessionNoteHolder.Directory(target.projectDirectory)),
        claims.claimed(target),
      ) { unattached, claimed ->
        unattached?.let {
          // The DTO is kept whole so the tooltip can still name the working copy; only the file
          // list loses claimed notes.
          Current(
            target, it,
            files = it.files.notesWhere { note -> note.id !in claimed },
          )
        }
      }
  }

  // Collection of the RPC feed is wrapped by `whileShown`, keyed on the session notes optional
  // feature.
  private fun unattachedFlow(holder: AgentSessionNoteHolder): Flow<AgentSessionUnattachedNotesDto?> =
    airOptionalFeatures()
      .whileShown(AirOptionalFeature.SESSION_NOTES, null) {
        // `channelFlow` provides `send`, so the collector running inside `durable` can forward
        // each DTO from that nested block.
        channelFlow {
          durable {
            notesApi().unattachedNotesFlow(
              AgentSessionWorkingCopyRequest(project.projectId(), holder)
            ).collect { send(it) }
          }
        }
      }

  override fun attachAll() {
    val current = current.value ?: return
    scope.launch {
      // For a draft, nothing is moved on the server. The currently shown note ids are recorded as
      // claims, which removes them from this draft's `files` on the next emission.
      when (val target = current.target) {
        is AgentPromptContextTarget -> {
          // A context target with no note holder ends the attach silently.
          val holder = target.noteHolder() ?: return@launch
          val request = AgentSessionNotesRequest(
            project.projectId(), holder, CodeNoteSessionChangeSource.SUGGESTION_ATTACH_ALL
          )
          val allMoved = notesApi().attachUnattachedNotes(request)
          // A partial move is only logged. The view itself updates through the unattached notes
          // feed, not through this result.
          if (!allMoved) {
            LOG.warn("Not every unattached note went to the session '${target.threadId}'")
          }
        }
        is AgentPromptDraftContextTarget -> claims.claim(target, noteIds(current.files))
      }
    }
  }

  override fun showList() {
    val current = current.value ?: return
    val workingCopyPath = WorkingCopyNotes.path(current.unattached.parent)
    // No tree navigation is attempted without a path; the warning is the only effect.
    if (workingCopyPath == null) {
      LOG.warn("The unattached notes of '${current.unattached.workingCopyName}' name no working copy, so the Agent Sessions tree cannot show them")
      return
    }
    codeNotes().showGroupInTree(workingCopyPath, AgentSessionsCodeNoteGroup.UNATTACHED)
  }

  override fun dismiss() {
    val current = current.value ?: return
    // Records exactly the ids shown now, after claim filtering for drafts, so later notes outside
    // this set reopen the suggestion.
    dismissal.value = Dismissal(current.target, noteIds(current.files).toSet())
  }

  // A single shared hidden state, returned whenever there is nothing to show.
  private companion object {
    /** The state when no suggestion is shown. */
    val HIDDEN: AgentPromptNotesSuggestionViewState = AgentPromptNotesSuggestionViewState(visible = false)
  }
}
