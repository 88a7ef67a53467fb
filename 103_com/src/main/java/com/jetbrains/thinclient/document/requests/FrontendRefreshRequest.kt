/*
 * Defines the refresh request that BeforeRefreshTask submits, as a simple frontend request.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest : FrontendSimpleRequest() {
    /**
     * A new model object is built on every call.
     */
    override fun createModel(): RdRequest = RdRefreshRequest()

    override fun debugDescription(): String = refreshDescription

    companion object {
        private val refreshDescription: String =
        ""
    }
}
