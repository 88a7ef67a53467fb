/*
 * Pairs an embedded file with the local path it can be played from.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import java.nio.file.Path

internal class PlayableEmbeddedFile(
  val file: ThreadGuiEmbeddedFile,
  val path: Path,
) {
  companion object {
    fun of(found: TranscriptEmbedState.Found): PlayableEmbeddedFile? {
      // With no local path there is nothing to play, so the factory returns null.
      val localPath = found.localPath ?: return null
      return PlayableEmbeddedFile(found.file, localPath)
    }
  }
}
