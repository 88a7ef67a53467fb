/*
 * Checks identifiers against the AGENT_IDENTIFIER_SYNTAX pattern one character at a time, and
 * encodes text as lowercase hex of its UTF-8 bytes.
 */
package com.intellij.air.shared.core.thread

const val AGENT_IDENTIFIER_SYNTAX: String = "[a-z][a-z0-9._-]*"

private const val HEX_DIGITS = "0123456789abcdef"

fun matchesAgentIdentifierSyntax(value: String): Boolean {
  if (value.isEmpty()) {
    return false
  }

  if (value[0] !in 'a'..'z') {
    return false
  }

  for (index in 1 until value.length) {
    val c = value[index]
    if (c !in 'a'..'z' &&
        c !in '0'..'9' &&
        c != '.' &&
        c != '_' &&
        c != '-') {
      return false
    }
  }

  return true
}

fun encodeLowercaseHex(text: String): String {
  val bytes = text.encodeToByteArray()
  val result = StringBuilder(bytes.size * 2)
  for (b in bytes) {
    // The mask undoes sign extension, so byte -1 gives 255 and is written as "ff", two digits per
    // byte.
    val unsigned = b.toInt() and 0xff
    result.append(HEX_DIGITS[unsigned ushr 4])
    result.append(HEX_DIGITS[unsigned and 0x0f])
  }
  return result.toString()
}
