package com.intellij.air.frontend.session.view.gui.ui.embeds

/**
 * How a media embed is (or isn't) played: inline on the canvas when a player is available and can play the file,
 * otherwise outside the transcript or as an error.
 */
enum class TranscriptEmbedPlayback {
  /** No inline player is available; the media is opened externally. */
  EXTERNAL,

  /** A player is available but can't play the file. */
  UNSUPPORTED,

  /** Plays on the canvas. */
  INLINE,

  /** Playback failed. */
  FAILED,
}
