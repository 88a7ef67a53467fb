/*
 * Describes a media clip to generate: a format plus duration, frame size and frame rate, checked
 * on construction. It derives a file name and a readable label from them. When the format has no
 * video codec, the frame size and rate are left out of both.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import java.util.Locale
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirUiShowcaseMediaClip(
  val format: AirUiShowcaseMediaClipFormat,
  val seconds: Int = 3,
  val width: Int = 320,
  val height: Int = 180,
  val frameRate: Int = 30,
) {
  init {
    // Each require throws IllegalArgumentException with the offending values in its message.
    require(seconds > 0) {
      "A clip lasts at least one second: $seconds"
    }
    require(frameRate > 0) {
      "A clip shows at least one frame each second: $frameRate"
    }
    // Frames must be even and at least 16 pixels on each side. For example, 320x180 passes, while
    // 321x180 and 14x16 fail.
    require(
      width >= MIN_FRAME_SIZE &&
        height >= MIN_FRAME_SIZE &&
        width % 2 == 0 &&
        height % 2 == 0,
    ) {
      "The frame size must be even and at least $MIN_FRAME_SIZE pixels: ${width}x$height"
    }
  }

  val fileName: String
    get() {
      // Codec names are joined with "-" and lowercased with Locale.ROOT, so the file name does not
      // depend on the default locale.
      val codecs = listOfNotNull(format.video, format.audio).joinToString("-") { codec ->
        codec.name.lowercase(Locale.ROOT)
      }
      val frame = if (format.video == null) "" else "-${width}x$height-${frameRate}fps"
      // With the defaults this gives "<codecs>-320x180-30fps-3s.<extension>", and an audio-only
      // format gives "<codecs>-3s.<extension>".
      return "$codecs$frame-${seconds}s.${format.container.extension}"
    }

  val label: String
    get() {
      if (format.video == null) {
        return "${format.label}, $seconds s"
      }
      // With the defaults this gives "<format label>, 320 × 180 at 30 fps, 3 s".
      return "${format.label}, $width × $height at $frameRate fps, $seconds s"
    }

  private companion object {
    const val MIN_FRAME_SIZE: Int = 16
  }
}
