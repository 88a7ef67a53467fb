/*
 * Lists the clip formats the showcase can write. Each one pairs a container with an optional video
 * codec, an optional audio codec and a display label.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirUiShowcaseMediaClipFormat(
  val label: String,
  val container: AirUiShowcaseMediaContainer,
  val video: AirUiShowcaseMediaCodec?,
  val audio: AirUiShowcaseMediaCodec?,
) {
  VP9_OPUS_WEBM(
    label = "VP9 and Opus in WebM",
    container = AirUiShowcaseMediaContainer.WEBM,
    video = AirUiShowcaseMediaCodec.VP9,
    audio = AirUiShowcaseMediaCodec.OPUS,
  ),

  AV1_MP4(
    label = "AV1 in MP4, without sound",
    container = AirUiShowcaseMediaContainer.MP4,
    video = AirUiShowcaseMediaCodec.AV1,
    audio = null,
  ),

  H264_AAC_MP4(
    label = "H.264 and AAC in MP4",
    container = AirUiShowcaseMediaContainer.MP4,
    video = AirUiShowcaseMediaCodec.H264,
    audio = AirUiShowcaseMediaCodec.AAC,
  ),
  ;

  init {
    // This runs once for each constant when the enum class is initialized. A format with neither
    // stream fails there with IllegalArgumentException. AV1_MP4 passes because its video is set,
    // even though its audio is null.
    require(video != null || audio != null) { "The format $name has no stream" }
  }
}
