/*
 * Project-level persistent service that tracks Composer config files: the main config path held by
 * ComposerDataService plus a set of sub-project config files. Sub-project configs live both as
 * VirtualFiles in a concurrent in-memory set and as path strings in the workspace-stored state.
 * Adding or removing a config updates both and reports the change to ComposerDataService.
 * loadState rebuilds the file set from the stored paths. The getConfigPath overloads all funnel
 * into the string version, which picks the nearest enclosing config.
 */
package com.jetbrains.php.composer.configData

import com.google.common.collect.Sets
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.util.PathUtil
import com.intellij.util.xmlb.annotations.XCollection
import com.jetbrains.php.composer.ComposerDataService
import com.jetbrains.php.composer.ComposerUtils

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
@State(name = "ComposerConfigs", storages = [Storage(StoragePathMacros.WORKSPACE_FILE)])
class ComposerConfigManager(private val project: Project) : SimplePersistentStateComponent<ComposerConfigManager.ComposerConfigState>(ComposerConfigManager.ComposerConfigState()) {
  @ApiStatus.Internal
  class ComposerConfigState : BaseState() {
    @get:XCollection
    val configs: MutableList<String> by list()

    /**
     * Defaults to true; once set to false, isConfigured reports true even with no config paths.
     */
    var notifyAboutSettingsSync by property(true)
  }

  /**
   * In-memory mirror of state.configs, resolved to files; unresolvable stored paths never enter
   * it.
   */
  private val configs: MutableSet<VirtualFile> = Sets.newConcurrentHashSet()

  @ApiStatus.Internal
  fun addConfig(context: VirtualFile) {
    // Only a file not already in the set changes the state and fires configPathChanged(null,
    // path), so repeated adds are no-ops.
    if (configs.add(context)) {
      state.configs.add(context.path)
      ComposerDataService.getInstance(project).configPathChanged(null, context.path)
    }
  }

  @ApiStatus.Internal
  fun removeConfig(path: String) {
    // Matching is by path string, so every set entry with that path is removed; the event then
    // carries the old path and null.
    if (configs.removeIf { it.path == path }) {
      state.configs.remove(path)
      ComposerDataService.getInstance(project).configPathChanged(path, null)
    }
  }

  @ApiStatus.Internal
  fun setSubProjectConfigs(newConfigs: Collection<VirtualFile>) {
    // Both differences are computed before any mutation. Example: configs {a, b}, newConfigs {b,
    // c} gives toAdd {c} and toRemove {a}.
    val toAdd = newConfigs - configs
    val toRemove = configs - newConfigs.toSet()
    for (it in toAdd) addConfig(it)
    for (it in toRemove) removeConfig(it.path)
  }

  fun getConfigPath(context: PsiElement?): String? {
    return getConfigPath(context?.containingFile?.virtualFile)
  }

  fun getConfig(context: VirtualFile?): VirtualFile? {
    return getConfigPath(context)?.let { ComposerUtils.refreshAndFindFileByPath(it) }
  }

  fun getConfig(context: PsiElement?): VirtualFile? {
    return getConfig(context?.containingFile?.virtualFile)
  }

  fun getConfigPath(context: VirtualFile?): String? {
    return getConfigPath(context?.path)
  }

  fun getConfigPath(path: String?): String? {
    if (path == null) {
      // Without a path, the main config wins; otherwise the first sub-project config in the set's
      // iteration order is returned, which is not a fixed order.
      return mainConfigPath ?: configs.map { it.path }.firstOrNull()
    }

    // the nearest enclosing config wins, i.e. the one with the longest path
    return allConfigPaths
      .filter {
        // Checks cancellation per element, since the scan runs for every lookup.
        ProgressManager.checkCanceled()
        val parentPath = PathUtil.getParentPath(it)
        // Keeps configs whose directory is the path itself or an ancestor. The trailing slash
        // stops /p/sub from matching /p/subx. Example: for /p/sub/A.php with /p/composer.json and
        // /p/sub/composer.json, both match and the longer /p/sub/composer.json wins. With no
        // match, the result falls back to mainConfigPath.
        path.startsWith("$parentPath/") || parentPath == path
      }
      .maxByOrNull {
        ProgressManager.checkCanceled()
        it.length
      } ?: mainConfigPath
  }

  @get:ApiStatus.Internal
  val isConfigured: Boolean
    get() = !state.notifyAboutSettingsSync || hasConfigPaths()

  @ApiStatus.Internal
  fun setNotifyAboutSettingsSync(value: Boolean) {
    state.notifyAboutSettingsSync = value
  }

  /**
   * A set union, so the main config is not listed twice if it is also a sub-project file. A main
   * path that does not resolve is dropped.
   */
  @get:ApiStatus.Internal
  val allConfigs: List<VirtualFile>
    get() = (configs + mainConfig).filterNotNull()

  /**
   * Null or empty main paths are dropped, and duplicates between the main and sub-project paths
   * are removed.
   */
  @get:ApiStatus.Internal
  val allConfigPaths: List<String>
    get() = (configs.map { it.path } + mainConfigPath)
      .filterNotNull()
      .filter { it.isNotEmpty() }
      .distinct()

  @ApiStatus.Internal
  fun hasConfigPaths(): Boolean {
    // An empty main path counts as absent, the same as null.
    return !(configs.isEmpty() && mainConfigPath.isNullOrEmpty())
  }

  @ApiStatus.Internal
  fun isConfigFile(file: VirtualFile?): Boolean {
    if (file == null) return false
    val path = file.path
    // Matches by file identity first, then by path against the main config and each sub-project
    // file.
    return configs.contains(file) || path == mainConfigPath || configs.any { it.path == path }
  }

  @get:ApiStatus.Internal
  val mainConfigPath: String?
    get() = ComposerDataService.getInstance(project).configPath

  @get:ApiStatus.Internal
  val mainConfig: VirtualFile?
    get() = mainConfigPath?.let { ComposerUtils.refreshAndFindFileByPath(it) }

  @get:ApiStatus.Internal
  val subProjectConfigs: Collection<VirtualFile>
    get() = configs

  @ApiStatus.Internal
  override fun loadState(state: ComposerConfigState) {
    super.loadState(state)
    // Clearing first keeps files from a previous state from lingering. Stored paths that fail to
    // resolve stay in state.configs but are left out of the set.
    configs.clear()
    state
      .configs
      .mapNotNull { ComposerUtils.refreshAndFindFileByPath(it) }
      .forEach { configs.add(it) }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ComposerConfigManager {
      // Throws when the service is not registered for the project instead of returning null.
      return project.getService(ComposerConfigManager::class.java)
             ?: throw serviceNotFoundError(project, ComposerConfigManager::class.java)
    }
  }
}
