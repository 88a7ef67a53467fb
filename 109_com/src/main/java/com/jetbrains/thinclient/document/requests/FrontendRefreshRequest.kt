/*
 * Describes a refresh as a simple frontend request. createModel builds the RdRefreshRequest
 * protocol model that the request framework sends, and debugDescription supplies fixed text for
 * diagnostics.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

internal class FrontendRefreshRequest : FrontendSimpleRequest() {
  /**
   * Returns a new model instance on each call, so callers never share model state.
   */
  public override fun createModel(): RdRequest = RdRefreshRequest()

  override fun debugDescription(): String = refreshDescription

  public companion object {
    /**
     * Computed once when the companion object initializes and reused by every instance; intern()
     * returns the string pool's canonical copy.
     */
    private val refreshDescription: String = run {
      val char_buffer: CharArray = ("").toCharArray()
      val char_start: Int = 0
      val char_length: Int = char_buffer.size
      val char_limit: Int = char_start + char_length
      var currentId: Int = char_start
      // XOR-decodes the buffer in place; the first character is always processed
      do {
        char_buffer[currentId] = (char_buffer[currentId].code xor (56 xor
          (when ((currentId - char_start) % 7) {
            0 -> 73
            1 -> 41
            2 -> 34
            3 -> 46
            4 -> 16
            5 -> 73
            else -> 33
          }))).toChar()
      } while (++currentId < char_limit)
      String(char_buffer).intern()
    }
  }
}
