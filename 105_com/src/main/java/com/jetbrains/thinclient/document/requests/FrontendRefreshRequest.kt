/*
 * A simple frontend request whose model is a new RdRefreshRequest. Its debug description is
 * decoded once in the companion object.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest : FrontendSimpleRequest() {
  companion object {
    /**
     * Computed once when the companion object initializes, and shared by every instance.
     */
    private val debugText: String = decode("", 39, intArrayOf(66, 76, 126, 54, 5, 47, 74))

    // XOR-decodes the stored description text
    private fun decode(encoded: String, key: Int, table: IntArray): String {
      val chars = encoded.toCharArray()
      for (index in chars.indices) {
        // Each character is XORed with the key combined with the table entry at index modulo 7, so
        // the seven entries repeat over longer input.
        chars[index] = (chars[index].code xor (key xor table[index % 7])).toChar()
      }
      // Interning returns the canonical String instance for this content.
      return String(chars).intern()
    }
  }

  /**
   * Builds a new model object on each call.
   */
  public override fun createModel(): RdRequest {
    return RdRefreshRequest()
  }

  override fun debugDescription(): String = debugText

}
