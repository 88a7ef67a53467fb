@file:JvmName("TranscriptEmbedPlaybackKt")

package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.Image
import java.awt.RenderingHints
import kotlin.math.min
import kotlin.math.roundToInt
import org.jetbrains.annotations.ApiStatus

/** Corner radius of a media player. */
@ApiStatus.Internal
internal const val TRANSCRIPT_EMBED_PLAYER_ARC: Int = 8

/** The media player's canvas fill. Fixed RGB, not theme-derived, so the player looks the same on every theme. */
@ApiStatus.Internal
internal val TRANSCRIPT_EMBED_VIDEO_BACKGROUND: Color = transcriptEmbedVideoColor(0x1E, 0x1F, 0x22)

/**
 * This is fixed like the background, through transcriptEmbedVideoColor, so the pair doesn't change
 * with the theme.
 */
@ApiStatus.Internal
internal val TRANSCRIPT_EMBED_VIDEO_FOREGROUND: Color = transcriptEmbedVideoColor(0xDF, 0xE1, 0xE5)

/** A color identical on every theme. */
@ApiStatus.Internal
internal fun transcriptEmbedVideoColor(red: Int, green: Int, blue: Int, alpha: Int = 255): Color =
  JBColor(Color(red, green, blue, alpha), Color(red, green, blue, alpha))

/** How many live players may be alive at once. */
internal const val TRANSCRIPT_EMBED_LIVE_PLAYER_LIMIT: Int = 3

/** Inline player heights; both players are 480 wide. */
private const val VIDEO_PLAYER_HEIGHT = 270
/**
 * A height of 270 with a width of 480 makes a 16:9 box, so 16:9 frames fill it without bars.
 */
private const val AUDIO_PLAYER_HEIGHT = 80

/** Playback for a local media file: external when no player is available, otherwise inline if the players can
 *  play the file and unsupported if they can't. */
fun localMediaPlayback(file: ThreadGuiEmbeddedFile, players: TranscriptEmbedPlayers?): TranscriptEmbedPlayback =
  if (players == null || !players.isAvailable) TranscriptEmbedPlayback.EXTERNAL
  else if (players.isPlayable(file)) TranscriptEmbedPlayback.INLINE
  else TranscriptEmbedPlayback.UNSUPPORTED

/** Whether a media embed may be rendered by the live player: it has a reference, is video or audio, and its
 *  name looks playable. */
fun mayPlayInline(embed: TranscriptEmbed, players: TranscriptEmbedPlayers?): Boolean =
  embed.reference != null &&
  (embed.kind == TranscriptEmbedKind.VIDEO || embed.kind == TranscriptEmbedKind.AUDIO) &&
  players != null && players.isAvailable && players.isLikelyPlayable(embed.name)

/** Inline player size: 480 wide, with the video or audio player height, scaled. */
internal fun transcriptEmbedPlayerSize(kind: TranscriptEmbedKind): Dimension =
  if (kind == TranscriptEmbedKind.VIDEO) Dimension(JBUI.scale(480), JBUI.scale(VIDEO_PLAYER_HEIGHT))
  else Dimension(JBUI.scale(480), JBUI.scale(AUDIO_PLAYER_HEIGHT))

/** Vertical space a media card needs reserved for its inline player — the player plus an 8px clearance. */
internal fun transcriptEmbedPlayerBlockHeight(kind: TranscriptEmbedKind): Int =
  JBUI.scale(8) + transcriptEmbedPlayerSize(kind).height

/** Draws a video frame centered in [width] x [height], scaled to fit while keeping its aspect ratio; [sysScale]
 *  converts the frame's pixels to logical ones. */
@ApiStatus.Internal
internal fun paintTranscriptEmbedVideoFrame(
  g: Graphics2D,
  image: Image,
  frameWidth: Int,
  frameHeight: Int,
  width: Int,
  height: Int,
  sysScale: Double,
) {
  // This converts frame pixels to logical pixels: a 1920 x 1080 frame at sysScale 2.0 is 960 x
  // 540.
  val logicalWidth = frameWidth / sysScale
  val logicalHeight = frameHeight / sysScale
  // The smaller ratio keeps the whole frame inside. 960 x 540 into 480 x 270 gives 0.5, while a
  // 1080 x 1080 frame at 1.0 gives min(0.44, 0.25) = 0.25, so 270 x 270.
  val fit = min(width / logicalWidth, height / logicalHeight)
  val drawWidth = (logicalWidth * fit).roundToInt()
  val drawHeight = (logicalHeight * fit).roundToInt()
  // Bilinear interpolation smooths the frame when it is scaled to fit.
  g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
  // Integer division centers the frame: the 270 x 270 case lands at x 105, y 0, with bars left and
  // right. An odd leftover pixel goes to the right or bottom.
  g.drawImage(image, (width - drawWidth) / 2, (height - drawHeight) / 2, drawWidth, drawHeight, null)
}
