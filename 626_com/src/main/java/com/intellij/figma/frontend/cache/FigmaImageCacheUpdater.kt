package com.intellij.figma.frontend.cache

import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.openapi.diagnostic.Logger

/**
 * Applies a piece of document truth ([FigmaDocumentChange]) to everything a rendition of the
 * affected scope is held in: the thumbnail and preview tiers, the payload store and the open
 * preview files.
 *
 * Routing is [figmaCacheInvalidationFor]; [apply] returns its decision so that a caller can act
 * on the same change.
 *
 * @param missingAmong asks the design of the current file which of the given node ids it no longer
 * has. `null` means there is no file to ask; the sweep after a deletion then falls back to
 * re-reading every affected rendition instead of deleting one blindly.
 */
class FigmaImageCacheUpdater(
  private val thumbnails: FigmaNodeImageLayer,
  private val previews: FigmaNodeImageLayer,
  private val payloads: FigmaImagePayloadStore,
  private val previewFiles: FigmaPreviewFileManager,
  private val missingAmong: suspend (Set<String>) -> Set<String>? = { null },
) {

  private val tiers: List<FigmaNodeImageLayer> = listOf(thumbnails, previews)

  /**
   * Every key the IDE still holds pixels for.
   *
   * What is held is read from the caches themselves: the keys cached in both tiers and the keys
   * of the open preview files.
   */
  fun heldKeys(): Set<FigmaImageKey> = buildSet {
    addAll(thumbnails.cachedKeys())
    addAll(previews.cachedKeys())
    addAll(previewFiles.openKeys())
  }

  /**
   * Applies a change to every stale rendition it touches.
   *
   * The returned value is the routing decision, for the caller that also has to act on the same
   * change.
   */
  suspend fun apply(change: FigmaDocumentChange, currentFileScope: String?): FigmaCacheInvalidation {
    // Routing works from a snapshot of what is held before any of it is touched, so keys nothing
    // holds are never routed.
    val invalidation = figmaCacheInvalidationFor(change, currentFileScope, heldKeys())
    when (invalidation) {
      is FigmaCacheInvalidation.Named -> {
        dropDeleted(invalidation.dropped)
        evict(invalidation.evicted)
        refreshChanged(invalidation.refreshed)
        sweepFile(invalidation.swept)
        // Unswept renditions are only evicted, not dropped as deleted.
        evict(invalidation.unswept)
      }
      is FigmaCacheInvalidation.EverythingIn -> invalidateFile(invalidation.fileScope)
      is FigmaCacheInvalidation.AnotherFile -> Unit
      // Only the two tiers are cleared; payloads and open preview files are left as they are.
      FigmaCacheInvalidation.Unaddressable -> tiers.forEach { it.clearAll() }
    }
    return invalidation
  }

  /**
   * Refreshes renditions we are told are out of date.
   *
   * Invalidates the keys in every tier first, then removes each payload, reloads its thumbnail
   * and refreshes its preview file.
   */
  suspend fun refreshChanged(keys: Collection<FigmaImageKey>) {
    // Every key is invalidated in both tiers before the first reload, so no stale tier entry for
    // any of them remains while earlier keys load.
    keys.forEach { key -> tiers.forEach { it.invalidate(key) } }
    keys.forEach { key ->
      payloads.remove(key)
      // Only the thumbnail tier is reloaded; previews stay invalidated.
      thumbnails.load(key)
      previewFiles.refreshChanged(key)
    }
  }

  /**
   * Removes renditions of nodes that are gone.
   *
   * @return the keys whose preview file could not be erased; they are left for the next sweep.
   */
  suspend fun dropDeleted(keys: Collection<FigmaImageKey>): Set<FigmaImageKey> {
    // Keeps input order; a key passed twice is processed twice but reported once.
    val retained = LinkedHashSet<FigmaImageKey>()
    keys.forEach { key ->
      tiers.forEach { it.invalidate(key) }
      payloads.remove(key)
      if (previewFiles.dropDeleted(key) == FigmaPreviewFileDrop.RETAINED) {
        retained += key
      }
    }
    if (retained.isNotEmpty()) {
      LOG.warn("Figma preview files of ${retained.size} deleted node(s) survived deletion and are left for the next sweep")
    }
    return retained
  }

  /**
   * Finds out which of the renditions we could not place are gone for real.
   *
   * The renditions whose nodes the design no longer has are dropped, the rest are re-read. When
   * the design cannot be asked, every rendition is re-read rather than treated as gone.
   */
  private suspend fun sweepFile(keys: Set<FigmaImageKey>) {
    // An empty set skips the query to the design.
    if (keys.isEmpty()) return
    // Keys sharing a node id collapse into one id, so the design is asked once per node.
    val missing = missingAmong(keys.mapTo(LinkedHashSet()) { it.nodeId })
    if (missing == null) {
      // No file to ask means no evidence of a deletion either.
      if (LOG.isDebugEnabled) LOG.debug("The design could not be asked about ${keys.size} rendition(s) after a deletion; re-reading them")
      // Nothing is dropped when the design cannot be asked.
      refreshChanged(keys)
      return
    }
    val gone = keys.filterTo(LinkedHashSet()) { it.nodeId in missing }
    // Keys whose preview file is retained are still excluded from the refresh below, since they
    // are in gone.
    dropDeleted(gone)
    // If missing is empty, every key is refreshed and none dropped.
    refreshChanged(keys - gone)
  }

  /** Drops cached renditions without anything there to refresh. */
  suspend fun evict(keys: Collection<FigmaImageKey>) {
    keys.forEach { key ->
      tiers.forEach { it.invalidate(key) }
      payloads.remove(key)
    }
  }

  /** Drops and refreshes everything held for one file. */
  suspend fun invalidateFile(fileScope: String) {
    refreshChanged(heldKeys().filterTo(LinkedHashSet()) { it.fileScope == fileScope })
  }

  private companion object {
    private val LOG = Logger.getInstance(FigmaImageCacheUpdater::class.java)
  }
}
