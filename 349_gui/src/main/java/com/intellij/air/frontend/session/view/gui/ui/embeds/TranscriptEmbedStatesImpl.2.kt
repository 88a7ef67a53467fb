/*
 * Resolves and caches, per embed href, a state flow describing what a transcript embed frame can
 * show. `stateOf` builds one flow per href, and `createState` picks the path. A file reference is
 * described and, for images, read. A cloud file link follows the remote-media setting and the
 * download request counter. A plain image link is downloaded from the web once the session is
 * shown. Video, audio and file links stay `Remote`. Flows start eagerly in `scope`, so work begins
 * when a state is first requested, not when it is first collected.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.references.CloudFileLink
import com.intellij.air.frontend.session.view.gui.ui.settings.AirRemoteMediaOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.vfs.virtualFile
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.update

/** Default [TranscriptEmbedStates]: lazily resolves and caches the state of each embed's frame. */
internal class TranscriptEmbedStatesImpl(
  private val session: TranscriptEmbedSession,
  private val service: TranscriptEmbedService,
  private val webImages: TranscriptWebImageService,
  private val cloudImages: TranscriptCloudImageService,
  private val mediaSettings: AirThreadGuiSettings,
  private val scope: CoroutineScope,
) : TranscriptEmbedStates {

  /**
   * Keyed by href only, so two embeds with the same href share the flow built for whichever was
   * requested first, even if their kinds differ.
   */
  private val states = ConcurrentHashMap<String, StateFlow<TranscriptEmbedState>>()
  /** Per cloud-image embed, how many times a download has been requested. */
  private val downloadRequests = ConcurrentHashMap<String, MutableStateFlow<Int>>()

  override val thumbnails: TranscriptEmbedThumbnails = TranscriptEmbedThumbnailsImpl()
  override val posters: TranscriptEmbedPosters = TranscriptEmbedPostersImpl(scope)

  /**
   * `computeIfAbsent` runs `createState` at most once per href, so concurrent callers never start
   * duplicate loads or downloads.
   */
  override fun stateOf(embed: TranscriptEmbed): StateFlow<TranscriptEmbedState> =
    states.computeIfAbsent(embed.href) { createState(embed) }

  override fun requestDownload(embed: TranscriptEmbed) {
    // Only cloud-image frames fetch on demand.
    if (embed.cloudFile == null) return
    // Incrementing always changes the value, so a `StateFlow` emits on every request where setting
    // a flag twice would not. In `ask` mode, 0 becoming 1 moves the frame from `Offered` to a
    // download, and later requests restart the download until an image arrives.
    downloadRequests(embed.href).update { it + 1 }
  }

  /**
   * Shared by `requestDownload` and `cloudState`, so a request made before the state exists is
   * still counted.
   */
  private fun downloadRequests(href: String): MutableStateFlow<Int> =
    downloadRequests.computeIfAbsent(href) { MutableStateFlow(0) }

  /**
   * A file reference wins over a cloud link, and both win over the embed kind.
   */
  private fun createState(embed: TranscriptEmbed): StateFlow<TranscriptEmbedState> {
    val reference = embed.reference
    if (reference != null) return loadingState { load(embed, reference) }
    val cloudFile = embed.cloudFile
    if (cloudFile != null) return cloudState(embed, cloudFile)
    return when (embed.kind) {
      TranscriptEmbedKind.IMAGE -> loadingState { download(embed) }
      TranscriptEmbedKind.VIDEO -> idle(TranscriptEmbedState.Remote)
      TranscriptEmbedKind.AUDIO -> idle(TranscriptEmbedState.Remote)
      TranscriptEmbedKind.FILE -> idle(TranscriptEmbedState.Remote)
    }
  }

  /**
   * Resolves a [CloudFileLink] image per the download setting. `download` fetches straight away,
   * `ask` waits for a download request, and `never` never fetches. A fetch that yields no image
   * leaves the frame `Unavailable`.
   */
  private fun cloudState(embed: TranscriptEmbed, file: CloudFileLink): StateFlow<TranscriptEmbedState> =
    combine(mediaSettings.remoteMediaOpenModeUpdates, downloadRequests(embed.href), ::CloudImageDemand)
      .transformLatest { (mode, requests) ->
        when (mode) {
          // A new request count also restarts this download, because `transformLatest` cancels the
          // running block on every combined update.
          AirRemoteMediaOpenMode.DOWNLOAD -> emitAll(cloudDownload(embed, file))
          // `ask` waits for a download request.
          AirRemoteMediaOpenMode.ASK ->
            if (requests > 0) emitAll(cloudDownload(embed, file)) else emit(TranscriptEmbedState.Offered)
          // `Withheld` is emitted once; no fetch is started while this mode holds.
          AirRemoteMediaOpenMode.NEVER -> emit(TranscriptEmbedState.Withheld)
        }
      }.transformWhile { state ->
        emit(state)
        // Stop collecting once an image has been obtained.
        state.image == null
      }.stateIn(scope, SharingStarted.Eagerly, TranscriptEmbedState.Loading)

  /**
   * Emits `Loading`, then `Unavailable` after each failed attempt, so the frame reads
   * `Unavailable` between retries and after the last one. With N retry delays there are N + 1
   * attempts.
   */
  private fun cloudDownload(embed: TranscriptEmbed, file: CloudFileLink): Flow<TranscriptEmbedState> = flow {
    emit(TranscriptEmbedState.Loading)
    val context = session.context()
    if (context == null) {
      emit(TranscriptEmbedState.Unresolved)
      return@flow
    }
    // Try at once, then retry after each delay while the image is not available.
    for (pause in listOf(Duration.ZERO) + CLOUD_IMAGE_RETRY_DELAYS) {
      // The first pause is zero, so the first attempt runs without waiting.
      delay(pause)
      val image = downloadCloudImage(context, embed, file)
      if (image != null) {
        emit(TranscriptEmbedState.Downloaded(image))
        return@flow
      }
      emit(TranscriptEmbedState.Unavailable)
    }
  }

  private suspend fun downloadCloudImage(
    context: TranscriptEmbedContext,
    embed: TranscriptEmbed,
    file: CloudFileLink,
  ): TranscriptEmbedImage? = try {
    cloudImages.download(context.ref, embed.href, file)
  }
  catch (e: Throwable) {
    // Cancellation-style exceptions are rethrown so `transformLatest` can stop an attempt. Any
    // other failure is logged and treated as no image, which leads to the next retry.
    rethrowControlFlowException(e)
    LOG.warn("Cannot download the image of a cloud run for an Air chat embed: ${file.path}", e)
    null
  }

  /**
   * The flow emits a single value. `Eagerly` starts `load` as soon as the state is created, and
   * `Loading` shows until it finishes.
   */
  private fun loadingState(load: suspend () -> TranscriptEmbedState): StateFlow<TranscriptEmbedState> = flow {
    emit(load())
  }.stateIn(scope, SharingStarted.Eagerly, TranscriptEmbedState.Loading)

  /**
   * A fixed state that never changes, so no coroutine is started.
   */
  private fun idle(state: TranscriptEmbedState): StateFlow<TranscriptEmbedState> =
    MutableStateFlow(state).asStateFlow()

  /**
   * No context gives `Unresolved`. A null description gives `Missing`, while a thrown error gives
   * `Unresolved`. Otherwise the result is `Found`, with image bytes only for images.
   */
  private suspend fun load(embed: TranscriptEmbed, reference: AirFileReference): TranscriptEmbedState {
    val context = session.context() ?: return TranscriptEmbedState.Unresolved
    val file = try {
      service.describe(context, reference) ?: return TranscriptEmbedState.Missing
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Cannot describe the file of an Air chat embed: ${reference.target}", e)
      return TranscriptEmbedState.Unresolved
    }
    val image = when (embed.kind) {
      TranscriptEmbedKind.IMAGE -> readImage(context, reference, file)?.let { bytes ->
        TranscriptEmbedImage(bytes, svg = embed.isSvg)
      }
      TranscriptEmbedKind.VIDEO -> null
      TranscriptEmbedKind.AUDIO -> null
      TranscriptEmbedKind.FILE -> null
    }
    // The path is null when the file id resolves to no virtual file or to one outside the local
    // file system.
    val nioPath = file.fileId.virtualFile()?.takeIf { it.isInLocalFileSystem }?.toNioPath()
    return TranscriptEmbedState.Found(file, image, nioPath)
  }

  private suspend fun readImage(
    context: TranscriptEmbedContext,
    reference: AirFileReference,
    file: ThreadGuiEmbeddedFile,
  ): ByteArray? = try {
    service.readImage(context, file)
  }
  catch (e: Throwable) {
    rethrowControlFlowException(e)
    LOG.warn("Cannot read the image of an Air chat embed: ${reference.target}", e)
    null
  }

  private suspend fun download(embed: TranscriptEmbed): TranscriptEmbedState {
    // Wait until the embed is shown before downloading.
    session.awaitShown()
    val image = try {
      webImages.download(embed.href)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Cannot download the image of an Air chat embed: ${embed.name}", e)
      null
    }
    // A failed or empty web download falls back to `Remote`, unlike the cloud path, which reports
    // `Unavailable`.
    return if (image != null) TranscriptEmbedState.Downloaded(image) else TranscriptEmbedState.Remote
  }
}
