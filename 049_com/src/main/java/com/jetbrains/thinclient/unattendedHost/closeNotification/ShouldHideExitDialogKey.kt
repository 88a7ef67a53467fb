/*
 * Holds a Boolean user-data key whose name is the first entry of decodedStrings. Every chunk of
 * that list has each char XOR-ed with 42 xor a seven-step cycling mask, and each result is
 * interned. JvmName puts these top-level members in a class named
 * UnattendedHostClientApplicationListenerKt.
 */
@file:JvmName("UnattendedHostClientApplicationListenerKt")

package com.jetbrains.thinclient.unattendedHost.closeNotification

import com.intellij.openapi.util.Key

// Encoded chunks: the first is 20 chars long, each later one is preceded by a char holding its length
private val decodedStrings: List<String> = run {
  val result = mutableListOf<String>()
  val encoded = ""
  var chunkLength = '\u0014'.code
  var offset = 0
  while (true) {
    // substring throws if a chunk length runs past the end of encoded.
    val chars = encoded.substring(offset, offset + chunkLength).toCharArray()
    for (i in chars.indices) {
      val mask = when (i % 7) {
        0 -> 119
        1 -> 6
        2 -> 40
        3 -> 102
        4 -> 89
        5 -> 37
        else -> 60
      }
      chars[i] = (chars[i].code xor (42 xor mask)).toChar()
    }
    result.add(String(chars).intern())
    offset += chunkLength
    // Parsing stops once offset reaches or passes the end, so no trailing length char is read.
    if (offset >= encoded.length) break
    chunkLength = encoded[offset].code
    // Moves past the length char so that the next chunk begins at its first data char.
    offset++
  }
  result
}

/**
 * Only the first chunk is used here.
 */
val ShouldHideExitDialogKey: Key<Boolean> = Key.create<Boolean>(decodedStrings[0])
