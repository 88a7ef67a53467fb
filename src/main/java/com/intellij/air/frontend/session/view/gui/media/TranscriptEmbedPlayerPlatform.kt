package com.intellij.air.frontend.session.view.gui.media

/** What the platform tells the players. */
interface TranscriptEmbedPlayerPlatform {
  /**
   * Elsewhere the probe never runs, so decodesAv1 stays false.
   */
  val isMacOs13OrNewer: Boolean

  /** Whether the hardware decodes AV1; false until the probe answers. */
  val decodesAv1: Boolean

  /** Asks the platform, once, whether the hardware decodes AV1. */
  fun probe()
}
