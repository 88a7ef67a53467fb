/*
 * Copies bundled skill resource roots into a per-workspace bundled directory, then builds
 * per-target view directories that merge the selected bundled skills with user-managed skills.
 * Every sync entry point runs inside withWorkspaceLock, which moves work to the IO dispatcher,
 * serializes it per normalized bundled root and first runs a one-time legacy migration.
 * syncSkillView compares a shared input key, built from the bundled roots, disabled ids and
 * managed skill file metadata, against the last one applied. When it differs, cached view results
 * for that workspace are dropped and the bundled copy and managed views are resynced. Per-view
 * results are cached by view root and input key, so a repeat call with unchanged inputs skips the
 * file sync.
 */
package com.intellij.aiagentextensions.skills.loader.bundled

import com.intellij.aiagentextensions.skills.SkillDirectoryLayout
import com.intellij.aiagentextensions.skills.SkillWorkspaceContext
import com.intellij.aiagentextensions.skills.extension.AgentSkillRegistryProvider
import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.extension.ResourceRoot
import com.intellij.aiagentextensions.skills.loader.sync.SkillSyncManager
import com.intellij.aiagentextensions.skills.settings.GlobalSkillsSettings
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.io.NioFiles
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.ApiStatus

/**
 * IDE-managed skill sync for bundled skills.
 */
@ApiStatus.Internal
object BundledSkillsManager {
  private val LOG = logger<BundledSkillsManager>()
  /**
   * One mutex per normalized bundled root. Entries are only ever added, so a workspace keeps its
   * lock for the life of the process.
   */
  private val workspaceLocks = ConcurrentHashMap<Path, Mutex>()
  private val migrationLock = Mutex()
  /**
   * Normalized agents roots that have already been migrated. It is a plain HashSet, read and
   * written only while migrationLock is held.
   */
  private val migratedLayoutRoots = HashSet<Path>()
  /**
   * Last complete sync result per view root, holding the input key and the synced skill names.
   */
  private val airViewSyncs = ConcurrentHashMap<Path, AirViewSync>()
  /**
   * View roots grouped by bundled root, so that forgetAirViewInputKeys can drop every cached view
   * of one workspace.
   */
  private val airViewRootsByWorkspace = ConcurrentHashMap<Path, MutableSet<Path>>()
  /**
   * Last shared input key applied per bundled root. A mismatch forces a full bundled copy and a
   * managed view resync.
   */
  private val sharedInputKeys = ConcurrentHashMap<Path, String>()

  suspend fun syncViewWithBundledSkills(
    context: SkillWorkspaceContext,
    target: AgentSkillTarget,
    selectedBundledSkills: Set<String>,
    layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system(),
    settings: GlobalSkillsSettings = GlobalSkillsSettings.getInstance(),
    viewsRoot: Path = layout.airViewsRoot,
  ): Path = syncSkillView(context, target, selectedBundledSkills, layout, settings, viewsRoot).root

  /**
   * Collects the context's bundled resource roots and delegates to the overload that takes them
   * explicitly.
   */
  suspend fun syncSkillView(
    context: SkillWorkspaceContext,
    target: AgentSkillTarget,
    selectedBundledSkills: Set<String>,
    layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system(),
    settings: GlobalSkillsSettings = GlobalSkillsSettings.getInstance(),
    viewsRoot: Path = layout.airViewsRoot,
  ): SyncedSkillView {
    val bundledRoots = AgentSkillRegistryProvider.collectBundledResourceRoots(context)
    return syncSkillView(context, target, selectedBundledSkills, bundledRoots, layout, settings, viewsRoot)
  }

