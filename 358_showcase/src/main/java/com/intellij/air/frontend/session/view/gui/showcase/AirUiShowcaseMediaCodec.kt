/*
 * Lists the codecs a showcase clip can be encoded with, each with a display label and the ffmpeg
 * encoders that can write it, along with the arguments for each. When a clip is built, the chosen
 * encoder's name follows -c:v or -c:a, and its arguments come right after.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import org.jetbrains.annotations.ApiStatus

/**
 * One codec, and the encoders that can write it.
 */
@ApiStatus.Internal
enum class AirUiShowcaseMediaCodec(val label: String, val encoders: List<AirUiShowcaseMediaEncoder>) {
  H264("H.264", listOf(
    encoder("libx264", "-preset:v", "veryfast", "-pix_fmt:v", "yuv420p"),
    encoder("h264_videotoolbox", "-b:v", "2M", "-pix_fmt:v", "yuv420p"),
  )),

  /**
   * A zero -b:v with -crf:v puts libvpx into constant-quality mode, so the CRF value alone sets
   * the quality.
   */
  VP9("VP9", listOf(
    encoder("libvpx-vp9", "-deadline:v", "realtime", "-cpu-used:v", "8", "-row-mt:v", "1", "-b:v", "0",
            "-crf:v", "36", "-pix_fmt:v", "yuv420p"),
  )),

  AV1("AV1", listOf(
    encoder("libsvtav1", "-preset:v", "12", "-crf:v", "40", "-pix_fmt:v", "yuv420p"),
    encoder("libaom-av1", "-usage:v", "realtime", "-cpu-used:v", "8", "-row-mt:v", "1", "-b:v", "0",
            "-crf:v", "40", "-pix_fmt:v", "yuv420p"),
    encoder("librav1e", "-speed:v", "10", "-pix_fmt:v", "yuv420p"),
  )),

  /**
   * Both AAC encoders run at the same 96k audio bitrate.
   */
  AAC("AAC", listOf(
    encoder("aac", "-b:a", "96k"),
    encoder("aac_at", "-b:a", "96k"),
  )),

  OPUS("Opus", listOf(
    encoder("libopus", "-b:a", "64k"),
    // ffmpeg's own Opus encoder is experimental and has to be allowed explicitly.
    encoder("opus", "-strict:a", "experimental", "-b:a", "64k"),
  )),
}
