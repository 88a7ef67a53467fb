/*
 * Builds a SHA-256 fingerprint of file-edit data by feeding fields into one digest in a fixed byte
 * layout. Integers are written big-endian, and strings as UTF-8 with a length prefix. Nullable
 * values go behind a presence flag, and lists behind their size. The same values written in the
 * same order always give the same hex string.
 */
package com.intellij.air.session.analysis

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

private class SessionFileEditDigestEncoder {
  private val messageDigest = MessageDigest.getInstance("SHA-256")

  fun writeBoolean(value: Boolean) {
    // Writes exactly one byte, either 1 or 0.
    messageDigest.update(if (value) 1 else 0)
  }

  fun writeInt(value: Int) {
    // The most significant byte comes first, so 258 is written as 00 00 01 02.
    messageDigest.update((value ushr 24).toByte())
    messageDigest.update((value ushr 16).toByte())
    messageDigest.update((value ushr 8).toByte())
    messageDigest.update(value.toByte())
  }

  fun writeLong(value: Long) {
    messageDigest.update((value ushr 56).toByte())
    messageDigest.update((value ushr 48).toByte())
    messageDigest.update((value ushr 40).toByte())
    messageDigest.update((value ushr 32).toByte())
    messageDigest.update((value ushr 24).toByte())
    messageDigest.update((value ushr 16).toByte())
    messageDigest.update((value ushr 8).toByte())
    messageDigest.update(value.toByte())
  }

  // Length-prefixed so that adjacent strings cannot collide
  fun writeString(value: String) {
    val bytes = value.toByteArray(StandardCharsets.UTF_8)
    writeInt(bytes.size)
    messageDigest.update(bytes)
  }

  fun writeNullableString(value: String?) {
    // The presence flag keeps null distinct from every string value.
    writeBoolean(value != null)
    value?.let(::writeString)
  }

  fun writeEnum(value: Enum<*>) {
    writeString(value.name)
  }

  fun <T> writeList(values: List<T>, writeValue: (T) -> Unit) {
    // The size prefix stops the elements of one list from being read as part of the next list.
    writeInt(values.size)
    values.forEach { writeValue(it) }
  }

  /**
   * The order of fields here is part of the fingerprint, so reordering these calls changes every
   * digest.
   */
  fun writeHunk(hunk: SessionPatchHunk) {
    writeNullableSpan(hunk.beforeSpan)
    writeNullableSpan(hunk.afterSpan)
    writeList(hunk.removedLines) { writeString(it) }
    writeList(hunk.addedLines) { writeString(it) }
    writeList(hunk.contextBefore) { writeString(it) }
    writeList(hunk.contextAfter) { writeString(it) }
  }

  fun writeNullableRevision(revision: SessionTextRevision?) {
    writeBoolean(revision != null)
    if (revision != null) {
      writeString(revision.algorithm)
      writeString(revision.value)
    }
  }

  /**
   * Each byte becomes two lowercase hex digits, high nibble first, so 0xAB gives "ab" and the
   * whole result is 64 characters. MessageDigest.digest also resets the digest state.
   */
  fun digest(): String =
    messageDigest.digest().joinToString(separator = "") { byte ->
      val value = byte.toInt() and 0xff
      "0123456789abcdef"[value ushr 4].toString() + "0123456789abcdef"[value and 0x0f]
    }

  private fun writeNullableSpan(span: SessionLineSpan?) {
    writeBoolean(span != null)
    span?.let {
      writeInt(it.startLine)
      writeInt(it.lineCount)
    }
  }
}
