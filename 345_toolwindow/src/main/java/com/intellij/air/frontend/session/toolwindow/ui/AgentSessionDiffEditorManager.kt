/*
 * Keeps at most one diff editor tab per AgentSessionDiffTabKey and reuses that tab when a request
 * for the same key arrives again. open looks the key up in the entry table, then starts a new
 * opening, refreshes a live tab, or records the request on an opening still in progress. An entry
 * becomes Open only if its opening still owns the key. Closed tabs and released projects remove
 * their entries and close the files. Listener and project-release work reach the table through
 * editorScope, on the EDT.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.diff.editor.DiffEditorTabFilesManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.util.coroutines.childScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AgentSessionDiffEditorManager(coroutineScope: CoroutineScope) {

  /**
   * Opening holds the newest request while a file is being created, so repeated opens of one key
   * never create a second tab; Open holds the published file.
   */
  private sealed interface DiffEntry {
    class Opening(
      var latestRequest: OpenAgentSessionDiffRequest,
      val createFile: (OpenAgentSessionDiffRequest) -> AgentSessionDiffVirtualFile,
    ) : DiffEntry

    data class Open(val file: AgentSessionDiffVirtualFile) : DiffEntry
  }

  private val editorScope = coroutineScope.childScope("Agent session diff manager", Dispatchers.EDT)

  /**
   * Maps tab keys to entries in insertion order; the release paths search it linearly for a file
   * or project.
   */
  private val entries = LinkedHashMap<AgentSessionDiffTabKey, DiffEntry>()

  init {
    // Drop the table entry of a diff file whose editor tab was closed.
    ApplicationManager.getApplication().messageBus.connect(coroutineScope)
      .subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
        override fun fileClosed(source: FileEditorManager, file: VirtualFile) {
          releaseClosedFile(source, file)
        }
      })
  }

  suspend fun open(
    sourceProject: Project,
    request: OpenAgentSessionDiffRequest,
    createFile: (OpenAgentSessionDiffRequest) -> AgentSessionDiffVirtualFile,
  ) {
    val key = request.tabKey(sourceProject)
    // For example, a second request for a key whose entry is still Opening only replaces
    // latestRequest, and openNew applies it after the first open.
    when (val entry = entries[key]) {
      null -> openNew(key, request, createFile)
      is DiffEntry.Open -> activateExisting(entry, key, request, createFile)
      is DiffEntry.Opening -> entry.latestRequest = request
    }
  }

  private fun releaseClosedFile(source: FileEditorManager, file: VirtualFile) {
    editorScope.launch {
      // A close event can arrive while another editor of the same file is still open, so only the
      // last close releases the entry.
      if (source.isFileOpen(file)) return@launch
      val (key, entry) = entries.entries.firstNotNullOfOrNull { (key, entry) ->
        (entry as? DiffEntry.Open)?.takeIf { it.file == file }?.let { key to it }
      } ?: return@launch
      entries.remove(key)
      entry.file.close()
    }
  }

  fun releaseProject(project: Project) {
    // Removes and closes every entry of the project on editorScope.
    editorScope.launch {
      // filterKeys builds a separate map, so removing from entries inside forEach does not disturb
      // the iteration; a dropped Opening entry makes its openNew close the file instead of
      // publishing it.
      entries.filterKeys { it.project === project }.forEach { (key, entry) ->
        entries.remove(key)
        if (entry is DiffEntry.Open) closeFile(project, entry.file)
      }
    }
  }

  private suspend fun activateExisting(
    entry: DiffEntry.Open,
    key: AgentSessionDiffTabKey,
    request: OpenAgentSessionDiffRequest,
    createFile: (OpenAgentSessionDiffRequest) -> AgentSessionDiffVirtualFile,
  ) {
    val project = key.project
    // A disposed project, or a tab closed before the listener has run, both count as gone: the
    // stale file is closed and a new one is created.
    val isStillOpen = !project.isDisposed && FileEditorManager.getInstance(project).isFileOpen(entry.file)
    if (!isStillOpen) {
      entries.remove(key)
      entry.file.close()
      openNew(key, request, createFile)
      return
    }
    entry.file.open(request)
    DiffEditorTabFilesManager.getInstance(project).showDiffFile(entry.file, true)
  }

  private suspend fun openNew(
    key: AgentSessionDiffTabKey,
    request: OpenAgentSessionDiffRequest,
    createFile: (OpenAgentSessionDiffRequest) -> AgentSessionDiffVirtualFile,
  ) {
    val project = key.project
    val opening = DiffEntry.Opening(request, createFile)
    entries[key] = opening
    // The created file, closed again if opening fails.
    var publishedFile: AgentSessionDiffVirtualFile? = null
    try {
      if (entries[key] !== opening) return
      if (project.isDisposed) {
        entries.remove(key, opening)
        return
      }

      val sourceRequest = opening.latestRequest
      val file = sourceRequest.let(opening.createFile)
      publishedFile = file
      file.open(sourceRequest)
      DiffEditorTabFilesManager.getInstance(project).showDiffFile(file, true)
      // A failed check throws IllegalStateException, which the catch below turns into removing the
      // entry and closing the file.
      check(FileEditorManager.getInstance(project).isFileOpen(file)) { "Agent Sessions diff did not open in its project" }
      // Reapply the request if it was replaced while the file was opening.
      if (opening.latestRequest != sourceRequest) file.open(opening.latestRequest)

      // Publish only if this opening still owns the entry; otherwise close the file.
      if (entries[key] === opening) {
        entries[key] = DiffEntry.Open(file)
        LOG.info("Session diff opened: ${request.row.logName()} in ${project.name}")
      }
      else closeFile(project, file)
    }
    catch (t: Throwable) {
      // The two-argument remove deletes the entry only while it is still this opening, so a newer
      // entry for the same key survives.
      entries.remove(key, opening)
      publishedFile?.let { openedFile -> closeFile(project, openedFile) }
      // Cancellation and other control-flow exceptions are rethrown after cleanup; any other
      // failure is only logged.
      t.rethrowControlFlowException()
      LOG.warn("Cannot open Agent Sessions diff", t)
    }
  }

  // Closes the editor tab while the project is alive, then releases the file.
  private fun closeFile(project: Project, file: AgentSessionDiffVirtualFile) {
    // A disposed project's editor manager is not touched, but the file itself is still closed.
    if (!project.isDisposed) FileEditorManager.getInstance(project).closeFile(file)
    file.close()
  }
}