  internal suspend fun syncSkillView(
    context: SkillWorkspaceContext,
    target: AgentSkillTarget,
    selectedBundledSkills: Set<String>,
    bundledRoots: List<ResourceRoot>,
    layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system(),
    settings: GlobalSkillsSettings = GlobalSkillsSettings.getInstance(),
    viewsRoot: Path = layout.airViewsRoot,
  ): SyncedSkillView =
    withWorkspaceLock(context, layout, settings) {
      val startedAt = System.nanoTime()
      // viewKey sorts the selection, so the same set in any order maps to the same view directory.
      val viewRoot = layout.airViewRoot(target, context, viewKey(selectedBundledSkills), viewsRoot)
      // For a target named X and the selection {b, a}, this yields "t|X|s|[a, b]".
      val inputKey = "t|${target.name}|s|${selectedBundledSkills.sorted()}"
      val bundledRoot = layout.bundledSkillsRoot(context)
      val sharedInputKey = sharedInputKey(bundledRoots, layout, settings)
      // A selected skill whose copy has no SKILL.md counts as a shared change, which forces the
      // bundled copy to be redone.
      val bundledRootHasSelectedSkills = bundledRoots.all { root ->
        val name = root.root.fileName.toString()
        name !in selectedBundledSkills || Files.isRegularFile(bundledRoot.resolve(name).resolve("SKILL.md"))
      }
      val sharedInputChanged = sharedInputKeys[bundledRoot] != sharedInputKey || !bundledRootHasSelectedSkills
      // A cached result is reused only if the shared input is unchanged, the input key matches and
      // the view directory still exists.
      val reusable = airViewSyncs[viewRoot]?.takeUnless { sharedInputChanged }
        ?.takeIf { it.inputKey == inputKey && Files.isDirectory(viewRoot) }
      val targetsByName = targetsBySkillName(bundledRoots)
      // Caches are dropped before copying. The new key is stored only after both syncs return, so
      // if either throws, the old key stays and the next call retries.
      if (sharedInputChanged) {
        forgetAirViewInputKeys(context, layout)
        syncBundledCopy(context, bundledRoots, layout)
        ManagedSkillViewsSync.sync(context, layout, targetsByName, settings.disabledBundledSkillIds)
        sharedInputKeys[bundledRoot] = sharedInputKey
      }
      // On reuse, the cached names are returned without touching any files.
      val skillNames = reusable?.skillNames ?: run {
        val sources = LinkedHashMap<String, Path>()
        // A bundled skill qualifies only if it is selected, not disabled, declared for this target
        // and tracked as bundled.
        SkillSyncManager.managedSkillDirectories(bundledRoot).forEach { (name, directory) ->
          if (
            name in selectedBundledSkills &&
            name !in settings.disabledBundledSkillIds &&
            target in targetsByName[name].orEmpty() &&
            BundledSkillTracker.isTrackedBundledSkillDirectory(directory)
          ) {
            sources[name] = directory
          }
        }
        // Added after the bundled entries, so a user-installed skill with the same name replaces
        // the bundled source under that name.
        sources.putAll(SkillSyncManager.managedSkillDirectories(layout.managedSkillsRoot))
        currentCoroutineContext().ensureActive()
        val viewSkillsRoot = viewRoot.resolve(layout.viewSkillsRelativePath(target))
        val viewSkillNames = SkillSyncManager.syncManagedTarget(viewSkillsRoot, sources)
        // The view root is registered even when its result is not cached, so a later shared change
        // still clears it.
        airViewRootsByWorkspace.computeIfAbsent(bundledRoot) { ConcurrentHashMap.newKeySet() }.add(viewRoot)
        // The view is only remembered when every source directory was synced.
        if (viewSkillNames.size == sources.size) {
          // When fewer names come back than there were sources, skillNames is null and the next
          // call runs the sync again.
          airViewSyncs[viewRoot] = AirViewSync(inputKey, viewSkillNames)
          viewSkillNames
        } else null
      }
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Air view sync ${if (reusable != null) "skipped" else "ran fully"} in ${(System.nanoTime() - startedAt) / 1_000_000} ms: $viewRoot",
        )
      }
      SyncedSkillView(viewRoot, skillNames)
    }

  suspend fun syncWorkspace(
    context: SkillWorkspaceContext,
    layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system(),
    settings: GlobalSkillsSettings = GlobalSkillsSettings.getInstance(),
  ): Set<String> {
    val bundledRoots = AgentSkillRegistryProvider.collectBundledResourceRoots(context)
    return syncWorkspace(context, bundledRoots, layout, settings)
  }

  internal suspend fun syncWorkspace(
    context: SkillWorkspaceContext,
    bundledRoots: List<ResourceRoot>,
    layout: IdeManagedSkillsLayout,
    settings: GlobalSkillsSettings,
  ): Set<String> =
    withWorkspaceLock(context, layout, settings) {
      // Returns the bundled names and syncs the managed views afterwards. It updates neither
      // sharedInputKeys nor the view caches.
      syncBundledCopy(context, bundledRoots, layout).also {
        ManagedSkillViewsSync.sync(context, layout, targetsBySkillName(bundledRoots), settings.disabledBundledSkillIds)
      }
    }

  private suspend fun syncBundledCopy(
    context: SkillWorkspaceContext,
    bundledRoots: List<ResourceRoot>,
    layout: IdeManagedSkillsLayout,
  ): Set<String> {
    val bundledRoot = layout.bundledSkillsRoot(context)
    Files.createDirectories(bundledRoot)

    // Skill names are the resource roots' directory names. The LinkedHashSet collapses duplicates
    // and keeps first-seen order.
    val bundledSkillNames = bundledRoots.mapTo(LinkedHashSet()) { it.root.fileName.toString() }

    val appBuild = ApplicationInfo.getInstance().build
    val expectedStamp = BundledSkillsStamp.of(bundledRoots, appBuild)
    // The stamp is derived from the roots and the application build. If it is current, copying is
    // skipped entirely. If of returns null, copying always runs and no stamp is written.
    if (expectedStamp != null && BundledSkillsStamp.isCurrent(bundledRoot, expectedStamp, bundledRoots)) {
      return bundledSkillNames
    }
    currentCoroutineContext().ensureActive()
    // Receives the current bundled names along with the bundled root and its sibling
    // skills.disabled directory, before any copy starts.
    BundledSkillTracker.removeMissingTrackedSkills(
      bundledSkillNames,
      bundledRoot,
      bundledRoot.resolveSibling("skills.disabled")
    )

    bundledRoots
      .sortedBy { it.root.fileName.toString() }
      .forEach { source ->
      currentCoroutineContext().ensureActive()
      val target = bundledRoot.resolve(source.root.fileName.toString())
      if (BundledSkillDirectoryDiff.requiresUpdate(source.root, target)) {
        // An existing directory or symlink at the target is deleted first, so the copy starts from
        // an empty location.
        if (Files.exists(target) || Files.isSymbolicLink(target)) NioFiles.deleteRecursively(target)
        NioFiles.copyRecursively(source.root, target)
      }
      // Every bundled directory is tracked, including those that needed no update.
      BundledSkillTracker.trackBundledSkillDirectory(target)
    }

    // The stamp is written last, so a cancelled or failed copy leaves no current stamp and the
    // next run copies again.
    if (expectedStamp != null) BundledSkillsStamp.write(bundledRoot, expectedStamp)
    return bundledSkillNames
  }

  private fun forgetAirViewInputKeys(context: SkillWorkspaceContext, layout: IdeManagedSkillsLayout) {
    // Removes the workspace's list of view roots along with each cached view result for them.
    airViewRootsByWorkspace.remove(layout.bundledSkillsRoot(context))?.forEach(airViewSyncs::remove)
  }

  /**
   * Emits one "b|path|[targets]" line per bundled root in name order, then "d|[disabled ids]",
   * then one "u|name|dirMillis|size|fileMillis" line per managed skill. Editing a SKILL.md changes
   * its size or modification time, and so changes the key.
   */
  private fun sharedInputKey(
    bundledRoots: List<ResourceRoot>,
    layout: IdeManagedSkillsLayout,
    settings: GlobalSkillsSettings,
  ): String = buildString {
    bundledRoots
      .sortedBy { it.root.fileName.toString() }
      .forEach { root ->
      append("b|").append(root.root).append('|')
      append(root.targets.map { it.name }.sorted()).append('\n')
    }
    append("d|").append(settings.disabledBundledSkillIds.sorted()).append('\n')
    SkillSyncManager.managedSkillDirectories(layout.managedSkillsRoot).forEach { (name, directory) ->
      val skillFile = directory.resolve("SKILL.md")
      append("u|").append(name).append('|')
      append(Files.getLastModifiedTime(directory).toMillis()).append('|')
      append(Files.size(skillFile)).append('|')
      append(Files.getLastModifiedTime(skillFile).toMillis()).append('\n')
    }
  }

  /**
   * Locks on the normalized absolute bundled root, so differently spelled paths share one mutex.
   * Mutex is not reentrant, so an action that called this again for the same root would suspend
   * forever.
   */
  internal suspend fun <T> withWorkspaceLock(
    context: SkillWorkspaceContext,
    layout: IdeManagedSkillsLayout,
    settings: GlobalSkillsSettings,
    action: suspend () -> T,
  ): T {
    return withContext(Dispatchers.IO) {
      val bundledRoot = layout.bundledSkillsRoot(context).toAbsolutePath().normalize()
      workspaceLocks
        .computeIfAbsent(bundledRoot) { Mutex() }
        .withLock {
          // migratedLayoutRoots is guarded by migrationLock.
          migrationLock.withLock {
            migrateLegacyStateOnce(layout, settings)
          }
          action()
        }
    }
  }

  private fun migrateLegacyStateOnce(layout: IdeManagedSkillsLayout, settings: GlobalSkillsSettings) {
    // add returns false for a root already present, so migration runs at most once per agents root
    // per process. The root is recorded before the work, so a migration that throws is not
    // retried.
    if (!migratedLayoutRoots.add(layout.agentsRoot.toAbsolutePath().normalize())) return
    IdeManagedSkillsLayoutMigration.migrateLegacyLayoutIfNeeded(layout = layout)
    // Names of tracked directories under the legacy disabled root are carried into the settings as
    // disabled bundled ids.
    val legacyDisabledIds = BundledSkillTracker.trackedSkillDirectories(layout.disabledSkillsRoot).map { it.fileName.toString() }
    if (legacyDisabledIds.isNotEmpty()) settings.addDisabledBundledSkillIds(legacyDisabledIds)
    BundledSkillTracker.removeMissingTrackedSkills(emptySet(), layout.managedSkillsRoot, layout.disabledSkillsRoot)
  }

  /**
   * Both paths are made absolute and normalized before comparing, so relative or dotted spellings
   * still match.
   */
  internal fun isManagedSkillsRoot(root: Path, layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system()): Boolean =
    root.toAbsolutePath().normalize() == layout.managedSkillsRoot.toAbsolutePath().normalize()

  internal fun isIdeManagedSkillDirectory(skillDirectory: Path, layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system()): Boolean =
    skillDirectory.startsWith(layout.managedSkillsRoot) || skillDirectory.startsWith(layout.disabledSkillsRoot)

  internal fun isBundledSkillDirectory(skillDirectory: Path, bundledRoot: Path): Boolean =
    skillDirectory.parent == bundledRoot && BundledSkillTracker.isTrackedBundledSkillDirectory(skillDirectory)

  fun userInstalledSkillIds(layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system()): Set<String> =
    SkillSyncManager.managedSkillDirectories(layout.managedSkillsRoot).keys

  fun isInDisabledSkillRoot(skillDirectory: Path): Boolean {
    // A path without a parent is never in a disabled root. Otherwise this is true only when the
    // parent is exactly the disabled root resolved from it.
    val parent = skillDirectory.parent ?: return false

    return SkillDirectoryLayout.resolveRoots(parent)?.disabledRoot == parent
  }

  /**
   * Roots that share a directory name have their targets merged. For example, two roots named foo
   * with targets {A} and {B} give foo → {A, B}.
   */
  internal fun targetsBySkillName(bundledRoots: List<ResourceRoot>): Map<String, Set<AgentSkillTarget>> {
    val result = LinkedHashMap<String, MutableSet<AgentSkillTarget>>()
    bundledRoots.forEach { root ->
      result.getOrPut(root.root.fileName.toString()) { LinkedHashSet() }.addAll(root.targets)
    }
    return result
  }

  private fun viewKey(selectedSkillIds: Set<String>): String {
    // The sorted ids are joined with NUL separators and hashed, so {b, a} and {a, b} produce the
    // same digest.
    val bytes = MessageDigest.getInstance("SHA-256").digest(selectedSkillIds.sorted().joinToString("\u0000").toByteArray())
    // The first 8 digest bytes are written as two hex digits each, giving a 16-character key.
    return bytes.take(8).joinToString("") { "%02x".format(it) }
  }
}
