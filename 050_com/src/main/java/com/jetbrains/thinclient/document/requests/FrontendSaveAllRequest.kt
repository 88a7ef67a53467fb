package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

/**
 * Request that signals a save-all event to the backend.
 */
class FrontendSaveAllRequest : FrontendSimpleRequest() {

  override fun createModel(): RdSaveAllRequest {
    return RdSaveAllRequest()
  }

  override fun debugDescription(): String = description

  companion object {
    private val description = ""
  }

}
