/*
 * Helpers for signed 16-bit little-endian PCM: a level meter, an all-zero check and WAV wrapping.
 */
package com.intellij.air.frontend.prompt.ui.voice

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlin.math.sqrt

internal fun normalizedPcm16LeRms(pcm: ByteArray, length: Int): Float {
  require(length in 0..pcm.size)
  val sampleCount = length / 2
  if (sampleCount == 0) {
    return 0f
  }
  var sumOfSquares = 0.0
  for (index in 0 until sampleCount) {
    val offset = index * 2
    val lo = pcm[offset].toInt() and 0xff
    val hi = pcm[offset + 1].toInt()
    // The low byte is masked to unsigned while the high byte keeps its sign; bytes 0x00, 0x80 give
    // -32768, which is -1.0 after dividing.
    val sample = ((hi shl 8) or lo).toShort() / 32768.0
    sumOfSquares += sample * sample
  }
  // A trailing odd byte is ignored; all samples at -32768 give exactly 1.0.
  return sqrt(sumOfSquares / sampleCount).toFloat().coerceIn(0f, 1f)
}

internal fun isDigitalSilence(pcm: ByteArray, length: Int): Boolean {
  require(length in 0..pcm.size)
  for (index in 0 until length) {
    if (pcm[index] != 0.toByte()) {
      return false
    }
  }
  return true
}

internal fun pcmToWav(pcm: ByteArray, format: AudioFormat): ByteArray {
  // A partial trailing frame is not counted, so it is not written; the 44 extra bytes size the
  // buffer for a standard WAV header.
  val frames = pcm.size / format.frameSize
  return AudioInputStream(ByteArrayInputStream(pcm), format, frames.toLong()).use { audioStream ->
    ByteArrayOutputStream(pcm.size + 44).also { output ->
      AudioSystem.write(audioStream, AudioFileFormat.Type.WAVE, output)
    }.toByteArray()
  }
}
