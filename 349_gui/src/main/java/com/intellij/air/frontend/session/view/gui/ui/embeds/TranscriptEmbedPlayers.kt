/*
 * Declares the application service for embedded media playback: availability flags, playability
 * checks, player creation bound to the player and window view models, and suspending poster
 * rendering.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import com.intellij.openapi.application.ApplicationManager
import java.awt.Dimension
import java.awt.image.BufferedImage
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface TranscriptEmbedPlayers {
  val isAvailable: Boolean

  val loadsOnShow: Boolean

  fun isPlayable(file: ThreadGuiEmbeddedFile): Boolean

  fun isLikelyPlayable(fileName: String): Boolean

  fun createPlayer(
    file: ThreadGuiEmbeddedFile,
    path: Path,
    video: Boolean,
    viewModel: TranscriptEmbedPlayerViewModel,
    window: TranscriptEmbedPlayerWindowViewModel,
    moreActions: TranscriptEmbedMoreActions? = null,
  ): TranscriptEmbedPlayer

  suspend fun poster(
    file: ThreadGuiEmbeddedFile,
    path: Path,
    area: Dimension,
  ): BufferedImage?

  companion object {
    // Yields null when no application exists.
    fun getInstanceOrNull(): TranscriptEmbedPlayers? = ApplicationManager.getApplication()?.getService(TranscriptEmbedPlayers::class.java)
  }
}
