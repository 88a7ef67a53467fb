/*
 * Each embed is in exactly one of these sealed states. Only Downloaded and Found override image;
 * every other case keeps the default null.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import java.nio.file.Path

internal sealed interface TranscriptEmbedState {
  val image: TranscriptEmbedImage? get() = null

  data object Loading : TranscriptEmbedState
  data object Unresolved : TranscriptEmbedState
  data object Missing : TranscriptEmbedState
  data object Remote : TranscriptEmbedState
  class Downloaded(override val image: TranscriptEmbedImage) : TranscriptEmbedState
  data object Offered : TranscriptEmbedState
  data object Withheld : TranscriptEmbedState
  data object Unavailable : TranscriptEmbedState
  /**
   * Found is the resolved case, and a null localPath makes isLocal false.
   */
  class Found(
    val file: ThreadGuiEmbeddedFile,
    override val image: TranscriptEmbedImage?,
    val localPath: Path?,
  ) : TranscriptEmbedState {
    val isLocal: Boolean
      get() = localPath != null
  }
}
