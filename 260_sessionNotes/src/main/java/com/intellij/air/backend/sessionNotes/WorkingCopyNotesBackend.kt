/*
 * Turns the code notes of working-copy targets into view DTOs for the frontend, and runs assign,
 * deliver, release, remove, edit and navigation actions on them. notesFlow picks targets from the
 * current-project-only setting and the attached project paths. It then observes one notes query
 * per target and rebuilds the whole view whenever any of those snapshots changes. Each action
 * reads a one-shot snapshot through snapshotOf, keeps only the notes that qualify, and passes them
 * to the recipient writer, the removal service or the edit service. Removals and edits then record
 * undo and redo steps in the shared undo history.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.api.AGENT_SESSION_THREAD_DISPLAY_COMPARATOR
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.runtime.service.AgentAttachedProjectService
import com.intellij.air.backend.session.runtime.service.AgentThreadsNotificationService
import com.intellij.air.backend.session.runtime.service.AgentThreadsUndoService
import com.intellij.air.backend.session.runtime.service.resolveOpenProjectIdentityPath
import com.intellij.air.backend.settings.api.AgentSessionPlacementState
import com.intellij.air.codeNotes.api.CodeNoteActionKind
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.CodeNotePlace
import com.intellij.air.codeNotes.api.anchor.PlacedAnchor
import com.intellij.air.codeNotes.api.anchor.QuotedCodeAnchor
import com.intellij.air.codeNotes.api.anchor.RevisionCodeAnchor
import com.intellij.air.codeNotes.api.anchor.findCodeAnchorMatch
import com.intellij.air.codeNotes.api.anchorFile
import com.intellij.air.codeNotes.api.anchorFileText
import com.intellij.air.codeNotes.api.isSent
import com.intellij.air.codeNotes.api.isUnattached
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.data.backend.api.CodeNoteEditResult
import com.intellij.air.codeNotes.data.backend.api.CodeNoteEditService
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNoteRemovalService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.toAirEditorFile
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.localSessionId
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteDto
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteNavigationDto
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteRecipientDto
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteStateDto
import com.intellij.air.shared.sessionNotes.WorkingCopyNotedFileDto
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesDto
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesViewDto
import com.intellij.ide.ui.icons.rpcId
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Бэкенд вкладки заметок рабочих копий: строит DTO заметок для фронта и выполняет над заметками
 * действия (назначение, доставка, снятие, удаление, правка, навигация).
 */
