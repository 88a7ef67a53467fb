package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedMoreActions
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayer
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerViewModel
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerWindowViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile

import java.awt.Dimension
import java.awt.image.BufferedImage
import java.nio.file.Path

/** One way the chat can play embedded media. */
interface TranscriptEmbedPlayerEngine {
  /**
   * Whether this engine can run on this machine; the players never hand a file to an engine that
   * is not available.
   */
  val isAvailable: Boolean
  /**
   * Asked only of available engines; the first available engine that answers true gets the file.
   */
  fun isPlayable(file: ThreadGuiEmbeddedFile): Boolean

  /**
   * Whether a file whose bytes are not read yet could be played, only from its name.
   */
  fun isLikelyPlayable(fileName: String): Boolean
  /**
   * The players call this only for an engine whose isPlayable answered true for the same file.
   */
  fun createPlayer(
    file: ThreadGuiEmbeddedFile,
    path: Path,
    video: Boolean,
    viewModel: TranscriptEmbedPlayerViewModel,
    window: TranscriptEmbedPlayerWindowViewModel,
    moreActions: TranscriptEmbedMoreActions? = null,
  ): TranscriptEmbedPlayer

  /** A poster image of the file for the given `area`, or null. */
  suspend fun poster(file: ThreadGuiEmbeddedFile, path: Path, area: Dimension): BufferedImage?
}
