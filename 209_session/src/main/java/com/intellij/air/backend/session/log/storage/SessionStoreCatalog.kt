/*
 * Caches one catalog snapshot and makes sure only one caller loads it at a time while the others
 * wait for that load's result. A version counter marks loads as stale once invalidate or
 * forgetEverything runs. publish stores a built snapshot only if the version still equals the
 * load's token, then clears the loading slot. publish fails its check unless lookup has run first.
 */
package com.intellij.air.backend.session.log.storage

import org.jetbrains.annotations.TestOnly
import java.util.concurrent.ExecutionException

internal class SessionStoreCatalog {
  /**
   * Volatile because tracksProjections reads it without taking the lock.
   */
  @Volatile
  private var started = false
  private var version = 0L
  private var snapshot: CatalogSnapshot? = null
  private var loading: CatalogLoad? = null
  @TestOnly
  var afterLookupForTest: ((Boolean) -> Unit)? = null

  // Only one caller owns a loading at a time and returns what it loaded. Other
  // callers wait for that loading and return its result only if the loading is
  // still current and contains every required thread; otherwise they retry.
  fun snapshot(
    requiredThreadIds: Set<String>?,
    loadSnapshot: (CatalogLoad) -> CatalogSnapshot,
  ): CatalogSnapshot {
    while (true) {
      val lookup = lookup(requiredThreadIds)
      afterLookupForTest?.invoke(lookup is CatalogLoading && lookup.owner)
      when (lookup) {
        is CatalogReady -> return lookup.snapshot
        is CatalogLoading if lookup.owner -> {
          try {
            val snapshot = loadSnapshot(lookup.load)
            lookup.load.result.complete(snapshot)
            return snapshot
          }
          catch (error: Throwable) {
            // Clearing the slot before failing the future lets the next retry become the owner of
            // a fresh load.
            loadingFailed(lookup.load)
            lookup.load.result.completeExceptionally(error)
            throw error
          }
        }
        is CatalogLoading -> {
          val snapshot = try {
            lookup.load.result.get()
          }
          catch (error: ExecutionException) {
            // Rethrows the owner's own error instead of the wrapper.
            throw error.cause ?: error
          }
          // The result belongs to a load from an older version, so the loop retries and starts or
          // joins a newer load.
          if (!lookup.current) continue
          if (requiredThreadIds == null || snapshot.containsAll(requiredThreadIds)) return snapshot
          continue
        }
      }
    }
  }

  val tracksProjections: Boolean
    get() = started

  @Synchronized
  private fun lookup(requiredThreadIds: Set<String>? = null): CatalogLookup {
    // A cached snapshot missing a required thread is dropped below, which forces a reload.
    snapshot?.let { if (requiredThreadIds == null || it.containsAll(requiredThreadIds)) return CatalogReady(it) }
    started = true
    snapshot = null
    // For example, a load created at version 3 is not current once invalidate has raised the
    // version to 4.
    loading?.let { return CatalogLoading(it, false, it.version == version) }
    val load = CatalogLoad(version)
    loading = load
    return CatalogLoading(load, owner = true, current = true)
  }

  @Synchronized
  fun invalidate() {
    // Before the first lookup nothing is cached, so the version is left unchanged.
    if (!started) return
    version++
    snapshot = null
  }

  @Synchronized
  fun forgetEverything() {
    version++
    snapshot = null
  }

  val publicationVersion: Long
    @Synchronized
    get() = version

  @Synchronized
  fun publish(load: CatalogLoad, loadingToken: Long, requiredThreadIds: Set<String>, built: CatalogSnapshot): CatalogSnapshot {
    check(started) { "Catalog publication started before loading" }
    // An existing snapshot that covers the required threads wins. Otherwise built is returned, but
    // it is cached only if no invalidation happened since loadingToken.
    val published = snapshot?.takeIf { it.containsAll(requiredThreadIds) }
                    ?: built.also { if (version == loadingToken) snapshot = it }
    if (loading === load) loading = null
    return published
  }

  @Synchronized
  private fun loadingFailed(load: CatalogLoad) {
    if (loading === load) loading = null
  }
}
