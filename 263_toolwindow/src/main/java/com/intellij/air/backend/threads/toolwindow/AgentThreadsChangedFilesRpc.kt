/*
 * Serves the backend side of the Agent Sessions changed-files tool window: flows of changed-file
 * snapshots, ignored paths and line counts, and suspend calls that load review manifests, diff
 * items and commit history or move and reset file assignments. Every entry point first resolves
 * the host project through findProject and answers with a neutral value when it is missing, such
 * as a one-value flow, null, false or an unavailable result. Per-project collaborators arrive as
 * factory lambdas, and the Last Turn scope goes through the shared turnDiffLoader while every
 * other scope goes through the changed-files service. Moves and resets ask the service to
 * recompute after the assignment service has acted.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.AgentSessionFactsStore
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffItemData
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffManifestResult
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignments
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkspaceHistorySource
import com.intellij.air.backend.session.working.tree.api.WorkspaceIgnoredPathsReader
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshotObserver
import com.intellij.air.shared.core.toAirEditorFile
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffCommitDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeUnavailableReason
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileDiffRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileLineCountsDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFilesSnapshotDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowMoveChangedFilesRequestDto
import com.intellij.air.shared.threads.model.AgentChangedFilesReport
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.project.ProjectId
import java.nio.file.Path
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Owns Agent Sessions changed-file report RPCs.
 */
