/*
 * Forwards the IDE's save-all-documents event to the frontend session as an asynchronous save-all
 * request. The companion's marker also controls whether the save-and-sync listener sends anything.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest
import com.jetbrains.thinclient.frontendAppSession

class FrontendSaveAllDocumentsListener : FileDocumentManagerListener {
  override fun beforeAllDocumentsSaving() {
    // This request goes out whatever the marker holds, and the session is looked up with no null
    // fallback.
    val sessionHost = FrontendAsyncRequestExecutor.getInstance(frontendAppSession)
    sessionHost.submitRequest(FrontendSaveAllRequest())
  }

  companion object {
    // While this is null, FrontendSaveAndSyncHandlerListener submits no requests
    @JvmStatic
    var marker: String? = ""
  }
}
