@file:OptIn(ExperimentalCoroutinesApi::class)

package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.runtime.service.AgentSourceProjectRouting
import com.intellij.air.backend.session.runtime.service.observeAndFindFile
import com.intellij.air.codeNotes.api.CodeNoteAnchorFragment
import com.intellij.air.codeNotes.api.CodeNoteFragmentMatch
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.isSent
import com.intellij.air.codeNotes.api.isUnattached
import com.intellij.air.codeNotes.api.matchAnchorFragment
import com.intellij.air.codeNotes.api.pointer
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.sessionNotes.AgentSessionLiveFileMatchDto
import com.intellij.air.shared.sessionNotes.AgentSessionLiveFileRefusal
import com.intellij.air.shared.sessionNotes.AgentSessionNote
import com.intellij.air.shared.sessionNotes.AgentSessionNoteDiff
import com.intellij.air.shared.sessionNotes.AgentSessionNoteHolder
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.air.shared.sessionNotes.AgentSessionNotes
import com.intellij.air.shared.sessionNotes.AgentSessionNotesDiffNavigation
import com.intellij.air.shared.sessionNotes.AgentSessionUnattachedNotesDto
import com.intellij.air.shared.sessionNotes.toLiveFragmentDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffView
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Brings the notes of one chat session together: it answers which notes the session holds,
 * attaches and detaches them, marks them sent and matches them in the live files.
 */
