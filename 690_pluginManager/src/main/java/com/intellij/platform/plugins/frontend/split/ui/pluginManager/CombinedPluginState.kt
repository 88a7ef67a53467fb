/*
 * Keeps a frontend-side, in-memory view of plugins and their installation states, built from a
 * local and a remote side and combined per plugin. Creating the service starts loading in its
 * coroutine scope: one IO coroutine fetches the visible, installed and full plugin lists plus
 * custom repository plugins and then completes loadingPluginsDeferred, while a second coroutine
 * waits for that before loading installation states (completing loadingStatesDeferred) and custom
 * repository tags. Suspending getters await plugin loading, and blocking getters go through wait,
 * which needs a background thread until the deferred is done. Per-plugin data lives in concurrent
 * weak maps keyed by PluginId, while lists and whole maps are swapped out in one assignment.
 */
package com.intellij.platform.plugins.frontend.split.ui.pluginManager

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.newui.PluginInstallationState
import com.intellij.ide.plugins.newui.PluginSource
import com.intellij.ide.plugins.newui.PluginUiModel
import com.intellij.ide.plugins.newui.addSource
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.platform.pluginManager.frontend.BackendUiPluginManagerController
import com.intellij.platform.plugins.frontend.split.PluginProductModeCompatibility
import com.intellij.platform.plugins.frontend.split.ProductModeCompatibility
import com.intellij.platform.plugins.frontend.split.SplitPlugins
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.containers.CollectionFactory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service
internal class CombinedPluginState(
  internal val coroutineScope: CoroutineScope,
) {

  /**
   * Filled by the custom repository scan, getOrComputePluginAvailability and
   * setPluginAvailability, and read first by getOrComputePluginAvailability.
   */
  private val availabilityStatesCache = CollectionFactory.createConcurrentWeakMap<PluginId, PluginAvailability>()
  /**
   * Holds the source from the last recorded visible list, which getPluginSource then combines with
   * the installed-plugin source.
   */
  private val pluginsSources = CollectionFactory.createConcurrentWeakMap<PluginId, PluginSource?>()
  /**
   * Sources accumulate over repeated addDeletedPlugin calls, so a plugin deleted on both sides
   * ends up holding both.
   */
  private val deletedStates = CollectionFactory.createConcurrentWeakMap<PluginId, PluginSource?>()
  /**
   * These three lists keep their empty defaults until the first IO load assigns them, and
   * suspending getters never see those defaults.
   */
  private var visiblePlugins = emptyList<PluginUiModel>()
  private var installedPlugins = emptyList<PluginUiModel>()
  private var plugins = emptyList<PluginUiModel>()
  private var pluginStates: Map<PluginId, CombinedResult<PluginInstallationState>> = emptyMap()
  /**
   * Completed once, by the first load, so later updateAll calls do not make getters wait again.
   */
  private val loadingPluginsDeferred = CompletableDeferred<Boolean>()
  /**
   * Only the first updateStates completes this, and it stays completed after that.
   */
  private val loadingStatesDeferred = CompletableDeferred<Boolean>()
  private var customRepoTags: Set<String> = emptySet()
  /**
   * Stays false until updateStates has queried the backend controller.
   */
  private var isUltimateDisabled: Boolean = false
  private var customRepositoryPluginsMap: Map<String, List<PluginUiModel>> = mapOf()
  private var bundledInfo: Map<PluginId, PluginSource?> = mapOf()
  /**
   * Written only through setPluginCompatibility, with no default entries.
   */
  private val productModeCompatibility = CollectionFactory.createConcurrentWeakMap<PluginId, PluginProductModeCompatibility>()

  companion object {
    fun getInstance(): CombinedPluginState = service()
  }

  init {
    // The constructor returns at once and all fetching runs in the background.
    loadAll()
  }

  private fun loadAll() {
    loadPlugins()

    // States and tags load only after the plugin lists, so getPluginState blocks until both stages
    // are done.
    coroutineScope.launch {
      loadingPluginsDeferred.await()
      updateStates()
      loadCustomRepoTags()
    }
  }

  private fun loadPlugins() {
    coroutineScope.launch(Dispatchers.IO) {
      // The three list fetches run concurrently while loadCustomRepoPlugins runs in this
      // coroutine, so the custom repository map is set before the deferred completes.
      val visiblePluginsDeferred = async { loadVisiblePlugins() }
      val installedPluginsDeferred = async { getCombinedPluginsResultAsync { it.getInstalledPlugins() } }
      val pluginsDeferred = async { getCombinedPluginsResultAsync { it.getPlugins() } }
      loadCustomRepoPlugins()
      visiblePlugins = visiblePluginsDeferred.await()
      installedPlugins = installedPluginsDeferred.await()
      plugins = pluginsDeferred.await()

      // Reached only after all three lists and the custom repository map are assigned.
      loadingPluginsDeferred.complete(true)
    }
  }

  private fun updateCustomRepoPluginsAvailability() {
    // A plugin listed in several repositories is visited once per listing, and the last usable
    // availability overwrites the earlier ones.
    for (plugin in customRepositoryPluginsMap.values.flatten()) {
      // A null availability leaves any existing cache entry for the plugin unchanged.
      val customRepoAvailability = getCustomRepoAvailability(plugin) ?: continue
      availabilityStatesCache[plugin.pluginId] = customRepoAvailability
    }
  }

  /**
   * Besides returning the merged list, this replaces bundledInfo and records the source of each
   * merged plugin.
   */
  private suspend fun loadVisiblePlugins(): List<PluginUiModel> {
    val visiblePlugins = getCombinedResultAsync { it.getVisiblePlugins() }
    // Bundled info is derived from the separate local and remote lists, not from the merged one.
    val mergedPlugins = visiblePlugins.local.mergedPlugins(visiblePlugins.remote)

    val bundledMap = mutableMapOf<PluginId, PluginSource?>()

    // Called once per side; target is the same bundledMap on both calls.
    fun saveBundledInfo(plugins: List<PluginUiModel>, target: MutableMap<PluginId, PluginSource?>, source: PluginSource) {
      plugins.filter { it.isBundled }.forEach { plugin ->
        val splitPlugin = SplitPlugins.getSplitPlugin(plugin.pluginId.idString)
        if (splitPlugin != null) {
          // Both halves of a split plugin share one combined bundled source
          val localPluginId = PluginId.getId(splitPlugin.clientCompatibleId)
          // The check reads the previously published bundledInfo, not the map being built here.
          if (bundledInfo[localPluginId] == null) {
            val remotePluginId = PluginId.getId(splitPlugin.backendCompatibleId)
            // Example: if the client id is bundled locally and the backend id is bundled remotely,
            // bundledSource becomes LOCAL and then LOCAL plus REMOTE through addSource, and that
            // value is stored under both ids.
            val hasBundledLocalPlugin = visiblePlugins.local.find { it.pluginId == localPluginId }?.isBundled == true
            val hasBundledRemotePlugin = visiblePlugins.remote.find { it.pluginId == remotePluginId }?.isBundled == true
            var bundledSource: PluginSource? = null
            if (hasBundledLocalPlugin) {
              bundledSource = PluginSource.LOCAL
            }
            if (hasBundledRemotePlugin) {
              bundledSource = bundledSource.addSource(PluginSource.REMOTE)
            }
            bundledMap[localPluginId] = bundledSource
            bundledMap[remotePluginId] = bundledSource
          }
        }
        else {
          // A non-split plugin bundled on both sides gets LOCAL on the first pass and REMOTE added
          // on the second.
          target[plugin.pluginId] = target[plugin.pluginId].addSource(source)
        }
      }
    }

    saveBundledInfo(visiblePlugins.local, bundledMap, PluginSource.LOCAL)
    saveBundledInfo(visiblePlugins.remote, bundledMap, PluginSource.REMOTE)

    // Published as one reference swap, so readers never see a map that is only half built.
    bundledInfo = bundledMap

    setPluginSources(mergedPlugins)
    return mergedPlugins
  }

  fun addDeletedPlugin(pluginId: PluginId, source: PluginSource) {
    val currentSource = deletedStates[pluginId]
    deletedStates[pluginId] = currentSource.addSource(source)
  }

  /**
   * Asking about either half of a split plugin returns the combined deleted sources of both
   * halves.
   */
  fun getPluginDeletedState(pluginId: PluginId): PluginSource? {
    val splitPlugin = SplitPlugins.getSplitPlugin(pluginId.idString)
    if (splitPlugin != null) {
      val localPluginId = PluginId.getId(splitPlugin.clientCompatibleId)
      val remotePluginId = PluginId.getId(splitPlugin.backendCompatibleId)
      return deletedStates[localPluginId].addSource(deletedStates[remotePluginId])
    }
    return deletedStates[pluginId]
  }

  @RequiresBackgroundThread
  fun waitForPluginStatesLoaded() {
    // Blocks the calling thread until the first updateStates has stored the states.
    wait(loadingStatesDeferred)
  }

  suspend fun updateInstalledPlugins() {
    installedPlugins = getCombinedPluginsResultAsync { it.getInstalledPlugins() }
  }

  suspend fun updateAll() {
    // Runs in sequence, so sources are recorded before the installed list changes and states are
    // read last.
    withContext(Dispatchers.IO) {
      updateVisiblePlugins()
      updateInstalledPlugins()
      updateStates()
    }
  }

  fun setPluginCompatibility(pluginId: PluginId, compatibility: PluginProductModeCompatibility) {
    productModeCompatibility[pluginId] = compatibility
  }

  /**
   * A plugin never set reports UNKNOWN for all three compatibility fields.
   */
  fun getPluginCompatibility(pluginId: PluginId): PluginProductModeCompatibility {
    return productModeCompatibility[pluginId]
           ?: PluginProductModeCompatibility(
             ProductModeCompatibility.UNKNOWN,
             ProductModeCompatibility.UNKNOWN,
             ProductModeCompatibility.UNKNOWN
           )
  }

  /**
   * Unlike loadVisiblePlugins, this leaves bundledInfo unchanged, and it records sources before it
   * swaps the list.
   */
  private suspend fun updateVisiblePlugins() {
    val updatedVisiblePlugins = getCombinedPluginsResultAsync { it.getVisiblePlugins() }
    setPluginSources(updatedVisiblePlugins)
    visiblePlugins = updatedVisiblePlugins
  }

  suspend fun updateStates() {
    val statesFromBackend = launchInParallelAndWait { it.getPluginInstallationStates() }
    // The keys are the union of both sides, so an id known to only one side gets null for the
    // other side in its CombinedResult.
    val ids = statesFromBackend.local.keys + statesFromBackend.remote.keys
    pluginStates = ids.associateWith { CombinedResult(statesFromBackend.local[it], statesFromBackend.remote[it]) }

    // Waiters are released before the Ultimate check, so isUltimateDisabled may still hold its old
    // value for a moment.
    loadingStatesDeferred.complete(true)

    val uiPluginManagerController = BackendUiPluginManagerController()
    isUltimateDisabled = !uiPluginManagerController.isPluginEnabled(PluginManagerCore.ULTIMATE_PLUGIN_ID)
  }

  /**
   * Suspends only until the initial load, then returns whatever list is current.
   */
  suspend fun getVisiblePlugins(): List<PluginUiModel> {
    loadingPluginsDeferred.await()
    return visiblePlugins
  }

  suspend fun getInstalledPlugins(): List<PluginUiModel> {
    loadingPluginsDeferred.await()
    return installedPlugins
  }

  suspend fun getPlugins(): List<PluginUiModel> {
    loadingPluginsDeferred.await()
    return plugins
  }

  /**
   * Returns null both for plugins that are not bundled and for lookups made before the first
   * visible-plugin load finishes.
   */
  fun getBundledInfo(pluginId: PluginId): PluginSource? {
    return bundledInfo[pluginId]
  }

  suspend fun loadCustomRepoTags() {
    val combinedTags = getCombinedResultAsync { it.getCustomRepoTags() }
    // The set union removes tags present on both sides.
    customRepoTags = combinedTags.local + combinedTags.remote
  }

  fun getCustomRepoTags(): Set<String> {
    return customRepoTags
  }

  fun isUltimateDisabled(): Boolean {
    return isUltimateDisabled
  }

  suspend fun loadCustomRepoPlugins() {
    val combinedPluginsMap = getCombinedResultAsync { it.getCustomRepositoryPluginMap() }
    // Repository names from both sides are joined, and a repository present on only one side
    // merges with an empty list.
    val mergedResult = combinedPluginsMap.local.keys.plus(combinedPluginsMap.remote.keys).associateWith { repository ->
      val localPlugins = combinedPluginsMap.local[repository] ?: listOf()
      val remotePlugins = combinedPluginsMap.remote[repository] ?: listOf()

      localPlugins.mergedPlugins(remotePlugins)
    }

    customRepositoryPluginsMap = mergedResult
    // Availability is refreshed from the newly assigned map, so the map has to be assigned first.
    updateCustomRepoPluginsAvailability()
  }

  fun getCustomRepoPluginsMap(): Map<String, List<PluginUiModel>> {
    return customRepositoryPluginsMap
  }

  /**
   * Does not wait, so before the states load this returns the empty default, unlike
   * getPluginState.
   */
  fun getPluginStates(): Map<PluginId, CombinedResult<PluginInstallationState>> {
    return pluginStates
  }

  fun getPluginState(pluginId: PluginId): CombinedResult<PluginInstallationState>? {
    wait(loadingStatesDeferred)
    return pluginStates[pluginId]
  }

  /**
   * Checks in order: the cache, then the custom repository data, then a query to both sides; the
   * last two results are cached, so each later call is answered from the cache.
   */
  suspend fun getOrComputePluginAvailability(pluginModel: PluginUiModel): PluginSource? {
    val availability = availabilityStatesCache[pluginModel.pluginId]
    if (availability != null) {
      return availability.availability
    }

    val customRepoAvailability = getCustomRepoAvailability(pluginModel)
    if (customRepoAvailability != null) {
      availabilityStatesCache[pluginModel.pluginId] = customRepoAvailability
      return customRepoAvailability.availability
    }

    val combinedState = launchInParallelAndWait { it.isPluginCompatible(pluginModel.pluginId) }
    // Built from the per-side compatibility answers, with local first and remote second.
    val compatibleAvailability = PluginAvailability(combinedState.local, combinedState.remote)
    availabilityStatesCache[pluginModel.pluginId] = compatibleAvailability
    return compatibleAvailability.availability
  }

  private fun getCustomRepoAvailability(pluginModel: PluginUiModel): PluginAvailability? {
    val source = pluginModel.source
    // A model that carries a report URL and a source uses its own source, without looking at the
    // repositories.
    if (pluginModel.reportPluginUrl != null && source != null) {
      return PluginAvailability(source.isLocal, source.isRemote)
    }

    // Uses the first repository, in map iteration order, that lists this plugin id.
    val customRepoPlugin = customRepositoryPluginsMap.values.map { plugins ->
      plugins.find { it.pluginId == pluginModel.pluginId }
    }.firstNotNullOfOrNull { it } ?: return null

    val customRepoPluginSource = customRepoPlugin.source
    if (customRepoPluginSource != null) {
      return PluginAvailability(customRepoPluginSource.isLocal, customRepoPluginSource.isRemote)
    }

    // A plugin found in a repository but with no source falls through to the compatibility query
    // in getOrComputePluginAvailability.
    return null
  }

  fun setPluginAvailability(pluginId: PluginId, source: PluginSource) {
    availabilityStatesCache[pluginId] = PluginAvailability.fromSource(source)
  }

  fun setPluginSources(pluginModels: List<PluginUiModel>) {
    pluginModels.forEach { pluginsSources[it.pluginId] = it.source }
  }

  fun getPluginSource(pluginId: PluginId): PluginSource? {
    val source = pluginsSources[pluginId]
    // Searches the installed list on every call, which is linear in its size.
    val installedSource = installedPlugins.find { it.pluginId == pluginId }?.source

    return source.addSource(installedSource)
  }

  fun setPluginsAvailability(pluginModels: List<PluginUiModel>) {
    // Every model must carry a non-null source, otherwise the non-null assertion throws.
    pluginModels.forEach { setPluginAvailability(it.pluginId, it.source!!) }
  }

  /**
   * Returns at once if the deferred is already complete; otherwise it requires a background thread
   * and blocks until completion or cancellation.
   */
  private fun wait(deferred: CompletableDeferred<*>) {
    if (deferred.isCompleted) return
    ThreadingAssertions.assertBackgroundThread()
    runBlockingMaybeCancellable {
      deferred.await()
    }
  }
}
