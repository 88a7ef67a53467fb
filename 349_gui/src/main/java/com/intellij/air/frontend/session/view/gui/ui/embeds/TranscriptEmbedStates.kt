/*
 * Gives each embed a state flow and a way to request its download, and shares the poster and
 * thumbnail stores.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import kotlinx.coroutines.flow.StateFlow

internal interface TranscriptEmbedStates {
  fun stateOf(embed: TranscriptEmbed): StateFlow<TranscriptEmbedState>

  fun requestDownload(embed: TranscriptEmbed)

  val posters: TranscriptEmbedPosters

  val thumbnails: TranscriptEmbedThumbnails
}
