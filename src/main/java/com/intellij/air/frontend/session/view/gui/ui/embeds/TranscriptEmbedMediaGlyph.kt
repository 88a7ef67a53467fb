package com.intellij.air.frontend.session.view.gui.ui.embeds

import org.jetbrains.annotations.ApiStatus

/** Transport and chrome glyphs for media embeds. */
@ApiStatus.Internal
internal enum class TranscriptEmbedMediaGlyph {
  PLAY,
  PAUSE,
  /**
   * Three volume states, from on through low to off.
   */
  SOUND_ON,
  SOUND_LOW,
  SOUND_OFF,
  MORE,
  CLOSE,
  OPEN_WINDOW,
  RETURN_TO_BOX,
  ENTER_FULL_SCREEN,
  EXIT_FULL_SCREEN,
}
