package com.intellij.air.frontend.session.view.gui.media

/** The feature flags of the inline media players. */
interface TranscriptEmbedPlayerFlags {
  /** Whether inline playback is on. */
  val inlinePlayback: Boolean

  /** Whether the platform is probed as soon as the players are created rather than on first use. */
  val loadsOnShow: Boolean

  /** Turns inline playback off. */
  fun turnInlinePlaybackOff()
}
