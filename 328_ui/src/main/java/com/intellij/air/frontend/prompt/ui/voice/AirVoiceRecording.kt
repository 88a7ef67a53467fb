/*
 * Captures 16 kHz, 16-bit, mono, signed little-endian PCM from a capture line matching that format
 * on the calling thread, and hands the outcome to a deferred that await() suspends on. record()
 * loops until a stop or cancel flag is set from another thread, isAlive() turns false, the byte
 * cap or time limit is reached, or a read returns nothing. It publishes an RMS level per buffer
 * for the level icon. It ends in cancel, timeout, a silent-microphone error or WAV audio, and the
 * level is reset to zero on every exit.
 */
package com.intellij.air.frontend.prompt.ui.voice

import java.io.ByteArrayOutputStream
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.TargetDataLine
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AirVoiceRecording(private val maxDuration: Duration) {
  private val format = AudioFormat(16000f, 16, 1, true, false)
  private val result = CompletableDeferred<AirVoiceRecordingResult>()
  private val _audioLevel = MutableStateFlow(AirVoiceLevelSample(sequence = 0, normalizedLevel = 0f, duration = Duration.ZERO))
  private var audioLevelSequence = 0L
  private var startedAtNanos = 0L

  val audioLevel: StateFlow<AirVoiceLevelSample> = _audioLevel.asStateFlow()

  @Volatile
  private var stopRequested = false

  @Volatile
  private var cancelRequested = false

  fun record(isAlive: () -> Boolean) {
    var line: TargetDataLine? = null
    try {
      line = AudioSystem.getTargetDataLine(format)
      line.open(format)
      line.start()
      startedAtNanos = System.nanoTime()
      val pcm = ByteArrayOutputStream()
      // One buffer holds 1/20 s: 16000 / 20 = 800 frames of 2 bytes, 1600 bytes, so levels update
      // about 20 times a second.
      val buffer = ByteArray(format.frameSize * (format.sampleRate / LEVEL_UPDATES_PER_SECOND).toInt())
      val deadlineNanos = startedAtNanos + maxDuration.inWholeNanoseconds
      // One second of audio: 16000 frames * 2 bytes = 32000 bytes.
      val silenceProbeBytes = ((format.frameRate * format.frameSize) * SILENCE_PROBE_SECONDS).toInt()
      var heardSignal = false
      var timedOut = false
      while (!stopRequested && !cancelRequested && isAlive() && pcm.size() < MAX_PCM_BYTES) {
        if (System.nanoTime() >= deadlineNanos) {
          timedOut = true
          break
        }
        val read = line.read(buffer, 0, buffer.size)
        when {
          read > 0 -> {
            publishAudioLevel(normalizedPcm16LeRms(buffer, read))
            pcm.write(buffer, 0, read)
            if (!heardSignal) {
              heardSignal = !isDigitalSilence(buffer, read)
            }
            // Only zero bytes after the probe window means the microphone delivers no signal
            if (!heardSignal && pcm.size() >= silenceProbeBytes) {
              throw AirVoiceSilentMicrophoneException()
            }
          }
          else -> break
        }
      }
      result.complete(
        when {
          // Cancel wins over timeout, and a caller that is no longer alive counts as cancelled
          // even after a normal stop.
          cancelRequested || !isAlive() -> AirVoiceRecordingResult.Cancelled
          timedOut -> AirVoiceRecordingResult.TimedOut
          // An all-zero take of at least a quarter of the probe window, 8000 bytes, is still a
          // silent microphone; shorter ones become audio.
          !heardSignal && pcm.size() >= silenceProbeBytes / SILENCE_PROBE_MIN_FRACTION -> throw AirVoiceSilentMicrophoneException()
          else -> AirVoiceRecordingResult.Audio(wav = pcmToWav(pcm.toByteArray(), format))
        },
      )
    }
    catch (t: Throwable) {
      result.completeExceptionally(t)
    }
    finally {
      publishAudioLevel(0f)
      line?.let {
        try {
          it.stop()
          it.close()
        }
        catch (t: Throwable) {
          // This only takes effect if the result is not already complete, since
          // completeExceptionally does nothing on a completed deferred.
          result.completeExceptionally(t)
        }
      }
    }
  }

  fun requestStop() {
    stopRequested = true
  }

  fun requestCancel() {
    cancelRequested = true
  }

  suspend fun await(): AirVoiceRecordingResult = result.await()

  private fun publishAudioLevel(rms: Float) {
    _audioLevel.value = AirVoiceLevelSample(
      sequence = ++audioLevelSequence,
      normalizedLevel = rms,
      duration = if (startedAtNanos == 0L) Duration.ZERO else (System.nanoTime() - startedAtNanos).coerceAtLeast(0L).toDuration(DurationUnit.NANOSECONDS),
    )
  }

  companion object {
    private const val LEVEL_UPDATES_PER_SECOND = 20
    private const val SILENCE_PROBE_SECONDS = 1
    private const val SILENCE_PROBE_MIN_FRACTION = 4
    /**
     * 19200000 bytes is 600 seconds at 32000 bytes per second.
     */
    private const val MAX_PCM_BYTES = 19200000
  }
}
