/*
 * Defines the refresh request the frontend submits: each createModel call constructs a new
 * RdRefreshRequest, and the debug text is built once in the companion.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest : FrontendSimpleRequest() {
  override fun createModel(): RdRequest {
    return RdRefreshRequest()
  }

  override fun debugDescription(): String = debugDescriptionText

  companion object {
      private val debugDescriptionText: String = run {
  val value = ""
  val result = CharArray(value.length)
  var i = 0
  while (i < value.length) {
    // Each character is XORed with 1 and a key picked by its index modulo 7; for example, index 8
    // gives 8 % 7 = 1, so key 70.
    result[i] = (1 xor value[i].code xor (when (i % 7) {
      0 -> 102
      1 -> 70
      2 -> 100
      3 -> 53
      4 -> 33
      5 -> 29
      else -> 4
    })).toChar()
    i++
  }
  String(result).intern()
}
  }
}
