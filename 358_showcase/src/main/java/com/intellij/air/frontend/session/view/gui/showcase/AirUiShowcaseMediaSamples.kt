package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.openapi.util.io.FileUtil
import java.nio.ByteBuffer
import java.nio.file.Files
import java.nio.file.Path

/** Accent colors of the gallery samples, as RGB. */
internal val GALLERY_ACCENTS = listOf(0xF472B6, 0x60A5FA, 0xFACC15, 0xA78BFA, 0x4ADE80, 0xF87171)

/**
 * A minimal MP4 header: an `ftyp` box with [brand] and a `moov` box with a video track
 * and an optional audio track, without any media data.
 */
internal fun movie(brand: String, video: VideoTrack, audioCodec: String?, seconds: Int): ByteArray {
  // The audio sample entry is 28 zero bytes, and neither track holds any media data.
  val tracks = listOfNotNull(
    track("vide", video.width, video.height, box(video.codec, visualSampleEntry(video))),
    audioCodec?.let { track("soun", 0, 0, box(it, ByteArray(28))) },
  )
  // The timescale is 1000 units per second, so the duration is in milliseconds: 3 seconds is 3000.
  val movieHeader = box("mvhd", ints(0, 0, 0, 1000, seconds * 1000), ByteArray(80))
  return box("ftyp", brand.toByteArray(Charsets.US_ASCII), ints(0)) +
         box("moov", movieHeader, *tracks.toTypedArray())
}

/**
 * tkhd stores width and height as 16.16 fixed point, hence the shift: 640 becomes 0x02800000. The
 * audio track passes 0x0.
 */
private fun track(handler: String, trackWidth: Int, trackHeight: Int, sampleEntry: ByteArray): ByteArray =
  box("trak",
    box("tkhd", ints(0, 0, 0, 1, 0, 0), ByteArray(52), ints(trackWidth shl 16, trackHeight shl 16)),
    box("mdia",
      box("hdlr", ints(0, 0), handler.toByteArray(Charsets.US_ASCII), ByteArray(13)),
      box("minf", box("stbl", box("stsd", ints(0, 1), sampleEntry)))))

/** A visual sample entry with only the data reference index and the frame size filled in. */
private fun visualSampleEntry(video: VideoTrack): ByteArray =
  ByteBuffer.allocate(78).put(ByteArray(6)).putShort(1).put(ByteArray(16))
    .putShort(video.width.toShort()).putShort(video.height.toShort()).array()

/**
 * Each value takes four bytes, in ByteBuffer's default big-endian order.
 */
private fun ints(vararg values: Int): ByteArray =
  ByteBuffer.allocate(values.size * 4).apply { values.forEach(::putInt) }.array()

/** The path with forward slashes. */
internal fun path(path: Path) = FileUtil.toSystemIndependentName(path.toString())

internal fun writeBytes(path: Path, bytes: ByteArray) {
  Files.newOutputStream(path).use { it.write(bytes) }
}

/** One MP4 box: a length, a four-letter name, then the parts. */
private fun box(type: String, vararg parts: ByteArray): ByteArray {
  // The size includes the 8-byte length and name: parts of 4 and 80 bytes make a box of 92.
  val size = 8 + parts.sumOf(ByteArray::size)
  val buffer = ByteBuffer.allocate(size).putInt(size)
  buffer.put(type.toByteArray(Charsets.US_ASCII))
  parts.forEach(buffer::put)
  return buffer.array()
}
