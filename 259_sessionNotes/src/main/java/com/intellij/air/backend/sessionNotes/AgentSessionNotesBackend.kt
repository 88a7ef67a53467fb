package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNotePushRequest
import com.intellij.air.codeNotes.api.CodeNotePushResult
import com.intellij.air.codeNotes.api.CodeNoteWrite
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchorFileText
import com.intellij.air.codeNotes.api.model.Author
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.sessionNotes.AgentSessionNote
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.air.shared.sessionNotes.AgentSessionNotes
import com.intellij.air.shared.sessionNotes.AgentSessionNotesDiffNavigation
import com.intellij.air.shared.sessionNotes.AgentSessionNotesRequest
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffTreeContext
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

private val LOG = logger<AgentSessionNotesBackend>()

/**
 * Backend for a session's notes: which files its agent has noted, deleting the notes in those files,
 * and the diff navigation that opens one of those files.
 *
 * Each note also carries its stable note id.
 */
internal class AgentSessionNotesBackend internal constructor(
  private val project: Project,
  private val notes: CodeNotesFacade,
  private val catalog: AgentSessionNoteCatalog,
  private val scopeHolding: suspend (
    treePathKey: String,
    sessionKey: AgentSessionChangedFilesKey,
    absoluteFilePath: String,
  ) -> AgentSessionDiffScope?,
) {
  constructor(project: Project) : this(
    project,
    CodeNotesFacade.getInstance(project),
    AgentSessionNoteCatalog.getInstance(),
    scopeHolding = { treePathKey, sessionKey, absoluteFilePath ->
      AgentSessionChangedFilesService.getInstance(project)
        .scopeHolding(treePathKey, sessionKey, absoluteFilePath)
    },
  )

  /**
   * The noted files of `(projectPath, threadId)`, or of [address] when given. Empty when no session
   * holds the thread or its notes cannot be read.
   */
  suspend fun notedFiles(projectPath: String, threadId: String, address: AgentSessionAddress? = null): List<AgentSessionNotedFile> {
    val parent = parentOf(projectPath, threadId, address) ?: return emptyList()
    val snapshot = snapshotOf(parent) ?: return emptyList()
    return notedFiles(snapshot, parent)
  }

  /**
   * Reactive version of [notedFiles] that emits again whenever the session's notes change.
   */
  fun notedFilesFlow(request: AgentSessionNotesRequest): Flow<List<AgentSessionNotedFile>> {
    val address = request.address
    // When the address yields no parent ref, the projectPath/threadId lookup is used instead, and
    // the check below then requires that parent to map back to the same address.
    val parent = address?.let(AgentSessionNotes::parentRef)
                 ?: parentOf(request.projectPath, request.threadId)
                 ?: return flowOf(emptyList())
    // An address that resolves to a different parent yields no notes.
    if (request.address != null && AgentSessionNotes.address(parent) != request.address) return flowOf(emptyList())
    return notes.observe(CodeNotesQuery.ByParents(setOf(parent)))
      .map { snapshot -> notedFiles(snapshot, parent) }
      .distinctUntilChanged()
  }

  private fun notedFiles(snapshot: CodeNotesSnapshot, parent: CodeNoteParentRef): List<AgentSessionNotedFile> =
    snapshot.notesByFile(parent).map { (filePath, notesInFile) ->
      AgentSessionNotedFile(
        filePath,
        notesInFile.sortedWith(compareBy<OwnedFinding> { it.finding.timestamp }.thenBy { it.finding.id })
          .map { owned ->
            AgentSessionNote(owned.finding.text, sessionNoteAnchor(owned.finding.anchor), owned.finding.id)
          },
      )
    }

  /**
   * Removes every note of the session's parent in [filePaths], returning whether each of them was
   * deleted. Returns `false` when no session holds the thread or its notes cannot be read.
   */
  suspend fun deleteNotesInFiles(
    projectPath: String,
    threadId: String,
    filePaths: List<String>,
    address: AgentSessionAddress? = null,
  ): Boolean {
    // An empty request succeeds before any session lookup or snapshot read, so it returns true
    // even for a thread that no session holds.
    if (filePaths.isEmpty()) return true
    val parent = parentOf(projectPath, threadId, address) ?: return false
    val snapshot = snapshotOf(parent) ?: return false

    // One push per note; the result counts only the deletes that were applied.
    val targets = filePaths.toSet()
    // Only notes whose parent is exactly this session's parent are collected, so notes of another
    // parent in the same file are never deleted.
    val noteIds = snapshot.findings
      .filter { finding -> finding.parent == parent && finding.notedFile() in targets }
      .map { finding -> finding.finding.id }
    // count calls delete for every id and never stops at the first failure, so a single refused
    // note does not keep the remaining notes from being deleted. When nothing in the files
    // matches, 0 == 0 and the result is true.
    return noteIds.count { noteId -> delete(parent, noteId) } == noteIds.size
  }

  /**
   * Resolves one session's noted file to the diff navigation that opens it, with a scroll line derived
   * from the anchors of the requested notes when the file can be read.
   *
   * Returns `null` when no session holds the thread, its notes cannot be read, the file has no notes,
   * or [noteId] names no note in the file.
   */
  suspend fun notedFileDiffNavigation(
    projectPath: String,
    threadId: String,
    filePath: String,
    noteId: String? = null,
    address: AgentSessionAddress? = null,
  ): AgentSessionNotesDiffNavigation? {
    // The full target is resolved here rather than through parentOf because its root and thread
    // ids are needed below.
    val target = (if (address != null) catalog.target(address) else catalog.target(project, projectPath, threadId))
                 ?: return null
    val snapshot = snapshotOf(target.parent) ?: return null
    val notesInFile = snapshot.notesByFile(target.parent)[filePath]
    if (notesInFile.isNullOrEmpty()) return null
    // Without noteId every note in the file counts; an unknown noteId leaves an empty list, which
    // returns null below.
    val targetNotes = noteId?.let { requested -> notesInFile.filter { it.finding.id == requested } }
                      ?: notesInFile
    if (targetNotes.isEmpty()) return null

    // The same normalized path serves as treePathKey here and as the workspace id below, so both
    // lookups agree on the key.
    val workspacePath = normalizeAirPath(target.projectPath)
    // filePath is relative to the session root, e.g. root "/w/p" with "src/../A.kt" gives
    // "/w/p/A.kt". An absolute filePath would replace the root entirely.
    val absoluteFilePath = Path.of(target.root).resolve(filePath).normalize().toString()
    val sessionKey = AgentSessionChangedFilesKey(
      treePathKey = workspacePath,
      agentId = target.thread.agentId,
      launchTargetId = target.thread.launchTargetId,
      threadId = target.thread.id,
    )
    // A file held by no narrower scope opens in the whole-session changes.
    val scope = scopeHolding(workspacePath, sessionKey, absoluteFilePath)
                ?: AgentSessionDiffScope.SessionChanges
    val row = AgentSessionChangedFileDiffRow.Session(
      AgentSessionChangedFileDiffTreeContext(
        workspaceId = sessionWorkspaceIdFromBackendPath(workspacePath),
        agentId = target.thread.agentId,
        launchTargetId = target.thread.launchTargetId,
        threadId = target.thread.id,
        baseDir = target.root,
        null,
      ),
    )
    // The note anchors are resolved against the file's text, so read it to find the scroll line.
    val text = anchorFileText(target.root, filePath)
    // An unreadable file still navigates, only without a scroll line.
    val scrollLine = text?.let { firstSessionNoteScrollLine(targetNotes, it) }
    return AgentSessionNotesDiffNavigation(row, absoluteFilePath, scope, scrollLine)
  }

  private suspend fun delete(parent: CodeNoteParentRef, noteId: String): Boolean {
    val push = CodeNotePushRequest(
      parent = parent,
      write = CodeNoteWrite.Authored(Author.USER),
      actions = listOf(CodeNoteAction.Delete(noteId)),
    )
    // Each push carries one action, so a partial result is counted as not deleted.
    return when (val result = notes.push(push)) {
      is CodeNotePushResult.Applied -> true
      is CodeNotePushResult.PartiallyApplied -> {
        LOG.warn("Deleting note '$noteId' of ${parent.parentId} was neither applied nor refused as a whole")
        false
      }
      is CodeNotePushResult.Failed -> {
        LOG.warn("Deleting note '$noteId' of ${parent.parentId} was refused: ${result.problem.reason}")
        false
      }
    }
  }

  private fun parentOf(projectPath: String, threadId: String, address: AgentSessionAddress? = null): CodeNoteParentRef? {
    val target = if (address != null) catalog.target(address) else catalog.target(project, projectPath, threadId)
    if (target == null) {
      LOG.debug { "No session of '$projectPath' holds thread '$threadId', so it holds no notes either" }
      return null
    }
    return target.parent
  }

  /**
   * Only the first emission is read; null means the flow completed without emitting.
   */
  private suspend fun snapshotOf(parent: CodeNoteParentRef): CodeNotesSnapshot? =
    notes.observe(CodeNotesQuery.ByParents(setOf(parent))).firstOrNull().also { snapshot ->
      // Callers treat a missing snapshot like an empty one, so it is only reported here.
      if (snapshot == null) LOG.warn("No repository answers about ${parent.parentId}, so its notes cannot be read")
    }
}
