package com.intellij.air.acp.events

import java.io.ByteArrayOutputStream
import java.nio.charset.CharacterCodingException

/* Decodes Git's C-style quoted paths in patch headers.
 *
 * The path must be wrapped in `""` with its special characters escaped via C-style sequences.
 * Returns null if the path is not quoted this way or its bytes are not valid UTF-8.
 */
internal object AcpGitPatchPathCodec {
    fun decode(path: String): String? {
        // The full match ensures every backslash starts a known escape, so the escape scan below
        // never skips an invalid one.
        if (!quotedPath.matches(path)) return null
        val quoted = path.substring(1, path.lastIndex)
        val bytes = ByteArrayOutputStream(quoted.length)
        var position = 0
        // Plain runs are re-encoded as UTF-8, while each escape adds one raw byte. Octal runs can
        // therefore rebuild multibyte characters: \303\251 gives bytes C3 A9, which is "é".
        escape.findAll(quoted).forEach { match ->
            bytes.write(quoted.substring(position, match.range.first).encodeToByteArray())
            bytes.write(match.value.escapeByte())
            position = match.range.last + 1
        }
        bytes.write(quoted.substring(position).encodeToByteArray())
        return try {
            // Malformed byte sequences return null instead of being replaced with substitute
            // characters.
            bytes.toByteArray().decodeToString(throwOnInvalidSequence = true)
        } catch (_: CharacterCodingException) {
            null
        }
    }

    /**
     * Octal escapes start with 0-3, so the value is at most 0377 = 255 and fits in one byte.
     */
    private fun String.escapeByte(): Int = when (this[1]) {
        'a' -> '\u0007'.code
        'b' -> '\u0008'.code
        't' -> '\t'.code
        'n' -> '\n'.code
        'v' -> '\u000B'.code
        'f' -> '\u000C'.code
        'r' -> '\r'.code
        '"' -> '\"'.code
        '\\' -> '\\'.code
        else -> substring(1).toInt(radix = 8)
    }

    private val quotedPath = Regex("\"(?:[^\"\\\\]++|\\\\(?:[abfnrtv\"\\\\]|[0-3][0-7]{2}))*+\"")
    private val escape = Regex("\\\\(?:[abfnrtv\"\\\\]|[0-3][0-7]{2})")
}
