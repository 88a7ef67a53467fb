/*
 * Simple frontend request that builds an RdSaveAllRequest model; createModel declares that exact
 * type rather than RdRequest.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest() {
  override fun createModel(): RdSaveAllRequest = RdSaveAllRequest()
  override fun debugDescription(): String = ""
}
