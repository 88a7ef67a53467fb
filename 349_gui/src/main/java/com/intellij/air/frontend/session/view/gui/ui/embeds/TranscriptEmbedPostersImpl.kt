package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.Dimension
import java.awt.image.BufferedImage
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

// Memoises one shared poster stream per (href, area) so every request for the same media reuses a single load
// running in [scope].
class TranscriptEmbedPostersImpl(
  private val scope: CoroutineScope,
) : TranscriptEmbedPosters {
  /**
   * Keys hold a copy of the area, because Dimension is mutable and a caller later changing its own
   * instance would otherwise alter a stored key.
   */
  private val posters = ConcurrentHashMap<Pair<String, Dimension>, StateFlow<BufferedImage?>>()

  override fun posterOf(
    href: String,
    area: Dimension,
    make: suspend () -> BufferedImage?,
  ): StateFlow<BufferedImage?> =
    posters.computeIfAbsent(href to Dimension(area)) {
      // Eagerly starts make at once, even with no collector; the value is null until make returns,
      // and a null result stays as the final value.
      flow { emit(make()) }.stateIn(scope, SharingStarted.Eagerly, null)
    }
}
