/*
 * Gives each embedded file to the first engine, in list order, that is available and plays it, and
 * ties overall availability to the inline playback flag. On construction, native steps that never
 * ended are checked: if the last process crashed, inline playback is switched off, and otherwise
 * they are only logged. The platform is probed at construction when the players load on show, and
 * otherwise before a player or poster is made. The public constructors build one AVFoundation
 * engine, and the shortest one also creates the platform, flags and step store on its scope.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.media.avfoundation.AvFoundationTranscriptEmbedPlayerEngine
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedMoreActions
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayer
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerViewModel
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerWindowViewModel
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayers
import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import com.intellij.diagnostic.rethrowControlFlowException

import java.awt.Dimension
import java.awt.image.BufferedImage
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

/**
 * Hands each embedded file to the first available engine that plays it.
 */
class TranscriptEmbedPlayersImpl(
  private val engines: List<TranscriptEmbedPlayerEngine>,
  private val platform: TranscriptEmbedPlayerPlatform,
  private val flags: TranscriptEmbedPlayerFlags,
  steps: NativeMediaStepStore,
) : TranscriptEmbedPlayers {
  /**
   * The single engine shares this scope, platform and step store.
   */
  constructor(
    scope: CoroutineScope,
    platform: TranscriptEmbedPlayerPlatform,
    flags: TranscriptEmbedPlayerFlags,
    steps: NativeMediaStepStore,
  ) : this(
    listOf(AvFoundationTranscriptEmbedPlayerEngine(scope, platform, steps)),
    platform = platform,
    flags = flags,
    steps = steps,
  )

  private constructor(scope: CoroutineScope, steps: NativeMediaStepStore) : this(
    scope,
    platform = TranscriptEmbedPlayerPlatformImpl(scope, steps),
    flags = TranscriptEmbedPlayerFlagsImpl(),
    steps = steps,
  )

  /**
   * Creates the step store on cs, and that store also feeds the default platform and engine.
   */
  constructor(cs: CoroutineScope) : this(cs, NativeMediaStepStoreImpl(cs))

  init {
    // Native steps that never ended mean the last process went down inside one of them
    val unended = steps.unendedSteps.joinToString("; ")
    // With no unended steps there is nothing to report, and playback stays as the flags say.
    if (unended.isNotEmpty()) {
      if (steps.lastProcessCrashed) {
        LOG.warn("The last IDE process crashed during a native step of the Air chat players: $unended." +
                 " Inline playback is off now." +
                 " The registry key ${TranscriptEmbedPlayerFlagsImpl.INLINE_PLAYBACK_KEY} turns it on again.")
        flags.turnInlinePlaybackOff()
      }
      else LOG.info("The last IDE process ended during a native step of the Air chat players," +
                    " and it left no crash report: $unended." +
                    " Inline playback stays on.")
    }
    // Probe the platform right away when the players load on show
    if (flags.inlinePlayback && flags.loadsOnShow) {
      // Runs after the crash check, so once inline playback reads off, no probe starts here.
      platform.probe()
    }
  }

  override val isAvailable get() = flags.inlinePlayback && engines.any { it.isAvailable }

  override val loadsOnShow get() = flags.loadsOnShow

  override fun isPlayable(file: ThreadGuiEmbeddedFile) = engineFor(file) != null

  override fun isLikelyPlayable(fileName: String) = engines.any { it.isAvailable && it.isLikelyPlayable(fileName) }

  override fun createPlayer(
    file: ThreadGuiEmbeddedFile,
    path: Path,
    video: Boolean,
    viewModel: TranscriptEmbedPlayerViewModel,
    window: TranscriptEmbedPlayerWindowViewModel,
    moreActions: TranscriptEmbedMoreActions?,
  ): TranscriptEmbedPlayer {
    // Callers should check isPlayable first, because a file that no available engine plays throws
    // here.
    val engine = engineFor(file) ?: throw IllegalArgumentException("No player engine plays ${file.name}")
    // Probing before the player is built lets decodesAv1 settle early. With the default platform,
    // repeated calls do nothing.
    platform.probe()
    return engine.createPlayer(file, path, video, viewModel, window, moreActions)
  }

  override suspend fun poster(file: ThreadGuiEmbeddedFile, path: Path, area: Dimension): BufferedImage? {
    val engine = engineFor(file) ?: return null
    platform.probe()
    // Any failure other than a control-flow one is logged and yields null, so the caller gets no
    // poster instead of an exception.
    return try {
      engine.poster(file, path, area)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Cannot make the poster of ${file.name}", e)
      null
    }
  }

  /**
   * List order sets priority, and an unavailable engine is skipped even if it plays the file.
   */
  internal fun engineFor(file: ThreadGuiEmbeddedFile) = engines.firstOrNull { it.isAvailable && it.isPlayable(file) }
}
