/*
 * Defines the refresh request sent over the session. createModel builds a new RdRefreshRequest on
 * each call, and debugDescription returns a label computed once in the companion object.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest : FrontendSimpleRequest() {

  override fun createModel(): RdRequest {
    return RdRefreshRequest()
  }

  override fun debugDescription(): String = DEBUG_DESCRIPTION

  companion object {
    // The literal is stored XOR-masked and unmasked once at class load.
    private val DEBUG_DESCRIPTION: String = decode("", 115)

    /**
     * Each char is XORed with key xor mask[i % 7], so the seven-entry mask repeats along the
     * string; for example, index 0 uses 115 xor 72 = 59, and index 7 wraps back to 59.
     */
    private fun decode(encoded: String, key: Int): String {
      val mask = intArrayOf(72, 11, 44, 122, 76, 72, 8)
      val chars = encoded.toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
      }
      return String(chars).intern()
    }
  }
}
