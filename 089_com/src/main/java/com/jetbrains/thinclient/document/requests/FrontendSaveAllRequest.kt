/*
 * Models a save-all request whose createModel narrows its return type to RdSaveAllRequest and
 * creates a new one on each call.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

internal class FrontendSaveAllRequest : FrontendSimpleRequest() {
  override fun createModel(): RdSaveAllRequest = RdSaveAllRequest()

  override fun debugDescription(): String = DEBUG_TEXT

  private companion object {
    private const val DEBUG_TEXT = ""
  }
}
