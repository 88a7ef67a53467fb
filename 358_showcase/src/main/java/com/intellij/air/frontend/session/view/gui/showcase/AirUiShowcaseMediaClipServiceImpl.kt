/*
 * Writes a clip by running an external ffmpeg binary on the IO dispatcher. It first asks ffmpeg
 * for its encoder list, then picks an encoder for each stream the format has, then runs the
 * encoding command to the target. Each step can stop early by returning a result instead of
 * throwing. An ExecutionException from launching ffmpeg is caught and turned into Failed.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.coroutineToIndicator

import java.nio.file.Path

import kotlin.time.Duration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirUiShowcaseMediaClipServiceImpl : AirUiShowcaseMediaClipService {
  override suspend fun write(clip: AirUiShowcaseMediaClip, target: Path): AirUiShowcaseMediaClipResult {
    return withContext(Dispatchers.IO) {
      val ffmpeg = findFfmpeg() ?: return@withContext AirUiShowcaseMediaClipResult.NoFfmpeg
      try {
        val support = run(ffmpeg, listOf("-hide_banner", "-encoders"), LISTING_TIMEOUT)
        // A non-null message from failure ends the write as Failed before any encoder is chosen.
        failure(support, LISTING_TIMEOUT)?.let { return@withContext AirUiShowcaseMediaClipResult.Failed(it) }
        val supported = encoderNames(support.stdout)

        // A codec needs a stream, so the report never names an encoder for a codec the format lacks.
        val videoEncoder = clip.format.video?.let { codec ->
          codec.encoders.firstOrNull { it.name in supported }
          ?: return@withContext AirUiShowcaseMediaClipResult.NoEncoder(ffmpeg, codec)
        }
        // Uses the same search as the video stream: the first encoder, in declared order, that
        // appears in the listing wins. A null audio codec, as in AV1_MP4, leaves audioEncoder
        // null.
        val audioEncoder = clip.format.audio?.let { codec ->
          codec.encoders.firstOrNull { it.name in supported }
          ?: return@withContext AirUiShowcaseMediaClipResult.NoEncoder(ffmpeg, codec)
        }

        // The encoding run gets its own longer-named timeout. It passes both encoders, possibly
        // null, on to clipArguments.
        val output = run(ffmpeg, clipArguments(clip, videoEncoder, audioEncoder, target), ENCODING_TIMEOUT)
        failure(output, ENCODING_TIMEOUT)?.let { return@withContext AirUiShowcaseMediaClipResult.Failed(it) }

        AirUiShowcaseMediaClipResult.Written(target)
      }
      catch (e: ExecutionException) {
        AirUiShowcaseMediaClipResult.Failed(e.message ?: e.toString())
      }
    }
  }

  private suspend fun run(ffmpeg: Path, arguments: List<String>, timeout: Duration): ProcessOutput {
    val commandLine = GeneralCommandLine(listOf(ffmpeg.toString()) + arguments).withEnvironment("SVT_LOG", "1")
    // Runs the blocking process under an indicator tied to the coroutine, so cancelling the
    // coroutine stops the wait. The timeout is converted to whole milliseconds and narrowed to
    // Int.
    return coroutineToIndicator { indicator ->
      CapturingProcessHandler(commandLine)
        .runProcessWithProgressIndicator(indicator, timeout.inWholeMilliseconds.toInt())
        .also {
          // Throws after the process returns if the run was cancelled, so a cancelled run never
          // hands back its output as finished.
          indicator.checkCanceled()
        }
    }
  }
}
