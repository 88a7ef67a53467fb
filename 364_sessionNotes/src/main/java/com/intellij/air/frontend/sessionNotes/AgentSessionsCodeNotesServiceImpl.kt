package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteRevealService
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteTreeAction
import com.intellij.air.codeNotes.ui.frontend.api.CodeNotesFusCollector
import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.frontend.core.airOptionalFeatures
import com.intellij.air.frontend.core.whileShown
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.AgentNewSessionLauncher
import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.session.ui.AgentSessionTreeSelectionService
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentSessionCodeReviewNoteId
import com.intellij.air.shared.sessionNotes.CodeNoteSessionChangeSource
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesApi
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesAttachRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesIdsRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesParentRequest
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.ide.ui.icons.icon
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.project.projectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

private val LOG = logger<AgentSessionsCodeNotesServiceImpl>()

internal class AgentSessionsCodeNotesServiceImpl(
  private val project: Project,
  private val scope: CoroutineScope,
  private val codeReview: () -> AgentSessionCodeReviewService?,
  private val hunksAndNotesEnabled: () -> Boolean,
  private val notesApi: suspend () -> WorkingCopyNotesApi,
  private val launcher: () -> AgentNewSessionLauncher = { service<AgentNewSessionLauncher>() },
  private val picker: () -> AgentSessionPickerStateService = { AgentSessionPickerStateService.getInstance(project) },
  private val claims: AgentNewSessionNoteClaimState = AgentNewSessionNoteClaimState.getInstance(),
) : AgentSessionsCodeNotesService {
  constructor(project: Project, scope: CoroutineScope) : this(
    project = project,
    scope = scope,
    codeReview = { project.serviceOrNull<AgentSessionCodeReviewService>() },
    hunksAndNotesEnabled = { AgentSessionsCodeNotesServiceImplHunks.enabled() },
    notesApi = { WorkingCopyNotesApi.getInstance() },
  )

  override val workingCopies: StateFlow<List<AgentSessionsCodeNotesWorkingCopy>> =
    whileShown(airOptionalFeatures(), AirOptionalFeature.SESSION_NOTES, emptyList()) {
      // The listener runs inside this channelFlow's scope, so it stops when collection of the flow
      // stops. launchIn does not suspend, so the initial fetch below starts right away. A change
      // signal with false sends nothing.
      channelFlow {
        val projectId = project.projectId()

        notesApi().changeListenerFlow(projectId)
          .onEach { updatesNeeded ->
            if (updatesNeeded) send(notesApi().workingCopies(projectId))
          }
          .launchIn(this)

        // Initial fetch
        send(notesApi().workingCopies(projectId))
      }.map {
        workingCopiesMap(it)
      }
    }.stateIn(scope, SharingStarted.Eagerly, emptyList())

  // the Attach to New Session action enables from the same state the launcher would open the draft with
  override val newSessionAvailable: StateFlow<Boolean> by lazy {
    picker().state.mapState { state -> state.quickStartProfile != null }
  }

  // Opens the note in the review while this session's review shows it as pending; otherwise navigates
  // to it outside the review
  override fun goTo(note: AgentSessionsCodeNoteRef, gesture: AirOpenGesture?) {
    // A note whose working copy has no parent ref does nothing beyond the warning parent() logs.
    val parent = parent(note) ?: return
    val review = codeReview()
    if (review != null && isInReview(note, review)) {
      review.openNote(AgentSessionCodeReviewNoteId(parent.parentId, note.id))
    }
    else {
      scope.launch {
        goToNote(parent, note, gesture)
      }
    }
  }

  override fun scrollToNote(note: AgentSessionsCodeNoteRef, diffFile: VirtualFile) {
    val parent = parent(note) ?: return
    CodeNoteRevealService.getInstance()?.scrollToNote(project, diffFile, FindingPointer(parent, note.id))
  }

  // The review shows the note only while the loaded review is of the session the grouping addresses
  private fun isInReview(note: AgentSessionsCodeNoteRef, review: AgentSessionCodeReviewService): Boolean {
    val session = review.review.value?.session ?: return false
    val localId = session.localSessionIdentity ?: return false
    // Matched by ref equality within the working copy's entry. A note not yet in the latest
    // snapshot counts as not in the review.
    val shown = workingCopies.value.find { it.workingCopy == note.workingCopy }?.notes?.find { it.ref == note }
    return shown?.group(localId) == AgentSessionsCodeNoteGroup.PENDING
  }

  override fun showInTree(note: AgentSessionsCodeNoteRef) {
    selectInTree("the note '${note.id}' of ${note.workingCopy}") { it.showNoteInTree(note) }
  }

  override fun showGroupInTree(workingCopy: String, group: AgentSessionsCodeNoteGroup) {
    selectInTree("the group ${group.key} of $workingCopy") { it.showGroupInTreeSelection(workingCopy, group) }
  }

  /**
   * Reveals the Agent Sessions tree entry [select] finds for the selection, after turning the Code Notes
   * layer on when hunks and notes are enabled.
   */
  private fun selectInTree(what: String, select: suspend (AgentSessionTreeSelectionService) -> Boolean) {
    val selection = project.serviceOrNull<AgentSessionTreeSelectionService>()
    if (selection == null) {
      LOG.warn("No Agent Sessions tree shows $what")
      return
    }
    // The tree shows the notes only while the Code Notes layer is on
    if (hunksAndNotesEnabled()) {
      // Set before the selection coroutine starts, so the layer is already on when select looks
      // for the entry.
      service<AirSessionNotesSettings>().codeNotesShown = true
    }
    scope.launch {
      if (!select(selection)) LOG.warn("The Agent Sessions tree does not show $what")
    }
  }

  override suspend fun recipients(workingCopy: String): List<AgentSessionsCodeNoteRecipient> {
    val parent = WorkingCopyNotes.parentRef(workingCopy) ?: return emptyList()
    return notesApi().recipients(WorkingCopyNotesParentRequest(project.projectId(), parent)).map {
      AgentSessionsCodeNoteRecipient(
        recipient = it.recipient,
        title = it.title,
        icon = it.iconId?.icon(),
      )
    }
  }

  // A failed move logs a warning rather than reporting to the user
  override fun attach(notes: Collection<AgentSessionsCodeNoteRef>, recipient: CodeNoteRecipient) {
    scope.launch {
      // One attach request per parent. A false result for one parent is only logged and the
      // remaining parents still run.
      byParent(notes).forEach { (parent, noteIds) ->
        val request = WorkingCopyNotesAttachRequest(
          projectId = project.projectId(),
          parent = parent,
          noteIds = noteIds,
          recipient = recipient,
          sessionChangeSource = CodeNoteSessionChangeSource.TREE_ATTACH,
        )
        val done = notesApi().attachNotes(request)
        if (!done) LOG.warn("Not every note of ${parent.parentId} went to $recipient")
      }
    }
  }

  /**
   * Opens a New Session draft for the notes whose working copy is [workingCopy]. Only one draft holds the
   * attached notes, so selected notes of other working copies stay unattached, with a warning about how
   * many. The notes are claimed for the draft before it opens.
   */
  override fun attachToNewSession(
    workspaceId: SessionWorkspaceId,
    workingCopy: String,
    notes: Collection<AgentSessionsCodeNoteRef>,
    entryPoint: AgentEntryPoint,
  ) {
    // Read once, so the profile and the agent id passed to the composer come from the same picker
    // snapshot.
    val pickerState = picker().state.value
    val profile = pickerState.quickStartProfile ?: run {
      LOG.warn("No agent can start a session, so no New Session draft opens for the notes of $workingCopy")
      return
    }
    // With two notes of "A", one of "B" and workingCopy "A", two notes are claimed and the warning
    // reports "1 notes".
    val (ofRow, ofOthers) = notes.partition { it.workingCopy == workingCopy }
    if (ofOthers.isNotEmpty()) {
      LOG.warn("${ofOthers.size} notes of other working copies than $workingCopy stay unattached, " +
               "because a New Session draft holds the notes of one working copy")
    }
    val draftId = AgentNewSessionDraftId.create()
    // The claim is made before the launcher opens the draft, under the id the composer state
    // carries.
    claims.claimForNewDraft(draftId, workingCopy, ofRow.map { it.id })
    launcher().launch(
      workspaceId = workspaceId,
      startDirectoryPath = workingCopy,
      profile = profile,
      parentProject = project,
      entryPoint = entryPoint,
      composerState = AgentNewSessionComposerState(
        agentId = pickerState.currentRow?.id,
        draftId = draftId,
      ),
    )
  }

  // Same warning-only error behavior as the move above
  override fun detach(notes: Collection<AgentSessionsCodeNoteRef>) {
    scope.launch {
      byParent(notes).forEach { (parent, noteIds) ->
        val done = notesApi().detachNotes(WorkingCopyNotesIdsRequest(project.projectId(), parent, noteIds))
        if (!done) LOG.warn("Not every note of ${parent.parentId} was released")
      }
    }
  }

  /**
   * Deletes the notes as one batch that reports one [CodeNoteTreeAction.DELETE] event with the note count.
   * A failed batch logs a warning rather than reports to the user.
   */
  override fun remove(notes: Collection<AgentSessionsCodeNoteRef>) {
    // Built before launching, so notes without a parent are dropped here. If none remain, nothing
    // runs and no DELETE event is reported.
    val pointers = byParent(notes).flatMap { (parent, noteIds) ->
      noteIds.map { FindingPointer(parent, it) }
    }
    if (pointers.isEmpty()) return
    scope.launch {
      // The count covers only notes that have a parent, not every note passed in.
      val done = reportTreeWrite(CodeNoteTreeAction.DELETE, noteCount = pointers.size) {
        removeDone(pointers)
      }
      if (!done) LOG.warn("Not every one of ${pointers.size} code notes was removed")
    }
  }

  /**
   * Rewrites a note's text. Reports [CodeNoteTreeAction.EDIT] through the same path as the deletion above.
   */
  override fun edit(note: AgentSessionsCodeNoteRef, text: String) {
    val parent = parent(note) ?: return
    scope.launch {
      val done = reportTreeWrite(CodeNoteTreeAction.EDIT) { editDone(parent, note, text) }
      if (!done) LOG.warn("The note '${note.id}' of ${parent.parentId} kept its text")
    }
  }

  /**
   * Runs a tree write and reports it only once [write] returns `true`, so a write that failed reports
   * nothing. [noteCount] adds the affected note count.
   */
  private suspend fun reportTreeWrite(action: CodeNoteTreeAction, noteCount: Int? = null, write: suspend () -> Boolean): Boolean {
    val done = write()
    // noteCount stays null for edits, so the EDIT event carries no count.
    if (done) CodeNotesFusCollector.logTreeAction(project, action, noteCount)
    return done
  }

  // A reference whose working copy is not a known working copy has no parent; callers skip such a note
  private fun parent(note: AgentSessionsCodeNoteRef): CodeNoteParentRef? =
    WorkingCopyNotes.parentRef(note.workingCopy) ?: run {
      LOG.warn("'${note.workingCopy}' is not a working copy, so the note '${note.id}' has no parent")
      null
    }

  // Notes without a parent are skipped. With notes a1, b1 and a2 of working copies A and B, the
  // result is {A: [a1, a2], B: [b1]}. groupBy keeps first-seen key order and the input order
  // within each list, and it keeps duplicate ids.
  private fun byParent(notes: Collection<AgentSessionsCodeNoteRef>): Map<CodeNoteParentRef, List<CodeNoteId>> =
    notes.mapNotNull { note ->
        val parent = parent(note) ?: return@mapNotNull null
        parent to note.id
      }
      .groupBy({ it.first }, { it.second })
}
