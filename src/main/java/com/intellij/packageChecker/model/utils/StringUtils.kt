/*
 * Turns a string's UTF-8 bytes into a lowercase hex SHA-256 digest.
 */
package com.intellij.packageChecker.model.utils

import java.security.MessageDigest
import java.util.HexFormat

object StringUtils {
  fun calculateContentsHashSha256(content: String): String = HEX.formatHex(SHA256.get().digest(content.toByteArray()))

  /**
   * A MessageDigest is not thread-safe, so each thread gets its own.
   */
  private val SHA256 = ThreadLocal.withInitial { MessageDigest.getInstance("SHA-256") }
  private val HEX = HexFormat.of()
}
