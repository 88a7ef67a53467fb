/*
 * Backs the player flags with a nightly feature flag for inline playback, which
 * turnInlinePlaybackOff disables, and loads on show only when the build is nightly.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.shared.code.AirNightlyFeatureFlag
import com.intellij.air.shared.code.isNightlyBuild

class TranscriptEmbedPlayerFlagsImpl : TranscriptEmbedPlayerFlags {
  private val inline = AirNightlyFeatureFlag(INLINE_PLAYBACK_KEY)

  override val inlinePlayback get() = inline.isEnabled

  override val loadsOnShow: Boolean get() = isNightlyBuild()

  override fun turnInlinePlaybackOff() {
    inline.disable()
  }

  companion object {
    const val INLINE_PLAYBACK_KEY = "air.chat.media.inline.playback.enabled"
  }
}
