/*
 * Defines a simple frontend request that builds an RdSaveAllRequest. Its createModel narrows the
 * return type from RdRequest to that concrete class.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest() {
  private var debugDescriptionValue = ""
  override fun createModel(): RdSaveAllRequest {
    return RdSaveAllRequest()
  }

  override fun debugDescription(): String {
    return debugDescriptionValue
  }
}
