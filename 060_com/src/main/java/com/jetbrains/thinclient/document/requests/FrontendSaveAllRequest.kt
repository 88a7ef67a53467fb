/*
 * Wraps a save-all as a simple frontend request with an empty debug description.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest() {

    /**
     * The override narrows the return type to RdSaveAllRequest.
     */
    override fun createModel(): RdSaveAllRequest {
        return RdSaveAllRequest()
    }
    protected override fun debugDescription() : String {
        return ""
    }


}