class AgentSessionNotesBackend internal constructor(
  private val notes: CodeNotesFacade,
  private val catalog: AgentSessionNoteCatalog,
  private val views: AgentSessionDiffViews,
  private val workingCopies: WorkingCopyNoteCatalog = WorkingCopyNoteCatalog.getInstance(),
  private val projectRouting: AgentSourceProjectRouting = AgentSourceProjectRouting.getInstance(),
  private val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
  private val identities: SessionIdentityRegistryService = SessionIdentityRegistryService.getInstance(),
  private val reviews: AgentSessionCodeReviewState,
  telemetry: CodeNoteSessionsTelemetry = CodeNoteSessionsTelemetry.DEFAULT,
) {
  private val recipients = CodeNoteRecipientWriter(notes, telemetry)

  /**
   * Everything not given here takes the application-wide defaults of the primary constructor.
   */
  constructor(project: Project) : this(
    notes = CodeNotesFacade.getInstance(project),
    catalog = AgentSessionNoteCatalog.getInstance(),
    views = ProjectAgentSessionDiffViews(project),
    reviews = AgentSessionCodeReviewState.getInstance(project),
  )

  /**
   * The unattached notes of [holder], watched. `null` while the holder has no working copy
   * or its notes cannot be read.
   */
  fun unattachedNotesFlow(holder: AgentSessionNoteHolder): Flow<AgentSessionUnattachedNotesDto?> {
    val scopes = when (holder) {
      is AgentSessionNoteHolder.Directory -> {
        // A holder directory that does not normalize yields a single null and never updates.
        val directory = normalizeAgentThreadProjectPath(holder.projectDirectory) ?: return flowOf(null)
        workingCopies.targetOfPathFlow(directory).map { workingCopy ->
          workingCopy?.let { UnattachedScope(it, directory) }
        }
      }
      is AgentSessionNoteHolder.Session -> sessionTargetFlow(holder).map { target ->
        target?.workingCopy?.let { UnattachedScope(it, target.directory) }
      }
    }
    // UnattachedScope is a data class, so equal scopes are dropped here and notes.observe is not
    // subscribed again. The last distinctUntilChanged suppresses equal DTOs.
    return scopes
      .distinctUntilChanged()
      .flatMapLatest { scope ->
        if (scope == null) flowOf(null)
        else notes.observe(CodeNotesQuery.ByParents(setOf(scope.workingCopy.parent))).map { snapshot ->
          snapshot?.let {
            AgentSessionUnattachedNotesDto(unattachedNotesByFile(it, scope.workingCopy, scope.directory).toNotedFiles())
          }
        }
      }
      .distinctUntilChanged()
  }

  /**
   * The file holding the notes [pointers] name, all of one parent. `null` if there are no
   * pointers, the notes cannot be read or none of them has a place.
   */
  suspend fun notesByPointers(pointers: List<FindingPointer>): AgentSessionNotedFile? {
    // The first pointer fixes the parent. Pointers to other parents are read but then filtered out
    // below.
    val first = pointers.firstOrNull() ?: return null
    // firstOrNull is null when the observation ends without a snapshot.
    val snapshot = notes.observe(CodeNotesQuery.ByPointers(pointers.toSet())).firstOrNull()
                   ?: return null
    val byFile = snapshot.findings
      .filter { it.parent == first.parent }
      .mapNotNull { owned -> notedPlace(owned)?.let { NotedFile(first.parent, it) to owned } }
      .groupBy({ it.first }, { it.second })
    // The file holding the first pointer wins, otherwise any file of the parent
    val file = byFile.entries.firstOrNull { (_, owned) -> owned.any { it.finding.id == first.findingId } }?.key
               ?: byFile.keys.firstOrNull()
               ?: return null
    // The map has exactly one entry, so toNotedFiles yields one file and single() cannot fail.
    return mapOf(file to byFile.getValue(file)).toNotedFiles().single()
  }

  /**
   * Gives the session [session] the notes nobody holds, through [source]. Returns whether all
   * of them were given.
   */
  suspend fun attachUnattachedNotes(
    session: AgentSessionNoteHolder.Session,
    source: CodeNoteAttachSource = CodeNoteAttachSource.SUGGESTION_ATTACH_ALL,
  ): Boolean {
    val target = sessionTargetFlow(session).first() ?: run {
      LOG.debug { "No session of '${session.workspaceId.value}' holds thread '${session.threadId}', so it takes no notes" }
      return false
    }
    // A null working copy means the session directory is not a path, so there is no parent to read
    // unattached notes from.
    val workingCopy = target.workingCopy ?: run {
      LOG.warn("The session ${target.localIdentity} runs in '${target.directory}', which is not a path, so it has no unattached notes to take")
      return false
    }
    val snapshot = snapshotOf(setOf(workingCopy.parent)) ?: return false
    val unattached = unattachedNotesByFile(snapshot, workingCopy, target.directory).values.flatten()
    val given = recipients.attach(source, target.recipient, unattached, "Giving to ${target.localIdentity}")
    // If there are no unattached notes, 0 == 0 and the call reports success.
    return given.size == unattached.size
  }

  /**
   * The notes [session] holds, by file. Empty while the session is under review.
   */
  suspend fun notedFiles(session: AgentSessionNoteHolder.Session): List<AgentSessionNotedFile> {
    val target = sessionTargetFlow(session).first() ?: run {
      LOG.debug { "No session of '${session.workspaceId.value}' holds thread '${session.threadId}', so it holds no notes either" }
      return emptyList()
    }

    // A session under review shows no notes, matching notedFilesFlow.
    if (reviews.review.value?.session?.localSessionIdentity == target.localIdentity) return emptyList()
    val parents = heldParentsOf(target, workingCopies.targets())
    if (parents.isEmpty()) return emptyList()

    val snapshot = snapshotOf(parents) ?: return emptyList()
    return attachedNotesByFile(snapshot, target).toNotedFiles()
  }

  /**
   * The notes [session] holds, watched; empty while the session is under review.
   */
  fun notedFilesFlow(session: AgentSessionNoteHolder.Session): Flow<List<AgentSessionNotedFile>> {
    val reviewed = reviews.review.map { it?.session?.localSessionIdentity }.distinctUntilChanged()
    // flatMapLatest rather than map, so a newer held value cancels a toNotedFiles computation
    // still running for the older one. While the session is under review, held is null and an
    // empty list is emitted.
    return combine(heldNotesFlow(sessionTargetFlow(session)), reviewed) { held, reviewedIdentity ->
      held?.takeIf { it.target.localIdentity != reviewedIdentity }
    }
      .distinctUntilChanged()
      .flatMapLatest { held ->
        flowOf(held?.files?.toNotedFiles() ?: emptyList())
      }
      .distinctUntilChanged()
  }

  /** The notes the session of [sessionKey] holds, watched. */
  fun heldNotesFlow(sessionKey: AgentSessionChangedFilesKey): Flow<HeldNotes?> = heldNotesFlow(
    catalog.targetFlow(sessionKey.workspaceId, AgentSessionNotes.parentRef(sessionKey.localSessionIdentity)),
  )

  private fun heldNotesFlow(targets: Flow<AgentSessionNoteTarget?>): Flow<HeldNotes?> {
    // combine waits until both the target and the roster have emitted once, so nothing is produced
    // before then.
    val held = combine(targets, workingCopies.targetsFlow()) { target, roster ->
      target?.let { HeldParents(it, heldParentsOf(it, roster)) }
    }
    return held
      .distinctUntilChanged()
      .flatMapLatest { scope ->
        if (scope == null) flowOf(null)
        else notes.observe(CodeNotesQuery.ByParents(scope.parents)).map { snapshot ->
          snapshot?.let { HeldNotes(scope.target, attachedNotesByFile(it, scope.target)) }
        }
      }
      .distinctUntilChanged()
  }

  /** The parents the session holds: its own working copy and every listed working copy. */
  private fun heldParentsOf(target: AgentSessionNoteTarget, roster: List<WorkingCopyNoteTarget>): Set<CodeNoteParentRef> =
    LinkedHashSet<CodeNoteParentRef>().also { parents ->
      target.workingCopyParent?.let(parents::add)
      // LinkedHashSet puts the session's own working copy first and drops a duplicate when the
      // roster also lists it.
      roster.mapTo(parents) { workingCopy -> workingCopy.parent }
    }

  internal suspend fun Map<NotedFile, List<OwnedFinding>>.toNotedFiles(): List<AgentSessionNotedFile> {
    // Changed code is looked up once for the notes of all files, not once per file.
    val changed = notesWithChangedCode(values.flatten())
    // Notes are ordered by timestamp, then id, so notes with equal timestamps keep a stable order.
    return map { (file, notesInFile) ->
      val notes = notesInFile
        .sortedWith(compareBy({ it.finding.timestamp }, { it.finding.id }))
        .map { owned ->
          AgentSessionNote(
            owned.finding.text,
            sessionNoteAnchor(owned.finding.anchor, changed.contains(owned.pointer)),
            owned.finding.id,
          )
        }

      AgentSessionNotedFile(file.path, notes, notedTextOf(file, notesInFile), file.workingCopy)
    }
  }

  /** The live files behind the notes. */
  internal fun Map<NotedFile, List<OwnedFinding>>.liveFiles(): Set<Path> =
    values.flatten().mapNotNullTo(HashSet()) { liveFile(it) }

  /**
   * Releases the notes [pointers] name from [session]. Returns whether every note the session
   * held was released or has been sent meanwhile.
   */
  suspend fun detachNotes(session: AgentSessionNoteHolder.Session, pointers: List<FindingPointer>): Boolean {
    // An empty request succeeds without resolving the session.
    if (pointers.isEmpty()) return true
    val target = pointerTarget(session) ?: return false
    val addressed = heldNotes(target, pointers, alsoUnattached = false) ?: return false
    val released = recipients.detach(CodeNoteDetachSource.CHIP_REMOVED, addressed, "Releasing")
      .mapTo(HashSet()) { it.pointer }
    // Detach results are matched by pointer, not by instance, because the returned findings may be
    // new objects.
    val kept = addressed.filter { !released.contains(it.pointer) }
    if (kept.isEmpty()) return true

    // A note that was not released may have been sent in the meantime
    val now = snapshotOf(kept.mapTo(LinkedHashSet()) { it.parent }) ?: return false
    val sent = now.findings.filter { isSent(it.finding) }.mapTo(HashSet()) { it.pointer }
    return kept.all { sent.contains(it.pointer) }
  }

  /** Marks the notes [pointers] name as sent to [session]. Returns whether all of them were marked. */
  suspend fun markNotesSent(session: AgentSessionNoteHolder.Session, pointers: List<FindingPointer>): Boolean {
    // An empty request succeeds without resolving the session.
    if (pointers.isEmpty()) return true
    val target = pointerTarget(session) ?: return false
    val addressed = heldNotes(target, pointers, alsoUnattached = true) ?: return false
    // Marking as sent passes no attach source. Unattached notes are included, so they go straight
    // to this session as sent.
    val delivered = recipients.deliver(null, target.recipient, addressed, "Marking as sent")
    // The count covers only the notes heldNotes found unsent, so pointers it dropped never make
    // this false.
    return delivered.size == addressed.size
  }

  private suspend fun pointerTarget(session: AgentSessionNoteHolder.Session): AgentSessionNoteTarget? {
    val target = sessionTargetFlow(session).first()
    if (target == null) {
      LOG.debug { "No session of '${session.workspaceId.value}' holds thread '${session.threadId}', so it holds no notes either" }
    }
    return target
  }

  /**
   * The unsent notes among [pointers] held by [target], and with [alsoUnattached] those nobody
   * holds. `null` if the notes cannot be read.
   */
  private suspend fun heldNotes(
    target: AgentSessionNoteTarget,
    pointers: List<FindingPointer>,
    alsoUnattached: Boolean,
  ): List<OwnedFinding>? {
    val snapshot = snapshotOf(pointers.mapTo(LinkedHashSet(), FindingPointer::parent)) ?: return null
    val held = snapshot.findings.filter { owned ->
      val recipient = owned.finding.recipient
      !isSent(owned.finding) && (recipient == target.recipient
                                 || (alsoUnattached && recipient == null))
    }.associateBy { owned -> FindingPointer(owned.parent, owned.finding.id) }

    // The result follows the order of pointers. Pointers whose note is gone, already sent or held
    // by another recipient are dropped without notice.
    return pointers.mapNotNull(held::get)
  }

  /**
   * Gives the notes of [file] to [session]. Returns whether every note of the file is now held
   * by the session.
   */
  suspend fun attachNotes(
    session: AgentSessionNoteHolder.Session,
    file: AgentSessionNotedFile,
    source: CodeNoteAttachSource? = null,
  ): Boolean {
    val target = sessionTargetFlow(session).first() ?: run {
      LOG.debug { "No session of '${session.workspaceId.value}' holds thread '${session.threadId}', so it takes no notes" }
      return false
    }
    // The working copy named by the file wins over the session's own.
    val parent = file.workingCopy ?: target.workingCopyParent ?: return false
    val snapshot = snapshotOf(setOf(parent)) ?: return false
    val byId = snapshot.findings
      .filter { it.parent == parent }
      .associateBy { it.finding.id }

    var allOk = true

    val giving = ArrayList<OwnedFinding>()
    for (note in file.notes) {
      val owned = byId[note.id]
      if (owned == null) {
        LOG.debug { "The note '${note.id}' of ${file.filePath} is gone, so the session ${target.localIdentity} cannot hold it again" }
        allOk = false
        continue
      }

      val recipient = owned.finding.recipient
      // Already held by this session and not sent yet
      if (recipient == target.recipient && !isSent(owned.finding)) continue
      // Notes held by another session or already sent are not taken over, and they make the result
      // false.
      if (!isUnattached(owned.finding)) {
        LOG.debug { "The note '${note.id}' of ${file.filePath} is held or sent, so the session ${target.localIdentity} cannot hold it" }
        allOk = false
        continue
      }

      giving.add(owned)
    }

    val given = recipients.attach(source, target.recipient, giving, "Giving to ${target.localIdentity}")
    // Both the skipped notes and a short attach count make the result false.
    return given.size == giving.size && allOk
  }

  /**
   * Where the diff of the live file behind [filePath] of the session opens. `null` if the file
   * is not the session's or no diff scope holds it.
   */
  suspend fun liveFileDiffNavigation(
    sessionKey: AgentSessionChangedFilesKey,
    filePath: String,
  ): AgentSessionNotesDiffNavigation? {
    val path = liveFileOf(sessionKey, filePath)?.toString() ?: return null
    val scope = views.scopeHolding(sessionKey.workspaceId, sessionKey, path) ?: return null
    return AgentSessionNotesDiffNavigation(AgentSessionChangedFileDiffRow.Session(sessionKey), path, scope)
  }

  /** The diff view of a note's change. */
  suspend fun noteDiffView(diff: AgentSessionNoteDiff): AgentSessionDiffView? = noteDiffView(views, diff)

  /**
   * Finds [fragment] in the live file behind [filePath] of the session, or the reason it
   * cannot be looked for.
   */
  suspend fun matchInLiveFile(
    sessionKey: AgentSessionChangedFilesKey,
    filePath: String,
    fragment: CodeNoteAnchorFragment,
  ): AgentSessionLiveFileMatchDto {
    val path = liveFileOf(sessionKey, filePath)
               ?: return refused(AgentSessionLiveFileRefusal.INVALID)
    val file = observeAndFindFile(path)
               ?: return refused(AgentSessionLiveFileRefusal.DELETED)

    // Only the read of the document runs under the read action. The matching, which may be slow,
    // runs afterwards off the read lock.
    return when (val text = readAction { readLiveText(file) }) {
      is LiveText.Refused -> text.result
      is LiveText.Text -> withContext(Dispatchers.Default) {
        matchAnchorFragment(fragment, CodeNoteTextSnapshot(text.text)).toDto()
      }
    }
  }

  /** The text of the live file, or the reason it cannot be read. */
  private fun readLiveText(file: VirtualFile): LiveText {
    // The checks run in this order, so an invalid file is reported as DELETED before its type is
    // looked at.
    val reason = when {
      !file.isValid -> AgentSessionLiveFileRefusal.DELETED
      file.isDirectory -> AgentSessionLiveFileRefusal.INVALID
      file.fileType.isBinary -> AgentSessionLiveFileRefusal.BINARY
      else -> null
    }
    if (reason != null) return LiveText.Refused(refused(reason))

    // No document is given for files too large to load
    val document = FileDocumentManager.getInstance().getDocument(file) ?: return LiveText.Refused(
      refused(AgentSessionLiveFileRefusal.TOO_LARGE),
    )
    // immutableCharSequence keeps its content after the read action ends, so the match on
    // Dispatchers.Default can use it outside the lock.
    return LiveText.Text(document.immutableCharSequence)
  }

  private fun refused(reason: AgentSessionLiveFileRefusal, line: Int? = null): AgentSessionLiveFileMatchDto =
    AgentSessionLiveFileMatchDto.Refused(reason, line)

  /**
   * Only Ambiguous passes a line on with its refusal; NotFound has none.
   */
  private fun CodeNoteFragmentMatch.toDto(): AgentSessionLiveFileMatchDto = when (this) {
    is CodeNoteFragmentMatch.Found -> AgentSessionLiveFileMatchDto.Found(fragment.toLiveFragmentDto(), line)
    CodeNoteFragmentMatch.NotFound -> refused(AgentSessionLiveFileRefusal.NOT_IN_CURRENT_FILE)
    is CodeNoteFragmentMatch.Ambiguous -> refused(AgentSessionLiveFileRefusal.AMBIGUOUS, line)
  }

  /** The live file behind [filePath], if the workspace shows the session. */
  private suspend fun liveFileOf(
    sessionKey: AgentSessionChangedFilesKey,
    filePath: String,
  ): Path? {
    // Only whether the workspace lists the session matters here; the target itself is not used
    // further.
    catalog.target(sessionKey) ?: run {
      LOG.warn("The workspace ${sessionKey.workspaceId} does not show the session ${sessionKey.localSessionIdentity}")
      return null
    }

    return withContext(Dispatchers.IO) {
      // Only files inside the session's project directory count
      val root = Path.of(sessionKey.localSessionIdentity.projectDirectory).normalize()
      // normalize() runs after resolve() so that "../" segments are folded before the prefix test.
      // With root /p, "a/../../x" becomes /x and is rejected. An absolute filePath replaces the
      // root in resolve() and passes only if it lies under /p.
      root.resolve(filePath).normalize().takeIf { it.startsWith(root) }
    }
  }

  /**
   * The note target of [session]: by its address if it has one, falling back to the registered
   * identity when the catalog does not list it.
   */
  private fun sessionTargetFlow(session: AgentSessionNoteHolder.Session): Flow<AgentSessionNoteTarget?> {
    // Without an address the catalog is asked once by thread id. The flow never updates and there
    // is no fallback to the identity registry.
    val address = session.address ?: return flowOf(catalog.target(session.workspaceId, session.threadId))
    return catalog.targetFlow(address).map { target ->
      target ?: unlistedTarget(session.workspaceId, address)
    }
  }

  internal suspend fun unlistedTarget(
    workspaceId: SessionWorkspaceId,
    address: AgentSessionAddress,
  ): AgentSessionNoteTarget? {
    val identity = registeredIdentity(workspaceId, address) ?: return null
    // The catalog normalizes the directory of the entry before comparing it to the working copies
    val directory = normalizeAgentThreadProjectPath(identity.projectDirectory) ?: identity.projectDirectory

    return AgentSessionNoteTarget(
      identity,
      AgentSessionNotes.parentRef(identity),
      null,
      workspaceId,
      directory,
      workingCopies.targetOfPath(directory) ?: directory.unlistedWorkingCopy(),
    )
  }

  /** The local identity registered for the session at [address], if exactly one is. */
  private suspend fun registeredIdentity(workspaceId: SessionWorkspaceId, address: AgentSessionAddress): LocalSessionIdentity? {
    // An agent id that does not parse gives no identity, and nothing is logged.
    val agentId = AgentId.fromOrNull(address.agentId) ?: return null
    val directory = projectRouting.findProjectDirectory(workspaceId) ?: run {
      LOG.debug { "The directory of '${workspaceId.value}' is unknown, so the session at $address holds no notes" }
      return null
    }

    val projectDirectory = SessionLogPathKey.ofProjectDirectory(directory).projectPath
    val agentIdentity = namespaceResolver.resolveIdentity(agentId, AgentSessionId(address.sessionId), projectDirectory)

    // A Conflict, where several local sessions claim the agent session, gives no identity rather
    // than picking one.
    return when (val lookup = identities.resolve(agentIdentity)) {
      null -> {
        LOG.warn("No session is registered at $agentIdentity, so it holds no notes")
        null
      }
      is SessionIdentityLookup.Found -> lookup.entry.localIdentity
      is SessionIdentityLookup.Conflict -> {
        LOG.warn("The agent session $agentIdentity belongs to ${lookup.localIdentities.joinToString()}, so it holds no notes")
        null
      }
    }
  }

  /** The current snapshot of the notes of [parents], or `null` if no repository answers. */
  private suspend fun snapshotOf(parents: Set<CodeNoteParentRef>): CodeNotesSnapshot? =
    notes.observe(CodeNotesQuery.ByParents(parents)).firstOrNull().also {
      // The snapshot is null when the observation completes without emitting.
      if (it == null) LOG.warn("No repository answers about ${parents.map(CodeNoteParentRef::parentId)}, so their notes cannot be read")
    }

  /** The target of a session and the parents whose notes it holds. */
  internal data class HeldParents(val target: AgentSessionNoteTarget, val parents: Set<CodeNoteParentRef>)

  /**
   * LiveText carries a refusal out of the read action so the caller can return it without
   * matching.
   */
  private sealed interface LiveText {
    class Text(val text: CharSequence) : LiveText

    class Refused(val result: AgentSessionLiveFileMatchDto) : LiveText
  }

  /** The working copy and directory whose unattached notes are watched. */
  internal data class UnattachedScope(
    val workingCopy: WorkingCopyNoteTarget,
    val directory: String,
  )
}
