package com.intellij.air.frontend.session.view.gui.showcase

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirUiShowcaseMediaContainer(val extension: String, val arguments: List<String> = emptyList()) {
  /**
   * No extra arguments, so nothing is added to the command.
   */
  WEBM("webm"),

  /** Moves the MP4 index to the front of the file. */
  MP4("mp4", listOf("-movflags", "+faststart")),
}
