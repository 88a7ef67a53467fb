/*
 * Builds the Remote Control project catalogue from the Sessions project catalogue, the open host
 * projects and their attached folders, and publishes it. One coroutine on the IO dispatcher merges
 * four signal streams: initial-snapshot requests, refresh requests, the catalogue's project lists
 * and the foreground desktop task target. It hands each signal to a single Publisher. The
 * Publisher collects entries together with the attached-folder set they were collected for, and
 * recollects while the current set differs. mapProjects, inWindowOrder and publish then produce
 * and store the snapshot. A second coroutine watches the attachment flows of the open projects,
 * and project closes go through hostProjectsChanged, so both turn changes into refresh requests.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpProjectCapability
import com.intellij.air.backend.mobile.ahp.AirAhpProjectIconHint
import com.intellij.air.backend.mobile.ahp.AirAhpProjectInfo
import com.intellij.air.backend.mobile.ahp.AirAhpProjectKind
import com.intellij.air.backend.mobile.ahp.AirAhpProjectSourceRole
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.air.backend.session.runtime.model.WorktreeEntry
import com.intellij.air.backend.session.runtime.service.AgentAttachedProjectService
import com.intellij.air.backend.session.runtime.service.AgentThreadProjectCatalogService
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.mobile.AirMobileControlSettings
import com.intellij.ide.RecentProjectsManager
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * The app-level owner of Remote Control's Air-project catalogue.
 *
 * It turns Sessions' [AgentThreadProjectCatalogService] entries and the host's open/attached project
 * windows into one [AirMobileProjectTarget] per project id, then retains the immutable snapshot and
 * publishes only when that snapshot changes.
 */
