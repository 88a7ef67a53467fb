/*
 * Decides which transcript embed files AVFoundation should try to play, and builds players and
 * posters for them. isPlayable checks the file extension first. Audio-only containers are always
 * accepted. ISO-family containers are accepted when their video codec is one the OS decodes and
 * their audio codec is known. Any other extension is refused. createPlayer gives each player a
 * child of scope and a lane over the shared callbacks, which are closed once scope's job
 * completes, and posters go to a reader created on first use.
 */
package com.intellij.air.frontend.session.view.gui.media.avfoundation

import com.intellij.air.frontend.session.view.gui.media.NativeMediaStepStore
import com.intellij.air.frontend.session.view.gui.media.TranscriptEmbedPlayerEngine
import com.intellij.air.frontend.session.view.gui.media.TranscriptEmbedPlayerPlatform
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedMoreActions
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayer
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerViewModel
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerWindowViewModel
import com.intellij.air.frontend.session.view.gui.ui.embeds.transcriptEmbedFileExtension
import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import com.intellij.platform.util.coroutines.childScope
import java.awt.Dimension
import java.awt.image.BufferedImage
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

/**
 * Plays transcript embeds through AVFoundation. The callbacks are closed when [scope] completes.
 */
class AvFoundationTranscriptEmbedPlayerEngine(
  private val scope: CoroutineScope,
  private val platform: TranscriptEmbedPlayerPlatform,
  private val steps: NativeMediaStepStore,
) : TranscriptEmbedPlayerEngine {
  /**
   * Shared by every player made here; closed by the completion handler in init.
   */
  private val callbacks = AvFoundationCallbacks()
  /**
   * lazy defers creating the reader, and with it its dispatcher, until the first poster request.
   */
  private val posters by lazy { AvFoundationPosterReader(steps) }

  init {
    // invokeOnCompletion fires on normal completion, failure and cancellation alike, so the
    // callbacks are closed in each case.
    scope.coroutineContext.job.invokeOnCompletion { callbacks.close() }
  }

  override fun isAvailable(): Boolean = platform.isMacOs13OrNewer

  override fun isPlayable(file: ThreadGuiEmbeddedFile): Boolean = when (transcriptEmbedFileExtension(file.name)) {
    in AUDIO_CONTAINERS -> true
    in ISO_CONTAINERS -> {
      // Without known codecs, an ISO container is taken as playable.
      val media = file.media ?: return true
      // Example: an mp4 with avc1 video and opus audio passes the video check, but opus is not in
      // AUDIO_CODECS, so it is refused; with only mp4a audio, a null video codec passes, so it
      // plays.
      val video = media.videoCodec
      val audio = media.audioCodec
      (video == null && audio == null) || isVideoCodecOfTheOs(video) && (audio == null || audio in AUDIO_CODECS)
    }
    else -> false
  }

  /**
   * Unlike isPlayable, this looks only at the extension, so an ISO file with an unsupported codec
   * still counts as likely playable.
   */
  override fun isLikelyPlayable(fileName: String): Boolean {
    val extension = transcriptEmbedFileExtension(fileName)
    return extension in ISO_CONTAINERS || extension in AUDIO_CONTAINERS
  }

  override fun createPlayer(
    file: ThreadGuiEmbeddedFile,
    path: Path,
    video: Boolean,
    viewModel: TranscriptEmbedPlayerViewModel,
    window: TranscriptEmbedPlayerWindowViewModel,
    moreActions: TranscriptEmbedMoreActions?,
  ): TranscriptEmbedPlayer = AvFoundationTranscriptEmbedPlayer(
    AvFoundationPlayback(path), video, AvFoundationPlayerLane(callbacks),
    scope.childScope("Air native media player of ${file.name}"), viewModel, window, steps, moreActions)

  override suspend fun poster(file: ThreadGuiEmbeddedFile, path: Path, area: Dimension): BufferedImage? =
    posters.read(path, area)

  /** AV1 counts only where the platform decodes it. */
  private fun isVideoCodecOfTheOs(codec: String?): Boolean = codec == null || codec in VIDEO_CODECS
                                                             || codec == AV1 && platform.decodesAv1

  companion object {
    /**
     * Codec tags compared as reported; av01 is kept apart as AV1 because support depends on the
     * platform's decoder.
     */
    private val VIDEO_CODECS = setOf("avc1", "avc3", "hvc1", "hev1", "mp4v", "apch", "apcn", "apcs", "apco", "ap4h", "jpeg")

    private val AUDIO_CODECS = setOf("mp4a", "alac", "lpcm", "sowt", "twos", ".mp3", "ac-3", "ec-3")

    private val ISO_CONTAINERS = setOf("mp4", "m4v", "mov", "qt", "m4a", "m4b", "3gp", "3g2")

    private val AUDIO_CONTAINERS = setOf("mp3", "wav", "aif", "aiff", "aac", "caf")

    const val AV1 = "av01"
  }
}
