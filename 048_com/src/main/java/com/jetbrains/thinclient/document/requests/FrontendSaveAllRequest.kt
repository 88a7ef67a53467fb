/*
 * Defines the save-all request that the documents listener queues. createModel returns a new
 * RdSaveAllRequest, and debugDescription returns a label unmasked once in the companion object.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest() {

  /**
   * The declared return type is narrower than the RdRequest used in FrontendRefreshRequest, so
   * callers holding this class get the concrete model type.
   */
  override fun createModel(): RdSaveAllRequest {
    return RdSaveAllRequest()
  }

  override fun debugDescription(): String = DEBUG_DESCRIPTION

  companion object {
    // The literal is stored XOR-masked and unmasked once at class load.
    private val DEBUG_DESCRIPTION: String = decode("", 20)

    /**
     * This uses the same scheme as the refresh request with its own key and mask: index 0 uses 20
     * xor 113 = 101, and index 7 reuses that value.
     */
    private fun decode(encoded: String, key: Int): String {
      val mask = intArrayOf(113, 32, 1, 95, 62, 96, 30)
      val chars = encoded.toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
      }
      return String(chars).intern()
    }
  }

}
