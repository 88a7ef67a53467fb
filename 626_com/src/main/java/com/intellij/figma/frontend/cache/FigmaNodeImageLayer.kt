package com.intellij.figma.frontend.cache

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.github.benmanes.caffeine.cache.Weigher
import com.intellij.figma.frontend.FigmaSession
import com.intellij.figma.frontend.protocol.FigmaThumbnailResult
import com.intellij.openapi.diagnostic.Logger
import java.awt.image.BufferedImage
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.jetbrains.annotations.VisibleForTesting

/**
 * Per-node image loader: `node + scope -> image`.
 *
 * The kind-specific wiring -- where bytes come from, how many images stay in memory, whether a disk tier sits behind
 * RAM -- is injected through [Config]. Owns its decoded-[BufferedImage] RAM cache (optionally weight-bounded through
 * [Config.weigher]), the in-flight load registry, and the failure set.
 */
@VisibleForTesting
internal class FigmaNodeImageLayer(
  private val scope: CoroutineScope,
  private val sessionProvider: () -> FigmaSession?,
  private val config: Config,
) {
  /**
   * How one image kind wires its loader.
   *
   * @param fetch Fetches the encoded image for one node of the current Figma file, or null when it fails.
   * @param currentFileScope Returns the current file scope; keys of a different [FigmaImageKey.fileScope] are not fetched from the source.
   * @param decodeDispatcher The dispatcher the base64 → image decode runs on.
   */
  class Config(
    val name: String,
    val maxCacheSize: Long,
    val weigher: ((BufferedImage) -> Int)? = null,
    val diskCache: FigmaImagePayloadStore?,
    val fetch: suspend (nodeId: String, FigmaSession) -> FigmaThumbnailResult?,
    val currentFileScope: () -> String,
    val decodeDispatcher: CoroutineDispatcher = Dispatchers.IO,
  )

  /**
   * With a weigher, maxCacheSize bounds the summed weight of the images; without one it bounds
   * their count.
   */
  private val cache: Cache<FigmaImageKey, BufferedImage> = config.weigher
    ?.let { weigher ->
      Caffeine.newBuilder()
        .maximumWeight(config.maxCacheSize)
        .weigher(Weigher<FigmaImageKey, BufferedImage> { _, image -> weigher(image) })
        .build<FigmaImageKey, BufferedImage>()
    }
    ?: Caffeine.newBuilder()
      .maximumSize(config.maxCacheSize)
      .build<FigmaImageKey, BufferedImage>()
  private val pending = ConcurrentHashMap<FigmaImageKey, Job>()
  private val failed = ConcurrentHashMap<FigmaImageKey, Long>()
  private val _updated = MutableSharedFlow<FigmaImageKey>(extraBufferCapacity = 64)
  val updated: SharedFlow<FigmaImageKey> = _updated.asSharedFlow()

  fun getOrLoad(key: FigmaImageKey): BufferedImage? {
    cache.getIfPresent(key)?.let { return it }
    // Keys that failed within FAILURE_CACHE_DURATION are not reloaded here; await does not apply
    // this check.
    if (isRecentlyFailed(key)) return null
    load(key)
    return null
  }

  suspend fun await(key: FigmaImageKey): BufferedImage? {
    cache.getIfPresent(key)?.let { return it }
    // Joins any load already in flight; returns null if it failed or its result was discarded.
    load(key).join()
    return cache.getIfPresent(key)
  }

  fun load(key: FigmaImageKey): Job {
    // Started lazily so the body cannot run before the job is registered in pending, which
    // isCurrentLoad relies on.
    val job = scope.launch(start = CoroutineStart.LAZY) {
      try {
        resolve(key)
      }
      catch (e: CancellationException) {
        // Rethrown so a cancelled load, such as one dropped by invalidate, is never recorded as a
        // failure.
        throw e
      }
      catch (e: Exception) {
        LOG.warn("Failed to load ${config.name} for node ${key.nodeId}", e)
        failed[key] = System.currentTimeMillis()
      }
      finally {
        // Removes only this job's own entry, so a newer load registered after invalidate or
        // clearAll stays tracked.
        pending.remove(key, coroutineContext.job)
      }
    }
    // If another load for this key is already registered, the new job is cancelled unstarted and
    // the existing job is returned, so each key has at most one load in flight.
    return pending.putIfAbsent(key, job)?.also { job.cancel() }
           ?: job.also { it.start() }
  }

  private suspend fun resolve(key: FigmaImageKey) {
    when (resolveFromStore(key)) {
      StoredPayload.SERVED -> return
      StoredPayload.EVICTED -> {
        // The corrupt payload is already removed, so if no source load was attempted the key is
        // marked failed, suppressing getOrLoad retries for a minute.
        if (!resolveFromSource(key)) {
          failed[key] = System.currentTimeMillis()
        }
        return
      }
      StoredPayload.ABSENT -> Unit
    }
    // Without a stored payload, a skipped source load records no failure.
    resolveFromSource(key)
  }

  private suspend fun resolveFromStore(key: FigmaImageKey): StoredPayload {
    val store = config.diskCache ?: return StoredPayload.ABSENT
    val base64 = store.get(key) ?: return StoredPayload.ABSENT
    return when (val decoded = decode(base64)) {
      is DecodedImage.Valid -> {
        remember(key, decoded.image)
        StoredPayload.SERVED
      }
      DecodedImage.Invalid -> {
        store.remove(key)
        StoredPayload.EVICTED
      }
    }
  }

  /**
   * Load from the live source and store. Returns `false` when no source load was attempted (wrong file scope or no
   * active session); a failed fetch or a stale in-flight load count as handled.
   */
  private suspend fun resolveFromSource(key: FigmaImageKey): Boolean {
    if (key.fileScope != config.currentFileScope()) return false
    val session = sessionProvider() ?: return false
    val result = config.fetch(key.nodeId, session)
    if (result == null) {
      failed[key] = System.currentTimeMillis()
      return true
    }
    val image = when (val decoded = decode(result.data)) {
      is DecodedImage.Valid -> decoded.image
      DecodedImage.Invalid -> {
        failed[key] = System.currentTimeMillis()
        return true
      }
    }
    // Checked before the disk write so a stale load does not persist its payload.
    if (!isCurrentLoad(key)) return true

    config.diskCache?.put(key, result.data)
    remember(key, image)
    return true
  }

  private suspend fun decode(base64: String): DecodedImage = withContext(config.decodeDispatcher) {
    decodeBase64ToImage(base64)?.let(DecodedImage::Valid) ?: DecodedImage.Invalid
  }

  private suspend fun remember(key: FigmaImageKey, image: BufferedImage) {
    // A load that was invalidated or superseded no longer owns the pending entry, so its image is
    // discarded rather than cached.
    if (!isCurrentLoad(key)) return
    cache.put(key, image)
    failed.remove(key)
    _updated.emit(key)
  }

  private suspend fun isCurrentLoad(key: FigmaImageKey): Boolean =
    pending[key] === coroutineContext.job

  /** Snapshot of all cached keys, whatever their scope. */
  fun cachedKeys(): Set<FigmaImageKey> = cache.asMap().keys.toSet()

  fun invalidate(key: FigmaImageKey) {
    pending.remove(key)?.cancel()
    cache.invalidate(key)
    failed.remove(key)
  }

  fun clearAll() {
    pending.values.forEach { it.cancel() }
    pending.clear()
    cache.invalidateAll()
    failed.clear()
  }

  private fun isRecentlyFailed(key: FigmaImageKey): Boolean {
    val failedAt = failed[key] ?: return false
    // For example, a failure at t stays in effect until t + 60000 ms, after which the entry is
    // dropped and loading is allowed again.
    if (System.currentTimeMillis() - failedAt < FAILURE_CACHE_DURATION.inWholeMilliseconds) return true
    failed.remove(key)
    return false
  }

  private enum class StoredPayload { ABSENT, SERVED, EVICTED }

  /** Outcome of decoding a base64 payload. */
  private sealed interface DecodedImage {
    class Valid(val image: BufferedImage) : DecodedImage

    /** Base64 payload that does not decode to a renderable image. */
    object Invalid : DecodedImage
  }

  private companion object {
    private val LOG = Logger.getInstance(FigmaNodeImageLayer::class.java)
    private val FAILURE_CACHE_DURATION = 1.minutes
  }
}
