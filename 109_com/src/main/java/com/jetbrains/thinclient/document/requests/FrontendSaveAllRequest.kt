/*
 * Wraps a save-all command as a simple frontend request. createModel produces an RdSaveAllRequest
 * model for the request framework to send, and debugDescription returns a fixed label held in the
 * companion object.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

internal class FrontendSaveAllRequest : FrontendSimpleRequest() {
  /**
   * The return type is narrowed from RdRequest to RdSaveAllRequest, so code holding this class
   * gets the concrete model type without a cast.
   */
  public override fun createModel(): RdSaveAllRequest = RdSaveAllRequest()

  override fun debugDescription(): String = saveAllDescription

  public companion object {
    /**
     * Built once at companion initialization and shared by all instances, so debugDescription does
     * no work per call.
     */
    private val saveAllDescription: String = run {
      val char_buffer: CharArray = ("").toCharArray()
      val char_start: Int = 0
      val char_length: Int = char_buffer.size
      val char_limit: Int = char_start + char_length
      var currentId: Int = char_start
      // XOR-decodes the buffer in place; the first character is always processed
      do {
        char_buffer[currentId] = (char_buffer[currentId].code xor (43 xor
          (when ((currentId - char_start) % 7) {
            0 -> 116
            1 -> 36
            2 -> 69
            3 -> 60
            4 -> 64
            5 -> 40
            else -> 109
          }))).toChar()
      } while (++currentId < char_limit)
      String(char_buffer).intern()
    }
  }
}