@Service(Service.Level.APP)
class AirMobileProjectCatalogueService private constructor(
  serviceScope: CoroutineScope,
  private val salt: ByteArray,
  private val projectCatalog: suspend () -> AgentThreadProjectCatalogService,
  private val openProjects: () -> List<Project>,
  private val attachments: suspend (Project) -> List<AgentAttachedProjectService.AttachedProject>,
  private val attachmentUpdates: suspend (Project) -> Flow<List<AgentAttachedProjectService.AttachedProject>>,
  private val isScratch: (String) -> Boolean,
  private val recentProjectPaths: () -> List<String>,
  private val isTrusted: (String) -> Boolean,
  desktopWindows: AirMobileDesktopWindows,
) : AirMobileProjectCatalogue {
  /**
   * Directories already reported by warnDuplicateOnce; entries are never removed, so each
   * directory is warned about at most once for the life of the service.
   */
  private val reportedDuplicateDirectories = ConcurrentHashMap.newKeySet<String>()

  /**
   * Production wiring. Open projects exclude disposed and default projects. Recent paths pass
   * through normalizeAirPath and are empty when the manager is not a RecentProjectsManagerBase. A
   * directory that parseAirPathOrNull cannot parse counts as untrusted.
   */
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    salt = service<AirMobileControlSettings>().getOrCreateWireIdSalt(),
    projectCatalog = {
      AgentThreadProjectCatalogService.get()
    },
    openProjects = { ProjectManager.getInstance().openProjects.filter { !it.isDisposed && !it.isDefault } },
    attachments = { project -> project.service<AgentAttachedProjectService>().attachedProjects() },
    attachmentUpdates = { project -> project.service<AgentAttachedProjectService>().updates() },
    isScratch = AgentScratchWorkspace::isScratch,
    recentProjectPaths = {
      (RecentProjectsManager.getInstance() as? RecentProjectsManagerBase)
        ?.recentPaths
        .orEmpty()
        .map(::normalizeAirPath)
    },
    isTrusted = { directory -> parseAirPathOrNull(directory)?.let(TrustedProjects::isProjectTrusted) ?: false },
    desktopWindows = AirMobileDesktopWindowsImpl(),
  )

  /**
   * Test wiring around a ready catalogue service; by default no workspace is scratch, nothing is
   * recent and every directory is trusted.
   */
  @TestOnly
  constructor(
    serviceScope: CoroutineScope,
    salt: ByteArray,
    projectCatalog: AgentThreadProjectCatalogService,
    openProjects: () -> List<Project>,
    attachments: suspend (Project) -> List<AgentAttachedProjectService.AttachedProject>,
    attachmentUpdates: suspend (Project) -> Flow<List<AgentAttachedProjectService.AttachedProject>>,
    isScratch: (String) -> Boolean = { false },
    recentProjectPaths: () -> List<String> = { emptyList() },
    isTrusted: (String) -> Boolean = { true },
    desktopWindows: AirMobileDesktopWindows,
  ) : this(
    serviceScope = serviceScope,
    salt = salt,
    projectCatalog = { projectCatalog },
    openProjects = openProjects,
    attachments = attachments,
    attachmentUpdates = attachmentUpdates,
    isScratch = isScratch,
    recentProjectPaths = recentProjectPaths,
    isTrusted = isTrusted,
    desktopWindows = desktopWindows,
  )

  private companion object {
    private val LOG = Logger.getInstance(AirMobileProjectCatalogueService::class.java)
  }

  /** The latest published catalogue, or null before the first publication. */
  private val mutableSnapshot: MutableStateFlow<AirMobileProjectCatalogueSnapshot?> = MutableStateFlow(null)
  /**
   * Each snapshot() call that finds nothing published enqueues a deferred here; the unlimited
   * capacity means send never suspends and no request is dropped.
   */
  private val initialSnapshotRequests = Channel<CompletableDeferred<Unit>>(Channel.UNLIMITED)
  /**
   * Conflated, so refresh requests that arrive before the publisher reads one collapse into a
   * single pending request, and trySend does not fail for lack of space.
   */
  private val refreshRequests = Channel<Unit>(Channel.CONFLATED)

  /** Set when host projects change, so that the next update recollects the catalogue first. */
  private val refreshForced = AtomicBoolean()

  /** Reports changed open-project sets; attachment flows are resubscribed on the IO coroutine. */
  private val hostProjectChanges = Channel<Unit>(Channel.CONFLATED)

  /** Asks the desktop task target source to read the host windows again. */
  private val desktopWindowRereads = Channel<Unit>(Channel.CONFLATED)

  /** The complete catalogue published to Remote Control. */
  val snapshots: StateFlow<AirMobileProjectCatalogueSnapshot?> = mutableSnapshot.asStateFlow()

  /** Emits only when the set of catalogue rows changes. */
  val rowChanges: Flow<Set<AirMobileProjectTarget>?> = snapshots.map(::rowsOf).distinctUntilChanged()

  /**
   * Listed and openable rows as one set, or null before publication. Set equality ignores order,
   * so a pure reordering or a desktop-target change does not emit on rowChanges.
   */
  private fun rowsOf(snapshot: AirMobileProjectCatalogueSnapshot?): Set<AirMobileProjectTarget>? =
    snapshot?.let { (it.projects + it.openable).toSet() }

  /** Feeds every catalogue signal into one [Publisher]. */
  private suspend fun publishSignals(desktopWindows: AirMobileDesktopWindows) {
    // The catalogue service is resolved once on the IO coroutine and kept by the Publisher for as
    // long as this coroutine runs.
    val publisher = Publisher(projectCatalog())
    // merge collects the four sources concurrently, while collect handles one signal at a time, so
    // Publisher state is read and written sequentially.
    val signals: Flow<Signal> = merge(
      initialSnapshotRequests.receiveAsFlow().map { Signal.InitialSnapshot(it) },
      refreshRequests.receiveAsFlow().map { Signal.Refresh },
      publisher.catalogue.projects.map { Signal.Rows(it) },
      desktopTaskTargets(desktopWindows).map { Signal.DesktopTaskTarget(it) },
    )
    signals.collect { signal ->
      // An unchanged entry list has already been published.
      if (signal is Signal.Rows && signal.entries === publisher.mappedEntries) return@collect
      // getAndSet(false) clears the flag as it reads it, so one hostProjectsChanged call forces at
      // most one recollection, however many signals follow.
      if (publisher.take(signal)) {
        publisher.update(forced = refreshForced.getAndSet(false))
      }
      // Completed after update whether or not it published. If no entries were cached yet,
      // snapshot() goes on to wait on the flow itself.
      if (signal is Signal.InitialSnapshot) signal.initialized.complete(Unit)
    }
  }

  /** The foreground desktop task target; a failing source is logged and ends the stream. */
  private fun desktopTaskTargets(desktopWindows: AirMobileDesktopWindows): Flow<AirMobileDesktopTaskTarget> =
    airMobileDesktopTaskTargets(desktopWindows, desktopWindowRereads.receiveAsFlow())
      .catch { failure -> LOG.warn("Remote Control lost the foreground desktop identity source", failure) }

  /**
   * The init block follows every channel and state field, so they are initialized before these
   * coroutines start. Both coroutines and the close-listener connection are tied to serviceScope.
   */
  init {
    serviceScope.launch(Dispatchers.IO) { publishSignals(desktopWindows) }
    serviceScope.launch(Dispatchers.IO) { observeAttachments() }
    followProjectCloses(serviceScope)
  }

  private fun followProjectCloses(serviceScope: CoroutineScope) {
    // A closed project changes the set of host windows, so the catalogue is refreshed.
    ApplicationManager.getApplication().messageBus.connect(serviceScope)
      .subscribe(
        ProjectCloseListener.TOPIC,
        object : ProjectCloseListener {
          // Only non-suspending trySend calls and an atomic set run here, so the bus delivery
          // thread is not held up.
          override fun projectClosed(project: Project) {
            hostProjectsChanged()
          }
        },
      )
  }

  /** The current complete catalogue, suspending only until its first publication. */
  suspend fun snapshot(): AirMobileProjectCatalogueSnapshot {
    // Fast path: once a snapshot is published, it is returned without going through the channel.
    snapshots.value?.let { return it }
    // The request is served by the service-owned coroutine, which completes it after the first update.
    val initialized = CompletableDeferred<Unit>()
    // The publishing coroutine turns this into Signal.InitialSnapshot, whose initialize collects
    // the catalogue only when no collection has happened yet.
    initialSnapshotRequests.send(initialized)
    initialized.await()
    // Suspends until a non-null snapshot exists, which covers an update that found no cached
    // entries and so published nothing.
    return snapshots.filterNotNull().first()
  }

  override fun currentSnapshot(): AirMobileProjectCatalogueSnapshot? = snapshots.value

  /** Whether the target's project is among the host's recent projects. */
  fun isRecent(target: AirMobileProjectTarget): Boolean =
    target.workspaceId.toLegacySourceProjectPath() in recentProjectPaths()

  /** Trust is read live, since it may change without changing the catalogue row. */
  fun isTrusted(target: AirMobileProjectTarget): Boolean =
    isTrusted.invoke(target.workspaceId.toLegacySourceProjectPath())

  /** Requests a forced refresh after open-project or attachment state has changed. */
  fun hostProjectsChanged() {
    // The first trySend makes observeAttachments resubscribe for the new open-project set, and the
    // second asks the desktop target source to reread windows.
    hostProjectChanges.trySend(Unit)
    desktopWindowRereads.trySend(Unit)
    // Set before the refresh request is sent, so the update triggered by that request reads true
    // and recollects the catalogue.
    refreshForced.set(true)
    refreshRequests.trySend(Unit)
  }

  @OptIn(ExperimentalCoroutinesApi::class)
  private suspend fun observeAttachments() {
    // The initial emit subscribes to the attachments of the projects open at startup.
    // flatMapLatest cancels the previous merged subscription on every host change. Every value
    // from any merged flow sends one refresh request.
    hostProjectChanges
      .receiveAsFlow()
      .onStart { emit(Unit) }
      // Resubscribes to the attachments of the current open projects whenever they change.
      .flatMapLatest { openProjects().mapNotNull { attachmentUpdatesOrNull(it) }.merge() }
      .collect { refreshRequests.send(Unit) }
  }

  /**
   * Null makes mapNotNull skip only this project, so the other projects' attachment flows stay
   * watched.
   */
  private suspend fun attachmentUpdatesOrNull(
    project: Project,
  ): Flow<List<AgentAttachedProjectService.AttachedProject>>? = try {
    attachmentUpdates(project)
  } catch (failure: Throwable) {
    // Attached rows are optional; a failing attachment store is logged and not watched.
    val reported = failure.failureUnlessCallerCancelled()
    LOG.info("Remote Control does not watch the attachments of ${project.name}: ${reported.summary}")
    null
  }

  /**
   * Defaults to the current open projects and derives the attached-folder set from their window
   * folders.
   */
  private suspend fun attachedPaths(hostProjects: List<Project> = openProjects()): Set<String> = attachedPaths(windowFolders(hostProjects))

  /**
   * Visits projects in reverse openProjects order, reading each one's attachments through the
   * suspending attachments function.
   */
  private suspend fun windowFolders(hostProjects: List<Project>): List<WindowFolders> = hostProjects.asReversed().map { project ->
    val attachedProjects = attachments(project)
    WindowFolders(project, attachedProjects.map { it.path })
  }

  private fun inWindowOrder(
    snapshot: AirMobileProjectCatalogueSnapshot,
    positions: Map<SessionWorkspaceId, Int>,
  ): AirMobileProjectCatalogueSnapshot {
    // A worktree takes its parent's window position when the parent is listed, any other row its own.
    // The sort is stable, and a row with no known position sorts last.
    val workspaceIds = snapshot.projects.associate { it.wire.projectId to it.workspaceId }

    // parentProjectId is a wire id, so workspaceIds maps it back to the parent's workspace id for
    // the lookup. Example: with positions {A→0, B→1}, a worktree of B sorts at 1 even without its
    // own entry.
    fun positionOf(row: AirMobileProjectTarget): Int? =
      positions[row.wire.parentProjectId?.let(workspaceIds::get) ?: row.workspaceId]

    // nullsLast puts rows without a position after all numbered ones; equal positions keep
    // mapProjects' order.
    return snapshot.copy(projects = snapshot.projects.sortedWith(compareBy(nullsLast(naturalOrder())) { positionOf(it) }))
  }

  private fun publish(
    next: AirMobileProjectCatalogueSnapshot,
    startedAt: TimeMark,
  ) {
    // Compares by equality, so an identical snapshot neither replaces the value nor writes a log
    // line.
    if (mutableSnapshot.value == next) return
    mutableSnapshot.value = next
    // Only PROJECT and WORKTREE kinds are counted; openable rows are counted through
    // openable.size.
    val projects = next.projects.count { it.wire.kind == AirAhpProjectKind.PROJECT }
    val worktrees = next.projects.count { it.wire.kind == AirAhpProjectKind.WORKTREE }
    LOG.info(
      "Published Remote Control project catalogue: $projects projects, $worktrees worktrees, " +
        "${next.openable.size} openable projects, ${startedAt.elapsedNow().inWholeMilliseconds} ms",
    )
  }

  /** Maps Sessions' entries to listed rows and to openable rows for trusted, available recent projects. */
  private fun mapProjects(
    entries: List<ProjectEntry>,
    attachedWorkspaceIds: Set<String>,
    recentPaths: List<String>,
  ): AirMobileProjectCatalogueSnapshot {
    val targets = ArrayList<AirMobileProjectTarget>()
    val openableTargets = ArrayList<AirMobileProjectTarget>()
    // One id set spans both lists, so a listed row's id blocks an openable row with the same id,
    // and the reverse.
    val ids = LinkedHashSet<String>()

    // Adds a row unless its project id is already taken, in which case the duplicate is reported.
    fun addUnique(target: AirMobileProjectTarget, into: MutableList<AirMobileProjectTarget> = targets) {
      // The first row to claim an id wins; each later row with that id is dropped and reported.
      if (ids.add(target.wire.projectId)) {
        into += target
      } else {
        // The kept row is always found, because an id enters ids only when its row is appended to
        // one of the two lists.
        val kept = (targets + openableTargets).first { it.wire.projectId == target.wire.projectId }
        target.warnDuplicateOnce(kept)
      }
    }

    // Maps each recent path to its index; associate keeps the last pair, so a path listed twice
    // takes its later index.
    val recentOrder = recentPaths.withIndex().associate { (index, path) -> path to index }
    val availableClosedRecents = ArrayList<ProjectEntry>()
    for (entry in entries) {
      // Scratch workspaces are not listed.
      val identityPath = entry.workspaceId.toLegacySourceProjectPath()
      if (isScratch(identityPath)) continue
      // A project row is listed when the entry has an open project or its identity path is
      // attached.
      val listsProject = entry.project != null || identityPath in attachedWorkspaceIds
      val parent = if (listsProject) entry.toTarget(attachedWorkspaceIds) else null
      if (parent != null) addUnique(parent)
      for (worktree in entry.worktreeEntries) {
        val attached = worktree.workspaceId.toLegacySourceProjectPath() in attachedWorkspaceIds
        // A worktree under an unlisted parent is still listed if it has its own project or is
        // attached; it then has no parent id and no host frame.
        if (parent == null && worktree.project == null && !attached) continue
        addUnique(
          worktree.toTarget(
            parentProjectId = parent?.wire?.projectId,
            attachedWorkspaceIds = attachedWorkspaceIds,
            hostFrame = parent?.loadingProject,
          ),
        )
      }
      // Only unlisted, available entries found among recent paths become openable candidates, so
      // no entry is both listed and openable.
      if (!listsProject && identityPath in recentOrder && entry.isAvailable) availableClosedRecents += entry
    }
    // Openable rows follow recent order, and trust is checked at mapping time. Example: recents
    // [X, Y] with closed, available, trusted entries Y then X yield openable rows X, Y.
    for (entry in availableClosedRecents.sortedBy { recentOrder[it.workspaceId.toLegacySourceProjectPath()] }) {
      if (isTrusted.invoke(entry.workspaceId.toLegacySourceProjectPath())) {
        addUnique(entry.toOpenableTarget(), openableTargets)
      }
    }
    return AirMobileProjectCatalogueSnapshot(targets, openableTargets)
  }

  /** Logs a dropped duplicate row once per project directory. */
  private fun AirMobileProjectTarget.warnDuplicateOnce(kept: AirMobileProjectTarget) {
    // Set.add returns false once the directory is recorded, which ends the method before logging.
    if (!reportedDuplicateDirectories.add(pathKey.projectPath)) return
    LOG.warn(
      "Remote Control dropped a duplicate Air catalogue row for ${pathKey.projectPath}: " +
        "kept ${kept.wire.kind} '${kept.wire.displayName}' (${kept.workspaceId}), " +
        "dropped ${this.wire.kind} '${this.wire.displayName}' ($workspaceId)",
    )
  }

  /**
   * Listed project row with the role from sourceRole; it keeps the entry's loadingProject as its
   * frame.
   */
  private fun ProjectEntry.toTarget(
    attachedWorkspaceIds: Set<String>,
  ): AirMobileProjectTarget {
    val identityPath = workspaceId.toLegacySourceProjectPath()
    val role = sourceRole(
      identityPath = identityPath,
      project = project,
      attachedWorkspaceIds = attachedWorkspaceIds,
    )
    return target(identityPath, role, loadingProject, openable = false)
  }

  /**
   * Openable row: always GLOBAL role, no frame, and only the OPEN_PROJECT capability.
   */
  private fun ProjectEntry.toOpenableTarget(): AirMobileProjectTarget {
    val identityPath = workspaceId.toLegacySourceProjectPath()
    return target(identityPath, AirAhpProjectSourceRole.GLOBAL, loadingProject = null, openable = true)
  }

  private fun ProjectEntry.target(
    identityPath: String,
    role: AirAhpProjectSourceRole,
    loadingProject: Project?,
    openable: Boolean,
  ): AirMobileProjectTarget {
    // A null or blank projectDirectory falls back to the identity path. Rows whose path keys share
    // a projectPath get the same wire id and collide in addUnique.
    val projectHostPath = projectDirectory?.takeIf(String::isNotBlank) ?: identityPath
    val pathKey = SessionLogPathKey.ofProjectDirectory(projectHostPath)
    val wire = wireProject(
      pathKey = pathKey,
      displayName = name,
      kind = AirAhpProjectKind.PROJECT,
      role = role,
      branch = branch,
      available = isAvailable,
      openable = openable,
    )
    return AirMobileProjectTarget(wire, workspaceId, projectHostPath, loadingProject, pathKey)
  }

  private fun WorktreeEntry.toTarget(
    parentProjectId: String?,
    attachedWorkspaceIds: Set<String>,
    hostFrame: Project?,
  ): AirMobileProjectTarget {
    // Same directory fallback as for project rows.
    val workspaceIdPath = workspaceId.toLegacySourceProjectPath()
    val projectHostPath = projectDirectory?.takeIf(String::isNotBlank) ?: workspaceIdPath
    val pathKey = SessionLogPathKey.ofProjectDirectory(projectHostPath)
    val wire = wireProject(
      pathKey = pathKey,
      displayName = name,
      kind = AirAhpProjectKind.WORKTREE,
      role = sourceRole(
        identityPath = workspaceIdPath,
        project = project,
        attachedWorkspaceIds = attachedWorkspaceIds,
      ),
      parentProjectId = parentProjectId,
      branch = branch,
      available = isAvailable,
    )
    // A worktree without its own loading project uses the parent's frame, passed in as hostFrame.
    return AirMobileProjectTarget(wire, workspaceId, projectHostPath, loadingProject ?: hostFrame, pathKey)
  }

  /**
   * The wire project id is computed from the salt and pathKey.projectPath; blank display names and
   * branches become null.
   */
  private fun wireProject(
    pathKey: SessionLogPathKey,
    displayName: String,
    kind: AirAhpProjectKind,
    role: AirAhpProjectSourceRole,
    parentProjectId: String? = null,
    branch: String?,
    available: Boolean,
    openable: Boolean = false,
  ): AirAhpProjectInfo {
    return AirAhpProjectInfo(
      AirMobileProjectId.of(salt, pathKey.projectPath),
      displayName.takeIf(String::isNotBlank),
      kind,
      role,
      parentProjectId,
      branch?.takeIf(String::isNotBlank),
      available,
      if (openable) {
        listOf(AirAhpProjectCapability.OPEN_PROJECT)
      } else {
        // Listed rows can list and control sessions. CREATE_SESSION is added only when the row is
        // available, so an unavailable worktree gets LIST_SESSIONS and CONTROL_SESSION.
        buildList {
          add(AirAhpProjectCapability.LIST_SESSIONS)
          if (available) add(AirAhpProjectCapability.CREATE_SESSION)
          add(AirAhpProjectCapability.CONTROL_SESSION)
        }
      },
      when (kind) {
        // An attached project shows a folder icon, while open and global projects show a project
        // icon.
        AirAhpProjectKind.PROJECT -> if (role == AirAhpProjectSourceRole.ATTACHED) AirAhpProjectIconHint.FOLDER else AirAhpProjectIconHint.PROJECT
        AirAhpProjectKind.WORKTREE -> AirAhpProjectIconHint.WORKTREE
        AirAhpProjectKind.SCRATCH -> AirAhpProjectIconHint.SCRATCH
      },
    )
  }

  /**
   * An open project takes precedence, so an entry that is both open and attached gets OPEN.
   */
  private fun sourceRole(
    identityPath: String,
    project: Project?,
    attachedWorkspaceIds: Set<String>,
  ): AirAhpProjectSourceRole = when {
    project != null -> AirAhpProjectSourceRole.OPEN
    identityPath in attachedWorkspaceIds -> AirAhpProjectSourceRole.ATTACHED
    else -> AirAhpProjectSourceRole.GLOBAL
  }

  /** A copy of the salt used for wire project ids. */
  internal fun wireIdSalt(): ByteArray = salt.copyOf()

  /**
   * State of the publishing coroutine; its plain var fields are only used from publishSignals'
   * sequential collect.
   */
  private inner class Publisher(val catalogue: AgentThreadProjectCatalogService) {

    /** The entry list behind the latest published snapshot. */
    var mappedEntries: List<ProjectEntry>? = null
      private set

    // Attached-folder set captured just before the last collection; null until the first one, and
    // update publishes nothing while it is null.
    private var collectedAttachments: Set<String>? = null

    /** The desktop task target published with the snapshot, [AirMobileDesktopTaskTarget.None] until one arrives. */
    private var desktopTaskTarget: AirMobileDesktopTaskTarget = AirMobileDesktopTaskTarget.None

    /** Applies a signal and tells whether an update should follow it. */
    suspend fun take(signal: Signal): Boolean {
      // Every signal except an unchanged desktop target asks for an update.
      when (signal) {
        is Signal.InitialSnapshot -> initialize()
        is Signal.DesktopTaskTarget -> {
          // An unchanged target needs no republication.
          if (signal.target == desktopTaskTarget) return false
          desktopTaskTarget = signal.target
        }
        // No state changes here; the update rereads the catalogue's cached projects.
        Signal.Refresh, is Signal.Rows -> Unit
      }
      return true
    }

    // Repeated InitialSnapshot signals are cheap: only one arriving while collectedAttachments is
    // null collects.
    suspend fun initialize() {
      // Collects the catalogue once, together with the attachments it was collected for.
      if (collectedAttachments == null) {
        // Attachments are read before collecting, so an attachment change during collection shows
        // up as a mismatch in update and triggers recollection.
        val prepared = attachedPaths()
        catalogue.collectProjectsIfNeeded()
        collectedAttachments = prepared
      }
    }

    /**
     * Publishes the cached catalogue, recollecting it first when [forced] or when the attached folders
     * differ from the ones it was collected for.
     */
    suspend fun update(forced: Boolean) {
      if (forced) {
        collectRows()
      }
      // Repeats until the attachments seen now equal those captured at collection. Example: folder
      // F attached mid-collection leaves F out of collected, so collectRows runs and the loop
      // checks again.
      while (true) {
        // Ends without publishing when nothing has been collected yet or the catalogue has no
        // cached entries.
        val collected = collectedAttachments ?: break
        val entries = catalogue.cachedProjects ?: break
        val startedAt = TimeSource.Monotonic.markNow()
        val hostProjects = openProjects()
        val windows = windowFolders(hostProjects)
        val attached = attachedPaths(windows)
        if (attached != collected) {
          collectRows()
          continue
        }
        // Recorded so a Rows signal carrying this same list instance is skipped in publishSignals.
        mappedEntries = entries
        // The desktop task target is added after ordering, so a target change alone republishes
        // the same rows.
        publish(
          inWindowOrder(mapProjects(entries, attached, recentProjectPaths()), windowFolderPositions(windows, entries)).copy(desktopTaskTarget = desktopTaskTarget),
          startedAt,
        )
        break
      }
    }

    // Always collects, unlike initialize; the attachments captured just before it become the
    // boundary that update compares against.
    suspend fun collectRows() {
      // Capture the attachment boundary immediately before the collection.
      val attached = attachedPaths()
      catalogue.collectProjects()
      collectedAttachments = attached
    }
  }

  /**
   * Events merged by publishSignals; InitialSnapshot carries the deferred that snapshot() awaits.
   */
  private sealed interface Signal {
    class InitialSnapshot(val initialized: CompletableDeferred<Unit>) : Signal

    object Refresh : Signal

    class Rows(val entries: List<ProjectEntry>) : Signal

    class DesktopTaskTarget(
      val target: AirMobileDesktopTaskTarget,
    ) : Signal
  }
}
