/*
 * Cuts one page of text out of a stored output span, using a caller-supplied byte-range reader. It
 * picks a byte window from the direction, trims the window to whole UTF-8 characters, and then
 * keeps at most maxLines newlines. After keeps the front of the text, while Tail and Before keep
 * the back, and the page reports its final byte bounds.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionOutputPage
import com.intellij.air.backend.session.log.models.SessionOutputReadDirection
import com.intellij.air.backend.session.log.models.SessionOutputReadRequest
import com.intellij.air.backend.session.log.models.SessionOutputRef
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionOutputPageReader {
  fun read(ref: SessionOutputRef, request: SessionOutputReadRequest, readRange: (Long, Long) -> ByteArray?): SessionOutputPage? {
    // Both limits are clamped to 1..131072, so a zero or huge request still reads a bounded
    // amount.
    val maxBytes = request.maxBytes.coerceIn(1, 131072)
    val maxLines = request.maxLines.coerceIn(1, 131072)
    val length = ref.byteLength
    val requestedOffset = request.offset?.coerceIn(0, length)
    var start: Long
    var end: Long
    when (request.direction) {
      SessionOutputReadDirection.Tail -> {
        end = length
        // Example: with length 1000 and maxBytes 300, the window runs from 700 to 1000.
        start = (end - maxBytes).coerceAtLeast(0)
      }
      SessionOutputReadDirection.Before -> {
        end = requestedOffset ?: length
        start = (end - maxBytes).coerceAtLeast(0)
      }
      SessionOutputReadDirection.After -> {
        start = requestedOffset ?: 0
        end = (start + maxBytes).coerceAtMost(length)
      }
    }
    // When more output follows, one extra byte past end is read, so bytes[last] below is the byte
    // after the page and can be tested as a continuation byte.
    val bytes = readRange(start, (end + 1).coerceAtMost(length)) ?: return null
    var first = 0
    var last = (end - start).toInt()
    // Skips continuation bytes at the front so that the page starts on a character boundary.
    while (first < last && bytes[first].isUtf8Continuation()) first++
    // Drop a partial character at the end of the page unless the page ends at the end of the output.
    if (end < length) {
      while (last > first && bytes[last].isUtf8Continuation()) last--
    }
    var text = String(bytes, first, last - first, Charsets.UTF_8)
    // end must be set before start is shifted, because last is relative to the original start.
    end = start + last
    start += first
    var lines = 0
    if (request.direction == SessionOutputReadDirection.After) {
      for (index in text.indices) {
        if (text[index] != '\n') continue
        lines++
        if (lines >= maxLines) {
          text = text.substring(0, index + 1)
          // The byte length is recomputed from the kept text, because chars and UTF-8 bytes differ
          // in count.
          end = start + text.toByteArray(Charsets.UTF_8).size
          break
        }
      }
    }
    else {
      for (index in text.indices.reversed()) {
        if (text[index] != '\n') continue
        lines++
        if (lines >= maxLines) {
          // start moves past the bytes that come before the maxLines-th newline, counted from the
          // end.
          start += text.substring(0, index + 1).toByteArray(Charsets.UTF_8).size.toLong()
          text = text.substring(index + 1)
          break
        }
      }
    }
    return SessionOutputPage(text, start, end, length, ref.revision, start > 0, end < length)
  }

  private fun Byte.isUtf8Continuation(): Boolean = this.toInt() and 0xC0 == 0x80
}
