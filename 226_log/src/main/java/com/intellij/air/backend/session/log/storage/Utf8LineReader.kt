/*
 * Reads lines from a file channel through a 64 KiB buffer, stops at an optional byte boundary, and
 * returns each line with the file offset where it starts. nextOffset tracks the file offset of the
 * next unread byte, and seek uses it to reuse buffered bytes where possible. Lines longer than the
 * buffer are gathered across refills.
 */
package com.intellij.air.backend.session.log.storage

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets

class Utf8LineReader(
  private val channel: FileChannel,
  private val boundary: Long = Long.MAX_VALUE,
) {
  private val buffer = ByteBuffer.allocate(64 * 1024).apply { limit(0) }
  private var nextOffset = channel.position()

  fun seek(offset: Long) {
    // This is the file offset of buffer index 0, because the buffer position lines up with
    // nextOffset.
    val bufferStart = nextOffset - buffer.position()
    if (offset in bufferStart until bufferStart + buffer.limit()) buffer.position((offset - bufferStart).toInt())
    else {
      channel.position(offset)
      buffer.limit(0)
    }
    nextOffset = offset
  }

  fun readLine(): Utf8Line? {
    val start = nextOffset
    var spanning: ByteArrayOutputStream? = null
    while (true) {
      if (!buffer.hasRemaining()) {
        buffer.clear()
        // Reads never pass boundary. Once it is reached, any gathered partial line is returned as
        // the last line; otherwise the result is null.
        val limit = boundary - channel.position()
        if (limit <= 0) {
          buffer.limit(0)
          return spanning?.let { Utf8Line(start, it.toString(StandardCharsets.UTF_8).removeSuffix("\r")) }
        }
        buffer.limit(minOf(buffer.capacity().toLong(), limit).toInt())
        val read = channel.read(buffer)
        buffer.flip()
        if (read < 0) return spanning?.let { Utf8Line(start, it.toString(StandardCharsets.UTF_8).removeSuffix("\r")) }
        if (read == 0) continue
      }
      val bytes = buffer.array()
      val offset = buffer.position()
      var index = offset
      while (index < buffer.limit() && bytes[index] != '\n'.code.toByte()) index++
      val length = index - offset
      buffer.position(index)
      nextOffset += length
      // No newline was found in the buffered bytes, so they are saved and the buffer is refilled.
      if (!buffer.hasRemaining()) {
        spanning = spanning ?: ByteArrayOutputStream(length)
        spanning.write(bytes, offset, length)
        continue
      }
      // Consumes the newline itself, which the line text leaves out.
      buffer.get()
      nextOffset++
      return spanning?.also { it.write(bytes, offset, length) }?.let {
        Utf8Line(start, it.toString(StandardCharsets.UTF_8).removeSuffix("\r"))
      } ?: Utf8Line(
        start,
        String(bytes, offset, length - if (length > 0 && bytes[index - 1] == '\r'.code.toByte()) 1 else 0, StandardCharsets.UTF_8),
      )
    }
  }
}
