package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.process.ProcessOutput
import java.nio.file.Files
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** Background color of the video clip. */
private const val BACKGROUND_COLOR = "0x1E2A44"

/** Color of the bar that moves across the frame. */
private const val BAR_COLOR = "0x22C55E"

/** Frequency of the test tone, in Hz. */
private const val TONE_FREQUENCY = 440

/** Sample rate of the test tone. */
private const val SAMPLE_RATE = 48000

/** How many of the last non-blank stderr lines describe a failure. */
private const val ERROR_LINES = 3

/** How long encoding one clip may take. */
internal val ENCODING_TIMEOUT = 10.toDuration(DurationUnit.MINUTES)

/** How long listing the encoders may take. */
internal val LISTING_TIMEOUT = 30.toDuration(DurationUnit.SECONDS)

/** Where Homebrew installs ffmpeg, checked when it is not on the PATH. */
private val HOMEBREW_DIRECTORIES = listOf("/opt/homebrew/bin", "/usr/local/bin")

private val WHITESPACE = Regex("\\s+")

/**
 * Looks on the PATH first, then in the Homebrew directories in order; null when neither has an
 * executable ffmpeg.
 */
fun findFfmpeg(): Path? =
  PathEnvironmentVariableUtil.findFirst("ffmpeg")
    ?: HOMEBREW_DIRECTORIES
      .map { Path.of(it, "ffmpeg") }
      .firstOrNull { Files.isExecutable(it) }

/** Why ffmpeg failed, or null when it succeeded. */
private fun failure(output: ProcessOutput, timeout: Duration): String? = when {
  output.isTimeout -> "it did not finish in $timeout"
  output.exitCode != 0 -> {
    // Only the last three non-blank stderr lines are kept; when stderr is blank, the exit code is
    // reported instead.
    val tail = output.stderrLines.filter(String::isNotBlank).takeLast(ERROR_LINES).joinToString("\n")
    tail.ifEmpty { "it stopped with the exit code ${output.exitCode}" }
  }
  else -> null
}

/** Encoder names from the second column of `ffmpeg -encoders`, after its `---` separator line. */
internal fun encoderNames(listing: String): Set<String> = listing.lineSequence()
  .dropWhile { !it.trimStart().startsWith("---") }
  .drop(1)
  .mapNotNull { it.trim().split(WHITESPACE).getOrNull(1) }
  .toSet()

/**
 * The ffmpeg arguments that render a background, a moving bar and a tone into the clip at [target].
 */
internal fun clipArguments(
  clip: AirUiShowcaseMediaClip,
  video: AirUiShowcaseMediaEncoder?,
  audio: AirUiShowcaseMediaEncoder?,
  target: Path,
): List<String> = buildList {
  val seconds = clip.seconds

  // -nostdin keeps ffmpeg from reading the console, and -y overwrites an existing target without
  // asking.
  addAll(listOf("-hide_banner", "-nostdin", "-loglevel", "error", "-y"))
  if (video != null) {
    val frame = "r=${clip.frameRate}:d=$seconds"
    addAll(lavfi("color=c=$BACKGROUND_COLOR:s=${clip.width}x${clip.height}:$frame"))
    // The bar is an eighth of the width and a third of the height, made even: 1280x720 gives
    // 160x240, and a height of 5 gives 5/3 = 1, raised to 2.
    addAll(lavfi("color=c=$BAR_COLOR:s=${barSide(clip.width / 8)}x${barSide(clip.height / 3)}:$frame"))
  }
  if (audio != null) {
    addAll(lavfi("sine=frequency=$TONE_FREQUENCY:sample_rate=$SAMPLE_RATE:duration=$seconds"))
  }
  if (video != null) {
    // Input 0 is the background and input 1 is the bar. The bar moves from the left edge at t=0 to
    // the right edge at t=seconds: with W=640, w=80 and 4 seconds, at t=2 x is (640-80)*2/4 = 280.
    addAll(listOf("-filter_complex", "[0:v][1:v]overlay=x=(W-w)*t/$seconds:y=(H-h)/2[clip]", "-map", "[clip]"))
    addAll(listOf("-c:v", video.name) + video.arguments)
    // A keyframe every two seconds.
    addAll(listOf("-g:v", (clip.frameRate * 2).toString()))
  }
  if (audio != null) {
    // The sine source is input 0 when it is the only input, and input 2 after the two color
    // sources, so it depends on the order of the -i arguments above.
    addAll(listOf("-map", if (video == null) "0:a" else "2:a"))
    addAll(listOf("-c:a", audio.name) + audio.arguments)
  }
  addAll(clip.format.container.arguments)
  // The output path has to come last, after every option that applies to it.
  addAll(listOf("-t", seconds.toString(), target.toString()))
}

/** Rounds down to an even size of at least 2 pixels. */
private fun barSide(side: Int): Int = maxOf(2, side / 2 * 2)

private fun lavfi(source: String): List<String> = listOf("-f", "lavfi", "-i", source)