class AgentThreadsChangedFilesRpc(
  private val findProject: (ProjectId) -> Project?,
  private val threadsState: () -> AgentThreadsStateStore,
  private val changedFilesService: (Project) -> AgentSessionChangedFilesService,
  private val fileAssignmentService: (Project) -> AgentSessionFileAssignments,
  private val historySource: () -> WorkspaceHistorySource? = WorkspaceHistorySource.Companion::getInstance,
  private val workingTree: (Project) -> WorkspaceWorkingTreeSnapshotObserver = WorkspaceWorkingTreeService.Companion::getInstance,
  private val ignoredPathsReader: (Project) -> WorkspaceIgnoredPathsReader = WorkspaceWorkingTreeService.Companion::getInstance,
  /**
   * How long the review waits for the line counts of the listed changed files. The review shows the
   * totals once the counts arrive in time and opens without them otherwise.
   */
  private val localLineCountsWait: Duration = LOCAL_LINE_COUNTS_WAIT,
  private val sessionFacts: () -> AgentSessionFactsStore = AgentSessionFactsStore.Companion::getInstance,
) {
  /**
   * One loader per RPC instance, shared by the manifest and item loads of the Last Turn scope.
   */
  private val turnDiffLoader: AgentSessionTurnDiffLoader = AgentSessionTurnDiffLoader()

  /**
   * The changed files of the report, re-emitted whenever the snapshot or the session facts
   * ([AgentSessionFactsStore]) that hold the read marks change.
   */
  fun changedFilesSnapshot(hostProjectId: ProjectId): Flow<AgentThreadsToolWindowChangedFilesSnapshotDto> {
    // Without a project the flow still emits one snapshot with attribution OFF, so collectors get
    // a value instead of an empty flow.
    val project = findProject(hostProjectId)
    if (project == null) {
      return flowOf(
        AgentSessionsChangedFilesSnapshot(attribution = AgentSessionsChangedFilesSnapshot.Attribution.OFF).toToolWindowDto(),
      )
    }
    // The service is started before its snapshotFlow is subscribed to, and this happens on every
    // call.
    val service = changedFilesService(project).also { it.start() }
    val facts = sessionFacts()
    // combine emits only after each source has emitted once, so the onStart Unit lets the first
    // snapshot through before any fact changes; distinctUntilChanged then drops fact changes that
    // leave the DTO the same.
    return combine(
      service.snapshotFlow,
      facts.changes.onStart { emit(Unit) },
    ) { snapshot, _ -> snapshot.toToolWindowDto(facts) }.distinctUntilChanged()
  }

  suspend fun markChangedFilesRead(
    session: AgentSessionChangedFilesKey,
    reads: Map<String, AgentSessionChangedFileRevision>,
  ) {
    val store = sessionFacts()
    // Keys are normalized so reads match the paths the facts store is given elsewhere; when two
    // raw paths normalize to the same key, mapKeys keeps the later entry's revision.
    val normalized = reads.mapKeys { (path, _) -> normalizeAirPath(path) }
    // A refused update is only logged, so the caller sees no failure.
    if (!store.markChangedFilesRead(session.localSessionIdentity, normalized)) {
      LOG.warn("The session facts did not take the reads of ${reads.size} changed files of ${session.localSessionIdentity}")
    }
  }

  suspend fun markChangedFilesUnread(session: AgentSessionChangedFilesKey, paths: List<String>) {
    val store = sessionFacts()
    // The set removes duplicates after normalization, so the logged paths.size can be larger than
    // the number of paths sent to the store.
    val set = paths.mapTo(HashSet()) { normalizeAirPath(it) }
    if (!store.markChangedFilesUnread(session.localSessionIdentity, set)) {
      LOG.warn("The session facts did not remove the reads of ${paths.size} changed files of ${session.localSessionIdentity}")
    }
  }

  suspend fun showChangedFileDiff(
    hostProjectId: ProjectId,
    request: AgentThreadsToolWindowChangedFileDiffRequestDto,
  ): Boolean {
    // Start time in nanoseconds, used only for the elapsed time in the completion log.
    val startedAt = System.nanoTime()
    val projectPath = toLegacySourceProjectPath(request.projectWorkspaceId)
    val treePath = toLegacySourceProjectPath(request.workspaceId)
    // One context string shared by every log line of this call; a request without a session key is
    // labelled other-changes.
    val diffContext =
      "requestId=${request.requestId}, projectPath=${projectPath}, treePath=${treePath}, " +
      "filePath=${request.filePath}, session=${request.sessionKey?.localSessionIdentity?.localSessionId?.value ?: "other-changes"}"
    LOG.info("Agent Sessions changed-file diff RPC received: $diffContext")
    val project = findProject(hostProjectId)
    if (project == null) {
      LOG.info("Agent Sessions changed-file diff RPC rejected: backend project is unavailable, $diffContext")
      return false
    }
    // With a session key the diff is shown for that session's row, otherwise for the other-changes
    // row of the tree derived from workspaceId.
    val row = request.sessionKey?.let { AgentSessionChangedFileDiffRow.Session(it) }
             ?: AgentSessionChangedFileDiffRow.OtherChanges(treePath)
    // The service's Boolean is returned unchanged; also only logs it along with the elapsed time.
    return changedFilesService(project).showChangedFileDiff(
      project = project,
      row = row,
      filePath = request.filePath,
      requestId = request.requestId,
      requireTextChanges = request.requireTextChanges,
    ).also {
      LOG.info("Agent Sessions changed-file diff RPC completed: shown=$it, elapsedMs=${elapsedMillis(startedAt)}, $diffContext")
    }
  }

  /**
   * Builds a review report of the changed files for the given scope. Returns null when the host
   * project is unavailable.
   */
  suspend fun prepareReport(hostProjectId: ProjectId, scope: AgentChangedFilesReportScope): AgentChangedFilesReport? {
    val project = findProject(hostProjectId) ?: return null
    return changedFilesService(project).prepareReviewReport(scope)
  }

  /**
   * Loads the review manifest of one scope. The last turn is read from the persisted turn report,
   * every other scope from the changed-files service.
   */
  suspend fun loadSessionDiffManifest(
    hostProjectId: ProjectId,
    request: AgentSessionDiffLoadRequestDto,
  ): AgentSessionDiffManifestResultDto = withContext(Dispatchers.IO) {
    // The whole load runs on the IO dispatcher, and a missing project reports the session as
    // unavailable.
    val project = findProject(hostProjectId) ?: return@withContext AgentSessionDiffManifestResultDto.SessionUnavailable
    val treePath = normalizeAirPath(request.editorId.row.treePath)
    val sessionKey = request.editorId.row.sessionKeyOrNull()
    // A preselected file must lie in the same tree as the editor row, with both paths normalized;
    // otherwise the whole request answers SessionUnavailable rather than dropping the selection.
    request.preferredFile?.let { selected ->
      if (normalizeAirPath(selected.treePath) != treePath) {
        return@withContext AgentSessionDiffManifestResultDto.SessionUnavailable
      }
    }
    val service = changedFilesService(project)
    // Last Turn is read from the turn report, and the other scope descriptors are then appended to
    // it.
    if (request.scope == AgentSessionDiffScope.LastTurn) {
      // Rows without a session key have no turn report.
      if (sessionKey == null) {
        return@withContext AgentSessionDiffManifestResultDto.ScopeUnavailable(
          AgentSessionDiffScopeUnavailableReason.TURN_REPORT_UNAVAILABLE)
      }
      val turnManifest = turnDiffLoader.loadManifest(
        sessionKey = sessionKey,
        entryId = request.editorId.turnReportEntryId,
        selectedFilePath = request.preferredFile?.filePath,
      ) ?: return@withContext AgentSessionDiffManifestResultDto.ScopeUnavailable(
        AgentSessionDiffScopeUnavailableReason.TURN_REPORT_UNAVAILABLE)
      // refreshUnavailableScopes chooses a refresh of the session manifest over a plain load of
      // the SessionChanges scope.
      val sessionChanges = if (request.refreshUnavailableScopes) {
        service.refreshSessionDiffManifest(sessionKey)
      }
      else {
        service.loadSessionDiffManifest(treePath, sessionKey, AgentSessionDiffScope.SessionChanges, null)
      }
      // The SessionChanges result goes through orBranchChanges and is turned into descriptors,
      // which come after the turn manifest's own scopes.
      val otherManifest = service.orBranchChanges(sessionChanges, treePath, sessionKey, AgentSessionDiffScope.SessionChanges, null)
        .scopeDescriptors(sessionKey)
      return@withContext AgentSessionDiffManifestResultDto.Loaded(
        turnManifest.copy(scopes = turnManifest.scopes + otherManifest))
    }
    // Every scope other than Last Turn is loaded here, with the preferred file passed along as the
    // selection.
    val requested = service.loadSessionDiffManifest(
      contentRootPath = treePath,
      sessionKey = sessionKey,
      requestedScope = request.scope,
      selectedFilePath = request.preferredFile?.filePath,
    )
    // A service ScopeUnavailable maps to the NOT_IMPLEMENTED reason, while SessionUnavailable
    // passes through as it is.
    when (val result = service.orBranchChanges(requested, treePath, sessionKey, request.scope, request.preferredFile?.filePath)) {
      AgentSessionDiffManifestResult.ScopeUnavailable -> AgentSessionDiffManifestResultDto.ScopeUnavailable(
        AgentSessionDiffScopeUnavailableReason.NOT_IMPLEMENTED)
      AgentSessionDiffManifestResult.SessionUnavailable -> AgentSessionDiffManifestResultDto.SessionUnavailable
      is AgentSessionDiffManifestResult.Loaded -> {
        val data = result.data
        // The Last Turn descriptor is resolved only when the manifest offers other scopes.
        val turnScope = if (data.offersOtherScopes) {
          // Uses the first descriptor of the turn manifest; with no session key or no turn
          // manifest, an Unavailable Last Turn descriptor with TURN_REPORT_UNAVAILABLE stands in
          // its place.
          sessionKey?.let { key ->
            turnDiffLoader.loadManifest(
              sessionKey = key,
              entryId = request.editorId.turnReportEntryId,
              selectedFilePath = null,
            )?.scopes?.first()
          } ?: AgentSessionDiffScopeDescriptorDto.Unavailable(
            AgentSessionDiffScope.LastTurn,
            AgentSessionDiffScopeUnavailableReason.TURN_REPORT_UNAVAILABLE,
          )
        }
        else {
          null
        }
        // listOfNotNull drops a missing turn descriptor or session-changes descriptor, so the
        // scope list is the available scopes followed by at most these two.
        val loadedScope = listOfNotNull(turnScope, data.sessionChangesWithoutAttribution(sessionKey))
        AgentSessionDiffManifestResultDto.Loaded(
          AgentSessionDiffManifestDto(
            generation = data.generation,
            scope = data.scope,
            scopes = data.availableScopes.map(AgentSessionDiffScopeDescriptorDto::Available) + loadedScope,
            items = data.items.map { item ->
              AgentSessionDiffItemDescriptorDto(
                itemId = AgentSessionDiffItemIdDto(treePath, item.file.path),
                kind = item.file.kind,
                revealSessionKey = item.revealSessionKey,
              )
            },
            selectedItem = data.selectedFilePath?.let { AgentSessionDiffItemIdDto(treePath, it) },
            commitCount = data.commitCount,
          ))
      }
    }
  }

  /**
   * The ignored paths under [treePath], re-read whenever the working-tree changes differ.
   * `null` when the project is unavailable or the ignored paths cannot be read.
   */
  fun ignoredPaths(hostProjectId: ProjectId, treePath: String): Flow<List<AgentSessionDiffIgnoredPathDto>?> {
    // A missing project yields a flow with a single null.
    val project = findProject(hostProjectId) ?: return flowOf(null)
    val tree = normalizeAirPath(treePath)
    // Only a change in the snapshot's changes triggers a re-read; conflate lets a slow read skip
    // to the newest change set, and the second distinctUntilChanged suppresses identical ignored
    // lists.
    return workingTree(project).observeSnapshots(tree)
      .map { snapshot -> snapshot.changes }
      .distinctUntilChanged()
      .conflate()
      .map { readIgnoredPaths(project, tree) }
      .distinctUntilChanged()
      // The reads block, so they run off the caller's coroutine.
      .flowOn(Dispatchers.IO)
  }

  /**
   * One read of the ignored paths of [tree]; `null` when they cannot be read.
   */
  private suspend fun readIgnoredPaths(project: Project, tree: String): List<AgentSessionDiffIgnoredPathDto>? {
    // rethrowControlFlowException lets cancellation and control-flow exceptions propagate; any
    // other failure is logged and turns into null.
    val paths = try {
      ignoredPathsReader(project).ignoredPaths(tree)
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Cannot read the ignored files of $tree", error)
      null
    }
    // A null read stays null, and each path is tagged with the tree it was read from.
    return paths?.map { path ->
      AgentSessionDiffIgnoredPathDto(tree, path.filePath, path.isDirectory)
    }
  }

  /**
   * The VFS id of the ignored file the click opens, or `null` when the file is gone or is a directory.
   */
  suspend fun findIgnoredFile(hostProjectId: ProjectId, treePath: String, filePath: String): VirtualFileId? {
    // Either a missing file or a failed toAirEditorFile conversion yields null.
    val file = findIgnoredVirtualFile(hostProjectId, treePath, filePath) ?: return null
    return file.toAirEditorFile()?.rpcId()
  }

  /**
   * The file at [filePath] under [treePath], or `null` when the project is unavailable, the path
   * leaves the tree, the file is gone or it is a directory.
   */
  internal suspend fun findIgnoredVirtualFile(hostProjectId: ProjectId, treePath: String, filePath: String): VirtualFile? =
    withContext(Dispatchers.IO) {
      // The project is only checked for presence; its value is not used.
      findProject(hostProjectId) ?: return@withContext null
      // A null from pathUnderTree ends the lookup with null before the file system is touched.
      val path = pathUnderTree(treePath, filePath) ?: return@withContext null
      // Refreshes, so that a file the VFS has not seen yet is found as well.
      LocalFileSystem.getInstance().refreshAndFindFileByPath(path)?.takeIf { !it.isDirectory }
    }

  /**
   * The ignored entries directly under the directory the user expanded, or `null` when the project
   * or the path is gone.
   */
  suspend fun loadIgnoredDirectory(
    hostProjectId: ProjectId,
    treePath: String,
    directoryPath: String,
  ): List<AgentSessionDiffIgnoredPathDto>? = withContext(Dispatchers.IO) {
    // Runs on IO, and a missing project yields null.
    val project = findProject(hostProjectId) ?: return@withContext null
    val tree = normalizeAirPath(treePath)
    // The directory must stay under the tree.
    val directory = pathUnderTree(tree, directoryPath) ?: return@withContext null
    // The reader's null passes through; otherwise each entry is tagged with the normalized tree.
    ignoredPathsReader(project).ignoredDirectoryEntries(tree, directory)?.map { path ->
      AgentSessionDiffIgnoredPathDto(tree, path.filePath, path.isDirectory)
    }
  }

  suspend fun loadSessionDiffItem(
    hostProjectId: ProjectId,
    request: AgentSessionDiffItemLoadRequestDto,
  ): AgentSessionDiffItemLoadResultDto {
    // A missing project makes the item unavailable rather than stale.
    val project = findProject(hostProjectId) ?: return AgentSessionDiffItemLoadResultDto.ItemUnavailable
    val treePath = normalizeAirPath(request.editorId.row.treePath)
    val sessionKey = request.editorId.row.sessionKeyOrNull()
    // The item must belong to the editor row's tree, compared after normalization, otherwise it is
    // unavailable.
    if (normalizeAirPath(request.itemId.treePath) != treePath) {
      return AgentSessionDiffItemLoadResultDto.ItemUnavailable
    }
    // Last Turn items come from the turn report on IO and need a session key; the expected
    // generation is passed along so the loader can check it.
    if (request.scope == AgentSessionDiffScope.LastTurn) {
      if (sessionKey == null) return AgentSessionDiffItemLoadResultDto.ItemUnavailable
      return withContext(Dispatchers.IO) {
        turnDiffLoader.loadItem(
          sessionKey = sessionKey,
          entryId = request.editorId.turnReportEntryId,
          expectedGeneration = request.expectedGeneration,
          filePath = request.itemId.filePath,
        )
      }
    }
    // Stale is kept apart from Unavailable, so the result tells an outdated generation from a
    // missing item.
    return when (val result = withContext(Dispatchers.IO) {
      changedFilesService(project).loadSessionDiffItem(
        contentRootPath = treePath,
        sessionKey = sessionKey,
        expectedGeneration = request.expectedGeneration,
        filePath = request.itemId.filePath,
        scope = request.scope,
      )
    }) {
      AgentSessionDiffItemData.Stale -> AgentSessionDiffItemLoadResultDto.Stale
      AgentSessionDiffItemData.Unavailable -> AgentSessionDiffItemLoadResultDto.ItemUnavailable
      is AgentSessionDiffItemData.Loaded -> result.toDto(treePath)
    }
  }

  /**
   * The commit history behind "Changed since last commit". The tree is read through the source
   * project open on it, or through the host project; `Unavailable` when no VCS reads it.
   */
  suspend fun loadSessionDiffHistory(
    hostProjectId: ProjectId,
    request: AgentSessionDiffHistoryRequestDto,
  ): AgentSessionDiffHistoryResultDto {
    // A missing project gives Unavailable, while a row whose history is not offered gives the
    // separate NotOffered result.
    val project = findProject(hostProjectId) ?: return AgentSessionDiffHistoryResultDto.Unavailable
    if (!offersHistory(project, request)) return AgentSessionDiffHistoryResultDto.NotOffered
    val treePath = normalizeAirPath(request.editorId.row.treePath)
    // With no history source, history stays null and the call answers Unavailable.
    val source = historySource()
    // The source project open on the tree is preferred for reading its history, with the host
    // project as the fallback.
    val history = source?.history(
      findOpenSourceProject(treePath) ?: project,
      Path.of(treePath),
      30,
    )
    if (history == null) {
      LOG.info("No VCS reads the history of $treePath, so the review offers only its uncommitted changes")
      return AgentSessionDiffHistoryResultDto.Unavailable
    }
    // Branch, base branch and each commit's fields are copied into the DTO in the order history
    // returns them.
    return AgentSessionDiffHistoryResultDto.Loaded(
      AgentSessionDiffHistoryDto(
        history.branch,
        history.baseBranch,
        history.commits.map { commit ->
          AgentSessionDiffCommitDto(commit.hash, commit.subject, commit.author, commit.timestampMillis, commit.pushed,
                                    commit.inBaseBranch)
        },
      ))
  }

  /**
   * The uncommitted changes of the tree with their line totals, or `null` when the project is
   * unavailable or the review offers no history for the row.
   */
  suspend fun loadSessionDiffLocalChanges(
    hostProjectId: ProjectId,
    request: AgentSessionDiffHistoryRequestDto,
  ): AgentSessionDiffChangeSizeDto? {
    // Both a missing project and a row without history yield null, so callers cannot tell them
    // apart.
    val project = findProject(hostProjectId) ?: return null
    if (!offersHistory(project, request)) return null
    return localChangeSize(changedFilesService(project), normalizeAirPath(request.editorId.row.treePath))
  }

  /**
   * Whether the review offers the commit history: always for rows without a session, otherwise
   * only when the changed-files service does not own the session's results.
   */
  private fun offersHistory(project: Project, request: AgentSessionDiffHistoryRequestDto): Boolean {
    // Rows without a session key always offer history.
    val session = request.editorId.row.sessionKeyOrNull() ?: return true
    return !changedFilesService(project).isResultsOwned(session)
  }

  private suspend fun localChangeSize(
    changedFiles: AgentSessionChangedFilesService,
    treePath: String,
  ): AgentSessionDiffChangeSizeDto {
    /*
     * Totals are reported only when every listed change was counted in time; otherwise they stay zero
     * and the stats are marked incomplete.
     */
    val local = changedFiles.loadLocalChanges(treePath)
    // Paths are normalized and deduplicated, and distinct keeps the first occurrence, so the list
    // order follows the service's order.
    val changed = local.files.map { normalizeAirPath(it.path) }.distinct()
    val workingTree = local.workingTree
    // Without an available working tree no lines are counted; the stats count as complete only
    // when nothing changed, for example 0 files gives true and 3 files gives false.
    if (workingTree == null || workingTree.availability != WorkingTreeAvailability.AVAILABLE) {
      return AgentSessionDiffChangeSizeDto(
        changedFilePaths = changed,
        additions = 0,
        deletions = 0,
        hasCompleteDiffStats = changed.isEmpty(),
      )
    }
    val changedSet = changed.toHashSet()
    // Only working-tree changes whose normalized path is among the listed files are counted.
    val changes = workingTree.changes.filter { normalizeAirPath(it.fileId.filePath) in changedSet }
    // withTimeoutOrNull returns null when localLineCountsWait runs out before the counts are done.
    val lineCounts = withTimeoutOrNull(localLineCountsWait) { localChangeLineCounts(workingTree, changes) }
    // Complete only when every filtered change has a count: with 5 changes and 4 counts the totals
    // stay 0 and the stats are incomplete.
    val complete = lineCounts != null && lineCounts.size == changes.size
    val counts = lineCounts.takeIf { complete }
    return AgentSessionDiffChangeSizeDto(
      changedFilePaths = changed,
      additions = counts?.sumOf { it.additions.toLong() }?.toInt() ?: 0,
      deletions = counts?.sumOf { it.deletions.toLong() }?.toInt() ?: 0,
      hasCompleteDiffStats = complete || changed.isEmpty(),
    )
  }

  /**
   * The line counts of the uncommitted changes under [treePath]; every new working-tree snapshot
   * cancels the running count and starts a new one.
   */
  @OptIn(ExperimentalCoroutinesApi::class)
  fun localChangeLines(
    hostProjectId: ProjectId,
    treePath: String,
  ): Flow<AgentThreadsToolWindowChangedFileLineCountsDto?> {
    // A missing project yields a flow with a single null.
    val project = findProject(hostProjectId) ?: return flowOf(null)
    return workingTree(project)
      .observeSnapshots(normalizeAirPath(treePath))
      .flatMapLatest { snapshot -> changedFileLineCounts(snapshot) }
      .distinctUntilChanged()
  }

  fun sessionDiffLineCounts(
    hostProjectId: ProjectId,
    treePath: String,
    scope: AgentSessionDiffScope,
  ): Flow<Map<String, AgentSessionChangedFileLineCounts>> {
    // A missing project yields a single empty map.
    val project = findProject(hostProjectId) ?: return flowOf(emptyMap())
    return changedFilesService(project).sessionDiffLineCounts(treePath, scope)
  }

  fun sessionDiffRepositoryChanges(hostProjectId: ProjectId, treePath: String): Flow<Unit> {
    // emptyFlow completes without emitting, so collectors see no repository change.
    val project = findProject(hostProjectId) ?: return emptyFlow()
    return changedFilesService(project).sessionDiffRepositoryChanges(treePath)
  }

  /** Moves a set of files between two buckets. Returns `false` when the move is refused. */
  suspend fun moveChangedFiles(
    hostProjectId: ProjectId,
    request: AgentThreadsToolWindowMoveChangedFilesRequestDto,
  ): Boolean {
    // The checks below refuse the move in order: no project, attribution off, an owned source
    // tree, an integration-owned bucket, or buckets in different projects or trees.
    val project = findProject(hostProjectId) ?: return false
    val changedFiles = changedFilesService(project)
    val snapshot = changedFiles.snapshotFlow.value
    // The current snapshot value is read once and used for every ownership check and for the move
    // itself.
    if (!snapshot.attributionEnabled) return false

    val source = request.source.toChangedFilesBucket()
    val target = request.target.toChangedFilesBucket()
    // When changesOwner reports an owner for the source tree, the move is refused.
    if (AgentSessionWorkspaceIntegration.changesOwner(source.treePath) != null) return false
    if (snapshot.isIntegrationOwned(source.sessionKey) || snapshot.isIntegrationOwned(target.sessionKey)) return false
    // Both buckets must name the same project and tree, compared as normalized paths.
    if (normalizeAirPath(source.projectPath) != normalizeAirPath(target.projectPath) ||
      normalizeAirPath(source.treePath) != normalizeAirPath(target.treePath)) {
      return false
    }

    // The active bucket keys come from one snapshot of the threads state together with the target
    // bucket.
    val state = threadsState().snapshot()
    val activeChangedFilesKeys = activeChangedFilesKeys(state, target)

    // Only a confirmed move recomputes the tree.
    return fileAssignmentService(project).moveFiles(
      snapshot = snapshot,
      activeBucketKeys = activeChangedFilesKeys,
      source = source,
      target = target,
      filePaths = request.filePaths,
      allowAnySourceBucket = request.allowAnySource,
    ).also { moved -> if (moved) changedFiles.requestRecompute() }
  }

  /**
   * Resets the project's manual file assignments. Returns `false` when attribution is off.
   */
  suspend fun resetChangedFileAssignments(hostProjectId: ProjectId): Boolean {
    // A missing project and attribution that is off both answer false before anything is reset.
    val project = findProject(hostProjectId) ?: return false
    val changedFiles = changedFilesService(project)
    if (!changedFiles.snapshotFlow.value.attributionEnabled) return false
    // The tree is recomputed whatever the reset reports.
    return fileAssignmentService(project).resetAssignments().also {
      changedFiles.requestRecompute()
    }
  }

}
