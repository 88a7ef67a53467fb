package com.intellij.figma.frontend.cache

import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.getDocumentChangesFlow
import com.intellij.figma.frontend.getSession
import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ShutDownTracker
import java.awt.image.BufferedImage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Fetches and holds images for the Figma document the plugin is paired with: small thumbnails
 * ([thumbnails]) and large previews ([previews]), each layer with its own bounded cache. The caches
 * are kept in step with the document via [updater].
 */
@Service(Service.Level.APP)
class FigmaThumbnailRepository(private val scope: CoroutineScope) : Disposable {

  private val diskCache = FigmaThumbnailCache.getInstance()
  private val figmaService = FigmaService.getInstance()

  /**
   * Null while there is no session or no open file; the layers and the updater read it at call
   * time, never once at startup.
   */
  private val currentFileScope: () -> String? = {
    figmaService.getSession()?.file?.value?.let { FigmaImageKey.fileScopeOf(it.key, it.name) }
  }

  // Thumbnails are capped by entry count.
  private val thumbnails = FigmaNodeImageLayer(
    scope = scope,
    sessionProvider = { figmaService.getSession() },
    config = FigmaNodeImageLayer.Config(
      loggerName = "thumbnail",
      maxCacheSize = THUMBNAIL_CACHE_SIZE,
      diskCache = diskCache,
      request = { nodeId, session -> session.requestThumbnail(nodeId, isolateLoads = true) },
      currentFileScope = currentFileScope,
    ),
  )

  // The preview cap is weighed in bytes of decoded image data.
  internal val previews = FigmaNodeImageLayer(
    scope = scope,
    sessionProvider = { figmaService.getSession() },
    config = FigmaNodeImageLayer.Config(
      loggerName = "preview",
      maxCacheSize = MAX_PREVIEW_CACHE_BYTES,
      diskCache = null,
      request = { nodeId, session -> session.requestThumbnail(nodeId, maxWidth = 2048, maxHeight = 2048, isolateLoads = true) },
      size = { image: BufferedImage -> (image.width.toLong() * image.height * BYTES_PER_PIXEL).coerceIn(1, Int.MAX_VALUE.toLong()).toInt() },
      currentFileScope = currentFileScope,
    ),
  )
  internal val previewFiles = FigmaPreviewFileManager(
    scope = scope,
    getImage = { key -> previews.await(key) },
  )

  private val updater = FigmaImageCacheUpdater(
    thumbnails = thumbnails,
    previews = previews,
    diskCache = diskCache,
    previewFiles = previewFiles,
    missingAmong = { ids -> missingAmong(ids) },
  )

  private suspend fun missingAmong(nodeIds: Set<String>): Set<String>? {
    val session = figmaService.getSession() ?: return null
    return try {
      session.requestNodeData(nodeIds.toList())?.missingNodeIds?.toSet()
    }
    catch (cancellation: CancellationException) {
      // CancellationException is an Exception, so it must be rethrown before the generic catch
      // below, or coroutine cancellation would be swallowed and reported as a failure.
      throw cancellation
    }
    catch (t: Exception) {
      LOG.warn("Failed to ask the Figma plugin which held renditions still exist", t)
      // Null means "unknown" (no session or a failed request), which is not the same as an empty
      // set meaning nothing is missing.
      null
    }
  }

  init {
    // Also clean up the preview files on JVM shutdown, in case the service is never disposed.
    ShutDownTracker.getInstance().registerShutdownTask { previewFiles.cleanup() }

    // Only connect and disconnect transitions count, so switching directly from one session to
    // another clears nothing. On disconnect the previews are dropped, while the thumbnails stay
    // cached.
    scope.launch {
      figmaService.getSessionFlow()
        .map { it != null }
        .distinctUntilChanged()
        .collect { connected -> if (!connected) { previews.clearAll(); previewFiles.cleanup() } }
    }
    scope.launch {
      // Changes are applied one at a time in emission order, since collect waits for each one
      // before taking the next.
      getDocumentChangesFlow(figmaService).collect { change ->
        try {
          applyDocumentChange(change)
        }
        catch (cancellation: CancellationException) {
          // Rethrown so that cancelling the scope still stops the collection.
          throw cancellation
        }
        catch (t: Exception) {
          // Only this one change is dropped; an exception escaping collect would end the flow and
          // stop all later changes.
          LOG.warn("Failed to apply a Figma design change to the image caches", t)
        }
      }
    }
  }

  /** Emits the keys whose cached thumbnail was updated. */
  val thumbnailUpdated: SharedFlow<FigmaImageKey> get() = thumbnails.updated
  val previewUpdated: SharedFlow<FigmaImageKey> get() = previews.updated

  /** Returns the image for [key] from the memory cache, or null if not cached yet */
  fun getThumbnailAsync(key: FigmaImageKey): BufferedImage? = thumbnails.getOrLoad(key)

  /** Returns the image for [key] from the memory cache, or null if not cached yet */
  fun getPreviewImageAsync(key: FigmaImageKey): BufferedImage? = previews.getOrLoad(key)

  /** Opens the full-size preview for [key] in [project]. */
  fun openPreview(project: Project, key: FigmaImageKey, fileName: String?, nodeName: String?) {
    previewFiles.open(project, key, fileName, nodeName)
  }

  /**
   * Invalidates the cached thumbnails and previews for [keys] and refreshes them in the background.
   */
  fun invalidateAndRefresh(keys: Collection<FigmaImageKey>) {
    // The entries are invalidated synchronously, so a get right after this call cannot return the
    // stale image while the refresh is still pending.
    for (key in keys) {
      thumbnails.invalidate(key)
      previews.invalidate(key)
    }
    scope.launch { updater.refreshChanged(keys) }
  }

  /** Lets the updater drop the cached images of [keys] that were deleted. */
  suspend fun dropDeleted(keys: Collection<FigmaImageKey>): Set<FigmaImageKey>? =
    updater.dropDeleted(keys)

  /**
   * Brings the caches into step with one document change of the connected file; changes of
   * another file are ignored.
   */
  internal suspend fun applyDocumentChange(change: FigmaDocumentChange) {
    // The file scope is read when the change arrives, so a change from a file the user has already
    // left is classed as another file.
    val invalidation = updater.apply(change, currentFileScope())
    if (invalidation is FigmaCacheInvalidation.AnotherFile) {
      LOG.debug { "Ignoring a design change in '${invalidation.fileScope}': the connected file is another one" }
    }
  }

  override fun dispose() {
    thumbnails.clearAll()
    previews.clearAll()
    previewFiles.cleanup()
  }

  /**
   * A 2048 x 2048 preview weighs 2048 * 2048 * 4 = 16 MiB, so the preview cap holds about 16 of
   * them.
   */
  companion object {
    internal val LOG = logger<FigmaThumbnailRepository>()

    // Maximum number of cached thumbnails.
    private const val THUMBNAIL_CACHE_SIZE = 64L
    // 256 MiB of decoded preview images.
    private const val MAX_PREVIEW_CACHE_BYTES = 256L * 1024 * 1024
    // The decoded, in-memory size of a pixel rather than its encoded size.
    private const val BYTES_PER_PIXEL = 4

    /**
     * The single instance of this service.
     * Use this instead of `ApplicationManager.getApplication().getService(FigmaThumbnailRepository::class.java)`.
     */
    @JvmStatic
    fun getInstance(): FigmaThumbnailRepository = service()
  }
}
