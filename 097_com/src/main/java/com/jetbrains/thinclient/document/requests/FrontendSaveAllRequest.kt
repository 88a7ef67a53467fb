/*
 * Defines the save-all request: createModel returns a new RdSaveAllRequest, narrowing the return
 * type, and debugDescription returns text built once in the companion.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest() {
  override fun createModel(): RdSaveAllRequest {
    return RdSaveAllRequest()
  }

  override fun debugDescription(): String = debugDescriptionText

  companion object {
      private val debugDescriptionText: String = run {
  val value = ""
  val result = CharArray(value.length)
  var i = 0
  while (i < value.length) {
    // Each character is XORed with 78 and a key that cycles every seven indices; index 9 gives 9 %
    // 7 = 2, so key 119.
    result[i] = (78 xor value[i].code xor (when (i % 7) {
      0 -> 49
      1 -> 3
      2 -> 119
      3 -> 110
      4 -> 124
      5 -> 120
      else -> 91
    })).toChar()
    i++
  }
  String(result).intern()
}
  }
}
