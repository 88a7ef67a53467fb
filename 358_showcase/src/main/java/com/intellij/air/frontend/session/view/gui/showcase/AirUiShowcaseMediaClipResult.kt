/*
 * Models the outcome of writing one clip as a closed set of cases: a written file, no ffmpeg
 * found, no usable encoder, or a failure with a message. Each case gives a description for the
 * user. Only Written has a non-null file, so callers can check file to tell success from every
 * other case.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/**
 * What happened when one [AirUiShowcaseMediaClip] was written.
 */
@ApiStatus.Internal
sealed interface AirUiShowcaseMediaClipResult {
  val file: Path?
  val description: String

  data class Written(override val file: Path) : AirUiShowcaseMediaClipResult {
    override val description: String get() = "ffmpeg wrote ${file.fileName}."
  }

  data object NoFfmpeg : AirUiShowcaseMediaClipResult {
    override val file: Path? get() = null
    override val description: String
      get() =
        "No ffmpeg is installed, so the showcase makes no clips. Install it, for example with `brew install ffmpeg`."
  }

  /**
   * Keeps the codec that had no match. The description lists every candidate encoder name, joined
   * with commas.
   */
  data class NoEncoder(val ffmpeg: Path, val codec: AirUiShowcaseMediaCodec) : AirUiShowcaseMediaClipResult {
    override val file: Path? get() = null
    override val description: String
      get() =
        "The ffmpeg at $ffmpeg has no ${codec.label} encoder. It needs one of ${codec.encoders.joinToString { it.name }}."
  }

  data class Failed(val message: String) : AirUiShowcaseMediaClipResult {
    override val file: Path? get() = null
    override val description: String get() = "ffmpeg failed: $message"
  }
}
