/*
 * Drives a code review panel: from the current review it derives the reviewed session and scope,
 * loads that scope's changed files and re-reads them on workspace or repository changes, then adds
 * note counts, unread marks and noted files outside the scope. The resulting state feeds the tree
 * row flows, which also depend on the collapsed directory sets, the grouping and ignored options,
 * and the opened ignored directories. Every loaded result is paired with the ReviewedScope it was
 * read for and is dropped when the current review no longer matches, so switching reviews shows
 * Loading rather than another review's data. Opened ignored directories and their reads share the
 * openedIgnored and ignoredReads state, which closeIgnored clears on every review change. File and
 * hunk opening go through the navigator and tab service, and openFile cancels a pending hunk
 * preview.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.ChangedFilesState
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChangesService
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionCodeReviewDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffEditorIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk
import com.intellij.air.thread.view.AgentSessionCodeReviewHunkService
import com.intellij.air.thread.view.AgentSessionCodeReviewNoteFileService
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.air.thread.view.AgentSessionDiffTabKind
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.PathUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The nullable services change behaviour rather than fail: without workspaceChanges the files are
 * read once plus on repository changes, without noteFiles outside files only log a warning, and
 * without hunks openHunk does nothing and openFile skips clearing the dim.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class AgentSessionCodeReviewPanelViewModelImpl(
  override val scope: CoroutineScope,
  private val codeReview: AgentSessionCodeReviewService,
  private val loader: AgentSessionDiffLoader,
  private val workspaceChanges: AgentSessionWorkspaceChangesService?,
  private val navigator: AgentSessionDiffNavigator,
  private val codeReviewTab: AgentSessionDiffTabService,
  private val discovery: SessionDiscoveryState,
  private val changedFiles: ChangedFilesState,
  private val noteFiles: AgentSessionCodeReviewNoteFileService?,
  private val tabs: AgentSessionDiffTabs,
  private val hunks: AgentSessionCodeReviewHunkService?,
  private val viewOptions: AgentSessionCodeReviewViewOptionsState,
  private val ignoredFiles: AgentSessionCodeReviewIgnoredFileService,
) : AgentSessionCodeReviewPanelViewModel {

  /**
   * Structural equality of this data class is what matches a loaded result to the review that is
   * current when it is shown.
   */
  private data class ReviewedScope(val session: AgentSessionChangedFilesKey, val scope: AgentSessionDiffScope)

  /**
   * openHunk launches its work through this job and openFile cancels it, so a plain file open is
   * not followed by a late hunk preview.
   */
  private val hunkPreview: AgentSessionDiffPreviewJob = AgentSessionDiffPreviewJob(scope)

  /**
   * Review updates that keep the same session and scope, such as a new note, map to an equal value
   * and are dropped, so they do not restart file or ignored path loading.
   */
  private val reviewedScope: Flow<ReviewedScope?> =
    codeReview.review
      .map { review -> review?.let { ReviewedScope(session = it.session, scope = it.scope) } }
      .distinctUntilChanged()

  // The files are paired with the scope they were loaded for, so a stale list is never shown for another review.
  private val files: Flow<Pair<ReviewedScope, AgentSessionCodeReviewFiles>?> =
    reviewedScope.flatMapLatest { reviewed ->
      if (reviewed == null) flowOf(null)
      else loadFiles(reviewed).map { reviewed to it }
    }

  // The session behind the review.
  private val session: Flow<Pair<AgentSessionChangedFilesKey, AgentSessionCodeReviewSession>?> =
    codeReview.review
      .map { it?.session }
      .distinctUntilChanged()
      .flatMapLatest { key ->
        if (key == null) flowOf(null)
        else discovery.codeReviewSession(key).map { key to it }
      }
      .distinctUntilChanged()

  /**
   * Directory paths collapsed in the main tree; an empty set means everything is expanded, and
   * loadIgnored reads it to decide whether the ignored group is expanded.
   */
  private val collapsed = MutableStateFlow<Set<String>>(emptySet())
  /**
   * Collapsed directory paths of the tree of noted files outside the scope, kept apart so the two
   * trees fold independently.
   */
  private val collapsedOutside = MutableStateFlow<Set<String>>(emptySet())

  // Ignored paths of the reviewed scope, keyed by that scope; read only while they are shown.
  private val ignored: StateFlow<Pair<ReviewedScope, AgentSessionCodeReviewIgnoredPaths>?> =
    reviewedScope
      .combine(viewOptions.showIgnored) { reviewed, show -> reviewed to show }
      .flatMapLatest { (reviewed, show) ->
        if (reviewed == null || !show) flowOf(null)
        else loadIgnored(reviewed).map { reviewed to it }
      }
      .stateIn(scope, SharingStarted.Eagerly, initialValue = null)

  // Contents of the opened ignored directories, keyed by directory path, and the reads that fill them.
  private val openedIgnored = MutableStateFlow<Map<String, AgentSessionCodeReviewIgnoredPaths>>(emptyMap())
  /**
   * Holds the running read of each opened ignored directory; it is changed both by callers and by
   * the reads themselves, which remove their own entry when done.
   */
  private val ignoredReads = ConcurrentHashMap<String, Job>()

  init {
    // Opened ignored directories belong to one review and scope, so they are closed when it changes.
    reviewedScope.onEach { closeIgnored { true } }.launchIn(scope)
  }

  /**
   * Files and session can still hold a result of the previous review right after a switch; e.g.
   * when scope A changes to B while files still holds (A, Loaded), ownFiles is null and the state
   * shows Loading until B is read.
   */
  override val state: StateFlow<AgentSessionCodeReviewPanelState?> =
    combine(codeReview.review, files, session, changedFiles.snapshot) { review, files, session, snapshot ->
      review?.let {
        val ownFiles = files?.takeIf { pair -> pair.first == ReviewedScope(it.session, it.scope) }?.second
        activeState(it, ownFiles ?: AgentSessionCodeReviewFiles.Loading, snapshot)
          .copy(session = session?.takeIf { pair -> pair.first == it.session }?.second)
      }
    }.stateIn(scope, SharingStarted.Eagerly, initialValue = null)

  override val showIgnored: StateFlow<Boolean> = viewOptions.showIgnored
  override val groupUnversioned: StateFlow<Boolean> = viewOptions.groupUnversioned

  /**
   * Rows are empty while there is no review or the files are not loaded, and also when no file
   * changed and showsIgnoredGroup rejects the current ignored paths.
   */
  override val rows: StateFlow<List<AgentSessionCodeReviewRow>> = combine(
    state, collapsed, viewOptions.groupUnversioned,
    ignored,
    openedIgnored,
  ) { st, collapsedSet, group, ign, opened ->
    val files = st?.files as? AgentSessionCodeReviewFiles.Loaded
    // ownIgnored compares against the review value at the moment this runs, not against st.
    val ignoredPaths = ownIgnored(ign)
    if (st == null || files == null || (files.files.isEmpty() && !showsIgnoredGroup(ignoredPaths))) emptyList()
    else codeReviewRows(st.rootName, files, collapsedSet, group, ignoredPaths, opened)
  }.stateIn(scope, SharingStarted.Eagerly, initialValue = emptyList())

  /**
   * Outside rows are built only from the loaded outsideFiles and their own collapsed set, without
   * grouping or ignored paths.
   */
  override val outsideRows: StateFlow<List<AgentSessionCodeReviewRow>> =
    combine(state, collapsedOutside) { st, collapsedOutsideSet ->
      val files = st?.files as? AgentSessionCodeReviewFiles.Loaded
      if (st == null || files == null) emptyList()
      else outsideScopeRows(st.rootName, files.outsideFiles, collapsedOutsideSet)
    }.stateIn(scope, SharingStarted.Eagerly, initialValue = emptyList())

  // The file currently shown in the code review tab of the reviewed scope.
  private val tabShownFile: Flow<String?> =
    codeReview.review
      .map { review -> review?.let { ReviewedScope(it.session, it.scope) } }
      .distinctUntilChanged()
      .flatMapLatest { reviewed ->
        if (reviewed == null) flowOf(null)
        else tabs.shownFiles(AgentSessionDiffTabKind.CodeReview).map { files -> files[NavigationTab(reviewed.session, reviewed.scope)] }
      }
  /**
   * Recomputed whenever either the panel state or the file of the matching code review tab
   * changes.
   */
  override val shownFile: StateFlow<String?> =
    combine(state, tabShownFile) { st, tabFile -> shownFileFor(st?.files, tabFile) }
      .stateIn(scope, SharingStarted.Eagerly, initialValue = null)

  /**
   * Returns null without a review; the picker runs in a child scope, so it is cancelled together
   * with this view model's scope.
   */
  override fun newScopePicker(): AgentSessionDiffScopePickerViewModel? {
    val review = codeReview.review.value ?: return null
    val model = AgentSessionCodeReviewScopePickerModelImpl(AgentSessionChangedFileDiffRow.Session(review.session), loader, codeReview)
    return AgentSessionDiffScopePickerViewModelImpl(scope.childScope("Code review scope picker"), model)
  }

  override fun toggleDirectory(path: String) = collapsed.update { directories -> directories.toggled(path) }

  override fun toggleOutsideDirectory(path: String) = collapsedOutside.update { directories -> directories.toggled(path) }

  /**
   * Unlike collapseAll, this leaves opened ignored directories and their reads as they are.
   */
  override fun expandAll() {
    collapsed.value = emptySet()
    collapsedOutside.value = emptySet()
  }

  /**
   * Rows are built with nothing collapsed so that every directory row appears, and all their paths
   * become collapsed; nothing happens until the files are loaded.
   */
  override fun collapseAll() {
    val state = state.value ?: return
    val files = state.files as? AgentSessionCodeReviewFiles.Loaded ?: return
    collapsed.value = codeReviewRows(
      state.rootName,
      files,
      emptySet(),
      viewOptions.groupUnversioned.value,
      ownIgnored(ignored.value),
    ).directoryPaths()
    collapsedOutside.value = outsideScopeRows(state.rootName, files.outsideFiles, emptySet()).directoryPaths()
    // Opened ignored directories are closed too, cancelling their reads.
    closeIgnored { true }
  }

  // Opens the file through its first note.
  override fun openOutsideFile(file: AgentSessionCodeReviewOutsideFileRow, gesture: AirOpenGesture) {
    // A row without notes opens nothing.
    val note = file.notes.firstOrNull() ?: return
    val noteFiles = noteFiles ?: run {
      LOG.warn("The code notes of the sessions are not loaded, so ${file.filePath} does not open")
      return
    }
    noteFiles.openFile(note, gesture)
  }

  /**
   * The file is opened relative to the tree path of the session row; nothing happens without a
   * review.
   */
  override fun openIgnoredFile(file: AgentSessionCodeReviewIgnoredFileRow, gesture: AirOpenGesture) {
    val review = codeReview.review.value ?: return
    ignoredFiles.open(
      AgentSessionChangedFileDiffRow.Session(review.session).treePath,
      file,
      gesture,
    )
  }

  // Opens an ignored directory and reads its content; an opened one is closed together with everything opened under it.
  override fun toggleIgnoredDirectory(file: AgentSessionCodeReviewIgnoredFileRow) {
    // Only directories can be opened; the path is the key in both openedIgnored and ignoredReads.
    if (!file.isDirectory) return
    val path = file.filePath
    if (openedIgnored.value.containsKey(path)) {
      // The trailing slash is trimmed and one added, so closing "a/b" or "a/b/" closes "a/b/c" but
      // not "a/bc".
      closeIgnored { key -> key == path || key.startsWith(path.trimEnd('/') + "/") }
      return
    }
    val review = codeReview.review.value ?: return
    val reviewed = ReviewedScope(review.session, review.scope)
    // The directory is shown as Loading at once, before its content is read.
    openedIgnored.update { opened -> opened + (path to AgentSessionCodeReviewIgnoredPaths.Loading) }
    // Started lazily, so the job is registered in ignoredReads before it runs.
    val read = scope.launch(start = CoroutineStart.LAZY) {
      val children = readOrNull("ignored directory $path", reviewed) { loader.loadIgnoredManifest(review, path) }
      val root = normalizeAirPath(review.session.localSessionIdentity.projectDirectory)
      val content = if (children != null) {
        AgentSessionCodeReviewIgnoredPaths.Loaded(children.map { dto -> ignoredRow(dto, root) }.inIgnoredDirectoryOrder())
      } else AgentSessionCodeReviewIgnoredPaths.Unavailable
      // Only the current read of the path stores its result.
      val job = coroutineContext.job
      // A closed directory has no entry in ignoredReads, so a late result neither reopens it nor
      // overwrites a newer read of the same path.
      openedIgnored.update { opened -> if (ignoredReads[path] === job) opened + (path to content) else opened }
      // The two-argument remove drops the entry only while it still maps to this job, leaving a
      // newer read registered.
      ignoredReads.remove(path, job)
    }
    // A read already running for the same path is cancelled when this one replaces it.
    ignoredReads.put(path, read)?.cancel()
    read.start()
  }

  // Closes the matching opened directories and cancels their reads.
  private fun closeIgnored(closes: (path: String) -> Boolean) {
    // Keys are filtered into a list first, then each matching read is removed and cancelled before
    // the map entries disappear.
    ignoredReads.keys.filter { closes(it) }.forEach { ignoredReads.remove(it)?.cancel() }
    openedIgnored.update { opened -> opened.filterKeys { path -> !closes(path) } }
  }

  /**
   * Opened directories are closed first, so no read of the old setting fills the map after the
   * switch.
   */
  override fun setShowIgnored(show: Boolean) {
    closeIgnored { true }
    viewOptions.setShowIgnored(show)
  }

  override fun setGroupUnversioned(group: Boolean) {
    viewOptions.setGroupUnversioned(group)
  }

  /**
   * The pending hunk preview is cancelled first, so an earlier openHunk cannot scroll the tab
   * after this file is opened.
   */
  override fun openFile(file: AgentSessionCodeReviewFileRow) {
    val review = codeReview.review.value ?: return
    hunkPreview.cancel()
    hunks?.clearDim()
    navigator.open(navigationRequest(review, file, scrollToLine = null))
  }

  /**
   * Without a review or a hunk service nothing opens.
   */
  override fun openHunk(file: AgentSessionCodeReviewFileRow, hunk: AgentSessionCodeReviewHunk) {
    val review = codeReview.review.value ?: return
    val hunkService = hunks ?: return
    hunkPreview.launch {
      // Wait for the file tab first, and then show the hunk in it.
      val tab = codeReviewTab.showFile(navigationRequest(review, file, scrollToLine = hunk.lines.currentStartLine)) ?: return@launch
      // Runs only when showFile returned a tab; a null result leaves the hunk unshown.
      hunkService.showHunk(tab, hunk)
    }
  }

  /**
   * The file id is always the session row; the file itself is picked by filePath, and a null
   * scrollToLine opens without scrolling.
   */
  private fun navigationRequest(
    review: AgentSessionCodeReviewDto,
    file: AgentSessionCodeReviewFileRow,
    scrollToLine: Int?,
  ): AgentSessionDiffNavigationRequest =
    AgentSessionDiffNavigationRequest(
      fileId = AgentSessionChangedFileDiffRow.Session(review.session),
      filePath = file.filePath,
      scope = review.scope,
      openKind = AgentSessionDiffTabKind.CodeReview,
      scrollToLine = scrollToLine,
    )

  override fun openSession() = codeReview.showSession()

  override fun finish() = codeReview.finish()

  override fun cancel() = codeReview.discard()

  // The ignored paths, only when they belong to the current review.
  private fun ownIgnored(ignored: Pair<ReviewedScope, AgentSessionCodeReviewIgnoredPaths>?): AgentSessionCodeReviewIgnoredPaths? {
    // Null when there is no review or the pair was read for another session or scope.
    val review = codeReview.review.value ?: return null
    return ignored?.takeIf { it.first == ReviewedScope(review.session, review.scope) }?.second
  }

  /**
   * Loading is emitted first; each trigger from the merged flows starts a new read, and
   * transformLatest cancels a read or a line count subscription still running from the previous
   * trigger.
   */
  private fun loadFiles(reviewed: ReviewedScope): Flow<AgentSessionCodeReviewFiles> = flow {
    emit(AgentSessionCodeReviewFiles.Loading)
    var loaded: AgentSessionCodeReviewFiles.Loaded? = null
    // Stays empty here, so withMarks always gets no hunks from this flow.
    var hunksByPath: Map<String, List<AgentSessionCodeReviewHunk>> = emptyMap()
    // Re-read on workspace and repository changes.
    emitAll(merge(workspaceUpdates(reviewed), repositoryChanges(reviewed))
              .transformLatest {
                val files = readFiles(reviewed)
                if (files !is AgentSessionCodeReviewFiles.Loaded) emit(files)
                else emitAll(lineCounts(reviewed).map { counts -> files.withMarks(counts, hunksByPath) })
              }
              .map { files ->
                if (files is AgentSessionCodeReviewFiles.Loaded) {
                  loaded = files
                  files
                }
                else loaded ?: files
              })
  }

  /**
   * A failure is logged and ends the flow, leaving the last emitted counts in place; onStart sits
   * after catch, so the empty map always reaches the collector first.
   */
  private fun lineCounts(reviewed: ReviewedScope): Flow<Map<String, AgentSessionChangedFileLineCounts>> =
    loader.lineCounts(reviewed.session.workspaceId.toLegacyBackendPathString(), reviewed.scope)
      .catch { e -> LOG.warn("Cannot read the line counts of the code review of ${reviewed.session.localSessionIdentity}", e) }
      .onStart { emit(emptyMap()) }

  /**
   * A failure is logged and ends this flow only, while workspace updates keep triggering reads
   * through the merge.
   */
  private fun repositoryChanges(reviewed: ReviewedScope): Flow<Unit> =
    loader.repositoryChanges(reviewed.session.workspaceId.toLegacyBackendPathString())
      .catch { e -> LOG.warn("Cannot follow the repository changes of the code review of ${reviewed.session.localSessionIdentity}", e) }

  // Ignored paths are read only while the ignored group is expanded; otherwise the last result is kept.
  private fun loadIgnored(reviewed: ReviewedScope): Flow<AgentSessionCodeReviewIgnoredPaths> = flow {
    // Starts as Loading and keeps the last read result, which is emitted again while the group is
    // collapsed.
    var last: AgentSessionCodeReviewIgnoredPaths = AgentSessionCodeReviewIgnoredPaths.Loading
    // distinctUntilChanged keeps collapsing other directories from restarting the read; only a
    // change of the ignored group's expansion does.
    val expanded = collapsed.map { collapsedPaths -> ignoredGroupExpanded(collapsedPaths) }.distinctUntilChanged()
    emitAll(expanded.flatMapLatest { isExpanded ->
      if (isExpanded) ignoredPaths(reviewed).onEach { last = it }
      else flowOf(last)
    })
  }

  /**
   * Without the service a single Unit triggers one read; otherwise only equal consecutive Changed
   * events are dropped, and a flow that completes without any emits one Unit, so at least one read
   * happens.
   */
  private fun workspaceUpdates(reviewed: ReviewedScope): Flow<Unit> =
    workspaceChanges?.changes(reviewed.session.workspaceId.toLegacyBackendPathString())
      ?.filterIsInstance<AgentSessionChangedFilesTreeChange.Changed>()
      ?.distinctUntilChanged()
      ?.map { }
      ?.onEmpty { emit(Unit) }
    ?: flowOf(Unit)

  /**
   * Each path becomes a row relative to the normalized project directory; a read failure is logged
   * and ends the flow after its last emitted list.
   */
  private fun ignoredPaths(reviewed: ReviewedScope): Flow<AgentSessionCodeReviewIgnoredPaths.Loaded> {
    val treePath = AgentSessionChangedFileDiffRow.Session(reviewed.session).treePath
    val root = normalizeAirPath(reviewed.session.localSessionIdentity.projectDirectory)
    return loader.ignoredPaths(treePath)
      .catch { e -> LOG.warn("Cannot read the ignored paths of the code review of ${reviewed.session.localSessionIdentity}", e) }
      .map { paths -> AgentSessionCodeReviewIgnoredPaths.Loaded(paths.map { path -> ignoredRow(path, root) }) }
  }

  /**
   * Both a thrown read and a result other than Loaded give Unavailable.
   */
  private suspend fun readFiles(reviewed: ReviewedScope): AgentSessionCodeReviewFiles {
    val editorId = AgentSessionDiffEditorIdDto(AgentSessionChangedFileDiffRow.Session(reviewed.session))
    val request = AgentSessionDiffLoadRequestDto(editorId, reviewed.scope, null)
    val response = readOrNull("changed files", reviewed) {
      loader.loadManifest(request)
    }
    val manifest = (response as? AgentSessionDiffManifestResultDto.Loaded)?.manifest ?: return AgentSessionCodeReviewFiles.Unavailable
    val root = normalizeAirPath(reviewed.session.localSessionIdentity.projectDirectory)
    // The directory is the parent of the path under the root, or of the whole path when pathUnder
    // gives null; note counts start at 0 and activeState fills them.
    val files = manifest.items.map { item ->
      val path = normalizeAirPath(item.id.filePath)
      AgentSessionCodeReviewFileRow(
        item.id.filePath,
        PathUtil.getParentPath(pathUnder(root, path) ?: path),
        PathUtil.getFileName(path),
        item.kind,
        0,
      )
    }.sortedWith(compareBy({ it.directory }, { it.name }))
    return AgentSessionCodeReviewFiles.Loaded(
      files = files,
      commitCount = manifest.commitCount,
    )
  }

  // Returns null and logs the failure when the read fails.
  private suspend fun <T> readOrNull(what: String, reviewed: ReviewedScope, read: suspend () -> T): T? = try {
    read()
  }
  catch (e: Throwable) {
    // Control-flow exceptions such as coroutine cancellation are rethrown first, so a cancelled
    // read is neither logged nor turned into null.
    rethrowControlFlowException(e)
    LOG.warn("Cannot read the $what of the code review of ${reviewed.session.localSessionIdentity}", e)
    null
  }

  /**
   * Marks are added only to loaded files; Loading and Unavailable pass through unchanged.
   */
  private fun activeState(
    review: AgentSessionCodeReviewDto,
    files: AgentSessionCodeReviewFiles,
    changedFiles: ChangedFilesSnapshot,
  ): AgentSessionCodeReviewPanelState {
    val projectDirectory = review.session.localSessionIdentity.projectDirectory
    // Loaded files get their note counts, unread marks and the noted files outside of the scope.
    val filesWithMarks = if (files !is AgentSessionCodeReviewFiles.Loaded) files
    else {
      // Notes are counted by normalized path and notes without a path are skipped; e.g. two notes
      // on one file and one without a path give that file a count of 2.
      val notesPerFile = review.notes.mapNotNull { note -> note.filePath?.let(::normalizeAirPath) }.groupingBy { it }.eachCount()
      val unread = changedFiles.unreadFilePaths(review.session)
      // The normalized paths of the in-scope files are handed to outsideFiles together with the
      // review and the project root.
      val held = files.files.mapTo(HashSet()) { normalizeAirPath(it.filePath) }
      files.copy(
        files = files.files.map { file ->
          val path = normalizeAirPath(file.filePath)
          file.copy(notesCount = notesPerFile[path] ?: 0, hasUnreadChat = unread.contains(path))
        },
        outsideFiles = outsideFiles(review, normalizeAirPath(projectDirectory), held),
      )
    }
    // The commit count is passed only for loaded files, and the root name falls back to the raw
    // project directory when its file name is empty.
    return AgentSessionCodeReviewPanelState(
      scopeText(review.scope, AgentSessionDiffTabKind.CodeReview, (files as? AgentSessionCodeReviewFiles.Loaded)?.commitCount),
      PathUtil.getFileName(normalizeAirPath(projectDirectory)).ifEmpty { projectDirectory },
      filesWithMarks,
    )
  }
}