class WorkingCopyNotesBackend(
  private val project: Project,
  private val notes: CodeNotesFacade,
  private val parents: CodeNoteParentsService,
  private val workingCopies: WorkingCopyNoteCatalog,
  private val sessions: AgentSessionNoteCatalog,
  private val currentProjectOnly: Flow<Boolean>,
  private val attachedPaths: Flow<List<String>>,
  private val removals: CodeNoteRemovalService,
  private val edits: CodeNoteEditService,
  private val undoHistory: AgentThreadsUndoService,
  private val notifications: AgentThreadsNotificationService,
  private val agentIcons: AgentSessionIconService,
  telemetry: CodeNoteSessionsTelemetry = CodeNoteSessionsTelemetry.DEFAULT,
) {
  /**
   * One writer serves attachNotes, deliverNotes, detachNotes and releaseNotesOfDeletedSession;
   * telemetry is used only to build it and is not kept as a field.
   */
  private val recipients = CodeNoteRecipientWriter(notes, telemetry)

  /**
   * Wires the project and application services. distinctUntilChanged on sameProjectOnly means the
   * target list is rebuilt only when the flag actually flips, not on every settings update.
   */
  constructor(project: Project) : this(
    project,
    CodeNotesFacade.getInstance(project),
    CodeNoteParentsService.getInstance(project),
    WorkingCopyNoteCatalog.getInstance(),
    AgentSessionNoteCatalog.getInstance(),
    currentProjectOnly = service<AgentSessionPlacementState>().settings
      .map { settings -> settings.sameProjectOnly }
      .distinctUntilChanged(),
    attachedPaths = project.service<AgentAttachedProjectService>().attachedProjectUpdates
      .map { updates -> updates.attachedPaths },
    removals = CodeNoteRemovalService.getInstance(project),
    edits = CodeNoteEditService.getInstance(project),
    undoHistory = service(),
    notifications = service(),
    agentIcons = AgentSessionIconServiceImpl(),
  )

  /**
   * flatMapLatest cancels the previous per-target observation whenever the target list changes.
   * combine emits only after every target flow has emitted once, and snapshots[index] lines up
   * with targets[index] because combine keeps the list order. The empty case emits an explicit
   * empty view, because combine over no flows would emit nothing. The final distinctUntilChanged
   * drops views that compare equal.
   */
  fun notesFlow(): Flow<WorkingCopyNotesViewDto> =
    scopeTargetsFlow()
      .flatMapLatest { targets ->
        if (targets.isEmpty()) flowOf(WorkingCopyNotesViewDto(emptyList()))
        else combine(targets.map { target -> notes.observe(CodeNotesQuery.ByParents(setOf(target.parent))) }) { snapshots ->
          WorkingCopyNotesViewDto(targets.mapIndexed { index, target -> workingCopyDto(target, snapshots[index]) })
        }
      }
      .distinctUntilChanged()

  /**
   * Цели, заметки которых показывает вкладка: при включённом «только текущий проект» — лишь
   * текущий проект, иначе ещё и присоединённые проекты.
   */
  private fun scopeTargetsFlow(): Flow<List<WorkingCopyNoteTarget>> {
    // Resolved once when the flow is built, not on each emission. If it is null, current-only mode
    // yields an empty target list.
    val identityPath = resolveOpenProjectIdentityPath(project)
    // In the attached mode, the current path goes first, every path is normalized, and duplicates
    // are removed after normalization. For example, identity "/a" with attached ["/a", "/b"] gives
    // targets for /a and /b only, and only if the catalog knows them.
    return currentProjectOnly.flatMapLatest { currentOnly ->
      if (currentOnly) flowOf(listOfNotNull(identityPath?.let { path -> workingCopies.targetOfPath(path) }))
      else attachedPaths.map { paths ->
        (listOfNotNull(identityPath) + paths)
          .mapNotNull { path -> normalizeAgentThreadProjectPath(path) }
          .distinct()
          .mapNotNull { path -> workingCopies.targetOfPath(path) }
      }
    }
  }

  private fun workingCopyDto(target: WorkingCopyNoteTarget, snapshot: CodeNotesSnapshot): WorkingCopyNotesDto {
    // Во вкладку попадают только неотправленные заметки этой цели, сгруппированные по месту в коде;
    // заметки без места пропускаются.
    val byFile = LinkedHashMap<CodeNotePlace, MutableList<OwnedFinding>>()
    // Sorting by path before grouping fills the LinkedHashMap in path order, so files appear
    // sorted by path. Kotlin's sortedBy puts null paths first, and the loop below then skips those
    // notes.
    val pending = snapshot.findings
      .filter { owned -> owned.parent == target.parent && !owned.finding.isSent }
      .sortedBy { owned -> owned.notedPlace()?.path }
    for (owned in pending) {
      val place = owned.notedPlace() ?: continue
      byFile.getOrPut(place) { ArrayList() }.add(owned)
    }
    // The policy is read once per target, and each note's canEdit comes from asking it about EDIT
    // for that note.
    val policy = parents.getPolicy(target.parent)
    // Within a file, notes are ordered by timestamp, and id breaks ties between notes with the
    // same timestamp.
    val files = byFile.map { (place, owned) ->
      WorkingCopyNotedFileDto(
        place.path,
        owned.sortedWith(compareBy({ found -> found.finding.timestamp }, { found -> found.finding.id })).map { found ->
          found.finding.toDto(policy.isAllowed(target.parent, CodeNoteActionKind.EDIT, found.finding))
        },
      )
    }
    return WorkingCopyNotesDto(target.parent, target.root, target.name, files)
  }

  private fun Finding.toDto(canEdit: Boolean): WorkingCopyNoteDto {
    // Only quoted code anchors carry a line range; any other anchor gives null start and end
    // lines.
    val code = anchor as? QuotedCodeAnchor
    return WorkingCopyNoteDto(id, text, timestamp, code?.startLine, code?.endLine, stateDto(), canEdit)
  }

  // Свободная заметка или назначенная адресату: для назначенной подставляются имя и иконка агента
  // сессии, если сессия известна.
  private fun Finding.stateDto(): WorkingCopyNoteStateDto {
    val id = recipient ?: return WorkingCopyNoteStateDto.Unattached
    // If the session is unknown, the state is still Attached with the recipient id, but the title
    // and icon are null.
    val session = sessions.target(project, WorkingCopyNotes.sessionParent(id))
    val icon = session?.thread?.let { thread -> agentIcons.iconOf(thread.agentId)?.rpcId() }
    return WorkingCopyNoteStateDto.Attached(id, session?.title, icon)
  }

  /**
   * Неархивные сессии проекта цели, которым можно назначить заметки, в порядке отображения.
   */
  suspend fun recipients(parent: CodeNoteParentRef): List<WorkingCopyNoteRecipientDto> {
    // An unknown parent gives an empty list without querying sessions. first() suspends until the
    // sessions flow has a value and takes only that one.
    val target = workingCopies.target(parent) ?: return emptyList()
    return sessions.targetsFlow(target.root).first()
      .mapNotNull { session -> session.thread?.takeUnless(AgentThread::archived)?.let { thread -> thread to session } }
      .sortedWith(compareBy(AGENT_SESSION_THREAD_DISPLAY_COMPARATOR) { (thread) -> thread })
      .map { (thread, session) ->
        WorkingCopyNoteRecipientDto(session.recipient, session.title, agentIcons.iconOf(thread.agentId).rpcId())
      }
  }

  /**
   * Назначает свободные заметки адресату [recipient].
   *
   * @return true, если назначены все выбранные заметки
   */
  suspend fun attachNotes(parent: CodeNoteParentRef, noteIds: List<CodeNoteId>, recipient: CodeNoteRecipient, source: CodeNoteAttachSource = CodeNoteAttachSource.TREE_ATTACH): Boolean {
    // The result is true only when every requested id qualified and the writer applied all of
    // them. For example, with 3 ids where 1 is already attached, the other 2 are still attached
    // but the call returns false.
    val selection = selectNotes(parent, noteIds) { it.isUnattached }
    val applied = recipients.attach(source, recipient, selection.notes, "Giving to $recipient")
    return selection.complete && applied.size == selection.notes.size
  }

  /**
   * Назначает свободные заметки адресату [recipient] и доставляет их ему.
   *
   * @return true, если доставлены все выбранные заметки
   */
  suspend fun deliverNotes(parent: CodeNoteParentRef, noteIds: List<CodeNoteId>, recipient: CodeNoteRecipient, source: CodeNoteAttachSource = CodeNoteAttachSource.NEW_SESSION_LAUNCH): Boolean {
    // Same rule as attachNotes: unqualified ids make the result false even though the qualifying
    // notes are still delivered.
    val selection = selectNotes(parent, noteIds) { it.isUnattached }
    val applied = recipients.deliver(source, recipient, selection.notes, "Delivering to $recipient")
    return selection.complete && applied.size == selection.notes.size
  }

  /**
   * Снимает назначение с назначенных, но ещё не отправленных заметок.
   *
   * @return true, если сняты все выбранные заметки
   */
  suspend fun detachNotes(parent: CodeNoteParentRef, noteIds: List<CodeNoteId>): Boolean {
    // Only notes that are assigned and not yet sent qualify. Free notes and sent notes make the
    // selection incomplete.
    val selection = selectNotes(parent, noteIds) { owned -> owned.recipient != null && !owned.isSent }
    val detached = recipients.detach(CodeNoteDetachSource.TREE_DETACH, selection.notes, "Releasing")
    return selection.complete && detached.size == selection.notes.size
  }

  /**
   * Снимает назначение с неотправленных заметок удалённой сессии во всех родителях рабочей копии её
   * проекта.
   *
   * @return false, если путь проекта не определён или сняты не все заметки
   */
  suspend fun releaseNotesOfDeletedSession(pathKey: SessionLogPathKey, sessionId: SessionId): Boolean {
    // If the path cannot be normalized, no notes are touched and the call returns false.
    val projectPath = normalizeAgentThreadProjectPath(pathKey.projectPath) ?: return false
    // The recipient id is rebuilt from the normalized project path and the local session id, so it
    // can be matched against the recipients stored on notes.
    val recipientId = WorkingCopyNotes.recipient(LocalSessionIdentity(projectPath, sessionId.localSessionId))
    // The project may map to a catalog target, an unlisted working copy, or both. distinct() keeps
    // one parent from being processed twice.
    val parents = listOfNotNull(
      workingCopies.targetOfPath(projectPath),
      unlistedWorkingCopy(projectPath),
    ).map(WorkingCopyNoteTarget::parent).distinct()
    var complete = true
    for (parent in parents) {
      // A missing snapshot is treated as holding no notes, so that parent leaves the result true.
      val held = snapshotOf(parent)?.findings.orEmpty()
        .filter { owned -> owned.parent == parent && owned.finding.recipient == recipientId && !owned.finding.isSent }
      if (held.isNotEmpty()) {
        LOG.info("Releasing ${held.size} note(s) of ${parent.parentId} that the deleted session $sessionId held")
        val detached = recipients.detach(CodeNoteDetachSource.SESSION_DELETED, held, "Releasing after the deletion of the session")
        // A shortfall in one parent makes the result false, but the loop still goes on to release
        // notes in the remaining parents.
        complete = complete && detached.size == held.size
      }
    }
    return complete
  }

  /**
   * Удаляет заметки и записывает шаг отмены.
   *
   * @return true, если ни в одном удалении не отказано
   */
  suspend fun removeNotes(pointers: List<FindingPointer>): Boolean {
    // The outcome separates the notes that were removed from the removals that were refused.
    val outcome = removals.remove(pointers)
    val count = outcome.removal.notes.size
    if (count > 0) {
      // The step keeps the removal record, so undo restores exactly those notes and redo removes
      // them again. The count feeds both labels.
      val step = CodeNotesRemovalStep(removals, outcome.removal)
      val undoLabel = SessionNotesBundle.message("codeNotes.tree.undo.remove", count)
      val redoLabel = SessionNotesBundle.message("codeNotes.tree.redo.remove", count)
      val edit = undoHistory.record(undoLabel, AgentThreadsUndoService.RedoableOperation(redoLabel) { step.remove() }) { step.restore() }
      // Уведомление с отменой показывается только при удалении нескольких заметок.
      if (count > 1) notifications.notifyCodeNotesRemoved(count, edit, project.projectId())
    }
    // Returns true when nothing was removed and nothing was refused. If some removals were
    // refused, the result is false, yet the notes that were removed still get an undo step.
    return outcome.refused.isEmpty()
  }

  /**
   * Меняет текст заметки и записывает шаг отмены.
   *
   * @return false, если правка отклонена
   */
  suspend fun editNote(parent: CodeNoteParentRef, noteId: CodeNoteId, text: String): Boolean =
    when (val outcome = edits.edit(FindingPointer(parent, noteId), text)) {
      is CodeNoteEditResult.Applied -> {
        // The applied edit carries the text before and after the change.
        val edit = outcome.edit
        // Правка без изменений в историю отмены не пишется.
        if (edit.before != edit.after) {
          val step = CodeNotesEditStep(edits, edit)
          undoHistory.record(
            SessionNotesBundle.message("codeNotes.tree.undo.edit"),
            AgentThreadsUndoService.RedoableOperation(SessionNotesBundle.message("codeNotes.tree.redo.edit")) { step.redo() },
          ) { step.undo() }
        }
        // A no-op edit still counts as success.
        true
      }
      is CodeNoteEditResult.Refused -> false
    }

  /**
   * Выбирает заметки родителя по ключам; выбор неполон, если какой-то заметки нет или она не
   * подходит под [qualify].
   */
  private suspend fun selectNotes(
    parent: CodeNoteParentRef,
    noteIds: List<CodeNoteId>,
    qualify: (Finding) -> Boolean,
  ): NotesSelection {
    // Without a snapshot, the selection is incomplete and empty, so callers hand an empty list to
    // the writer and return false.
    val snapshot = snapshotOf(parent) ?: return NotesSelection(complete = false, notes = emptyList())
    // Only this parent's notes are indexed; if ids repeat, associateBy keeps the last one.
    val byId = snapshot.findings.filter { it.parent == parent }.associateBy { it.finding.id }
    var complete = true
    // A repeated id in noteIds puts the same note into the selection twice.
    val notes = noteIds.mapNotNull { id ->
      val found = byId[id]
      when {
        found != null && qualify(found.finding) -> found
        else -> {
          LOG.debug { "The note '$id' of ${parent.parentId} is not in the state the change needs" }
          // Clearing complete does not stop the loop, so the remaining qualifying notes are still
          // selected.
          complete = false
          null
        }
      }
    }
    return NotesSelection(complete, notes)
  }

  /**
   * Файл заметки и, если её якорь удаётся найти в тексте, строка для перехода.
   *
   * @return null, если нет цели, снимка, заметки, размещённого якоря или файла
   */
  suspend fun navigation(parent: CodeNoteParentRef, noteId: CodeNoteId): WorkingCopyNoteNavigationDto? {
    val target = workingCopies.target(parent) ?: return null
    val owned = snapshotOf(parent)?.findings?.firstOrNull { it.parent == parent && it.finding.id == noteId } ?: return null
    // Only a placed anchor can point to a file; any other anchor means there is nowhere to
    // navigate.
    val anchor = owned.finding.anchor as? PlacedAnchor ?: return null
    val file = anchorFile(target.root, anchor) ?: return null
    val fileId = file.toAirEditorFile()?.rpcId() ?: return null
    // Placed anchors that are not quoted code open the file without a line.
    val codeAnchor = anchor as? QuotedCodeAnchor ?: return WorkingCopyNoteNavigationDto(fileId, null)
    // If the file text cannot be read, the file still opens, just without a line.
    val text = file.anchorFileText() ?: return WorkingCopyNoteNavigationDto(fileId, null)
    val match = findCodeAnchorMatch(text, codeAnchor)
    // The quote counts as placed only when the match holds the quoted code and is unique.
    val placedByQuote = match.quality.holdsQuotedCode && !match.ambiguous
    // Якорь ревизии без однозначно найденной цитаты строку не даёт.
    if (codeAnchor is RevisionCodeAnchor && !placedByQuote) return WorkingCopyNoteNavigationDto(fileId, null)
    // For quoted anchors that are not revision anchors, the match's start line is used even when
    // the match is weak or ambiguous.
    return WorkingCopyNoteNavigationDto(fileId, text.locationForOffsets(match.startOffset, match.endOffset).startLine)
  }

  /**
   * Первый снимок заметок родителя; null, если репозиторий не ответил.
   */
  private suspend fun snapshotOf(parent: CodeNoteParentRef): CodeNotesSnapshot? {
    // firstOrNull takes the first emission and stops observing. It returns null only when the flow
    // completes without emitting.
    val snapshot = notes.observe(CodeNotesQuery.ByParents(setOf(parent))).firstOrNull()
    if (snapshot == null) LOG.warn("No repository answers about ${parent.parentId}, so its notes cannot be read")
    return snapshot
  }

  /**
   * complete is false if any requested id was missing or did not qualify; notes holds the ones
   * that passed, in request order.
   */
  private class NotesSelection(val complete: Boolean, val notes: List<OwnedFinding>)
}
