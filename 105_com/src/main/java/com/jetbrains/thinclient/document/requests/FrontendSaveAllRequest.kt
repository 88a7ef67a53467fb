/*
 * A simple frontend request whose model is a new RdSaveAllRequest. Its debug description comes
 * from a companion-level XOR decode that runs once.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

@Suppress("UnstableApiUsage")
class FrontendSaveAllRequest : FrontendSimpleRequest() {
  companion object {
    /**
     * Initialized once with the companion object, so every request shares this string.
     */
    private val debugText: String = decode("", 41, intArrayOf(120, 78, 103, 127, 79, 60, 101))

    // XOR-decodes the stored description text
    private fun decode(encoded: String, key: Int, table: IntArray): String {
      val chars = encoded.toCharArray()
      for (index in chars.indices) {
        // The mask is key xor table[index % 7], so the index cycles through the seven table
        // entries.
        chars[index] = (chars[index].code xor (key xor table[index % 7])).toChar()
      }
      return String(chars).intern()
    }
  }

  override fun debugDescription(): String = debugText
  /**
   * The return type is narrowed to RdSaveAllRequest as a covariant override, and each call builds
   * a new model.
   */
  public override fun createModel(): RdSaveAllRequest {
    return RdSaveAllRequest()
  }

}
