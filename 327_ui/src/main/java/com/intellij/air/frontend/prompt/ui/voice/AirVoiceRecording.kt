/*
 * Captures one microphone recording as 16 kHz, mono, signed 16-bit little-endian PCM, using
 * blocking reads on the calling thread. About 20 times a second it publishes an audio level. It
 * then completes a deferred result with WAV audio, Cancelled, or an error. Other threads steer the
 * loop through the volatile stop and cancel flags and wait through await. simulate feeds the same
 * level flow and result without audio hardware.
 */
package com.intellij.air.frontend.prompt.ui.voice

import java.io.ByteArrayOutputStream
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.TargetDataLine
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.TestOnly

internal class AirVoiceRecording private constructor(
  val maxDuration: Duration,
) {
  private val format = AudioFormat(
    /* sampleRate = */ 16_000f,
    /* sampleSizeInBits = */ 16,
    /* channels = */ 1,
    /* signed = */ true,
    /* bigEndian = */ false,
  )
  private val result = CompletableDeferred<AirVoiceRecordingResult>()
  private val _audioLevel = MutableStateFlow(AirVoiceLevelSample(sequence = 0L, rms = 0f, elapsed = Duration.ZERO))

  val audioLevel: StateFlow<AirVoiceLevelSample> = _audioLevel.asStateFlow()

  private var audioLevelSequence = 0L
  private var startedAtNanos = 0L

  @Volatile
  private var stopRequested = false

  @Volatile
  private var cancelRequested = false

  fun record(isAlive: () -> Boolean) {
    var line: TargetDataLine? = null
    try {
      line = AudioSystem.getTargetDataLine(format).apply {
        open(format)
        start()
      }
      startedAtNanos = System.nanoTime()

      val pcm = ByteArrayOutputStream()
      // Each read covers 50 ms: a frame size of 2 bytes times 16000 / 20 = 800 frames gives 1600
      // bytes, one level sample per read.
      val buffer = ByteArray(format.frameSize * (format.sampleRate / LEVEL_UPDATES_PER_SECOND).toInt())
      val deadlineNanos = startedAtNanos + maxDuration.inWholeNanoseconds
      val silence = AirVoiceSilenceProbe(
        byteRate = (format.frameRate * format.frameSize).toInt(),
      )
      // The loop exits on stop, cancel, a dead caller, the byte cap or the deadline. A stop, the
      // cap or the deadline keeps the audio, while cancel or a dead caller yields Cancelled below.
      while (
        !stopRequested &&
        !cancelRequested &&
        isAlive() &&
        pcm.size() < MAX_PCM_BYTES &&
        System.nanoTime() < deadlineNanos
      ) {
        val read = line.read(buffer, 0, buffer.size)
        if (read <= 0) {
          break
        }
        publishAudioLevel(normalizedPcm16LeRms(buffer, read))
        pcm.write(buffer, 0, read)
        // When the probe judges the input silent, recording aborts, and the catch below completes
        // the result exceptionally.
        if (silence.isSilentAfter(buffer, read)) {
          throw AirVoiceSilentMicrophoneException()
        }
      }
      val safeResult = if (cancelRequested || !isAlive()) {
        AirVoiceRecordingResult.Cancelled
      }
      else {
        // Silence is checked once more at a normal stop, so a short all-silent take is also
        // reported as an error instead of audio.
        if (silence.isSilentAtStop()) {
          throw AirVoiceSilentMicrophoneException()
        }

        AirVoiceRecordingResult.Audio(pcmToWav(pcm.toByteArray(), format))
      }
      result.complete(safeResult)
    }
    catch (error: Throwable) {
      result.completeExceptionally(error)
    }
    finally {
      // The level always drops to 0 so listeners see the end. A failure while closing the line
      // only changes the result if it was not completed already, because a completed deferred
      // ignores later completion.
      publishAudioLevel(0f)
      try {
        line?.stop()
        line?.close()
      }
      catch (error: Throwable) {
        result.completeExceptionally(error)
      }
    }
  }

  suspend fun simulate(level: (elapsed: Duration) -> Float) {
    startedAtNanos = System.nanoTime()
    val deadlineNanos = startedAtNanos + maxDuration.inWholeNanoseconds
    try {
      while (!stopRequested && !cancelRequested && System.nanoTime() < deadlineNanos) {
        val elapsed = (System.nanoTime() - startedAtNanos).nanoseconds
        publishAudioLevel(level(elapsed))
        delay(50.milliseconds)
      }
      // A completed deferred ignores later calls, so the Cancelled completion after the try only
      // applies if this one did not run.
      result.complete(
        if (cancelRequested) AirVoiceRecordingResult.Cancelled
        else AirVoiceRecordingResult.Audio(audioBytes = ByteArray(0)),
      )
    }
    catch (error: Throwable) {
      // An error, including coroutine cancellation during delay, resets the level and reports
      // Cancelled before it is rethrown.
      publishAudioLevel(0f)
      result.complete(AirVoiceRecordingResult.Cancelled)
      throw error
    }
    publishAudioLevel(0f)
    result.complete(AirVoiceRecordingResult.Cancelled)
  }

  fun requestStop() {
    stopRequested = true
  }

  fun requestCancel() {
    cancelRequested = true
  }

  suspend fun await(): AirVoiceRecordingResult = result.await()

  @TestOnly
  internal fun resolveForTest(outcome: AirVoiceRecordingResult) {
    result.complete(outcome)
  }

  @TestOnly
  internal fun failForTest(failure: Throwable) {
    result.completeExceptionally(failure)
  }

  /**
   * The sequence rises with every sample, so repeated equal levels still count as new StateFlow
   * values. Elapsed stays zero until the start time is set.
   */
  private fun publishAudioLevel(rms: Float) {
    val elapsed = if (startedAtNanos == 0L) {
      Duration.ZERO
    }
    else {
      (System.nanoTime() - startedAtNanos).coerceAtLeast(0L).nanoseconds
    }
    _audioLevel.value = AirVoiceLevelSample(
      sequence = ++audioLevelSequence,
      rms = rms,
      elapsed = elapsed,
    )
  }

  companion object {
    private const val LEVEL_UPDATES_PER_SECOND = 20
    /**
     * 16,000 samples × 2 bytes × 60 s × 10 = 19,200,000 bytes, which is ten minutes of this
     * format.
     */
    private const val MAX_PCM_BYTES = 16_000 * 2 * 60 * 10
  }
}
