/*
 * Before the platform saves all documents, queues a save-all request on the frontend session's
 * async request executor so the other side of the session can save as well.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest
import com.jetbrains.thinclient.getFrontendAppSession

class FrontendSaveAllDocumentsListener : FileDocumentManagerListener {

  override fun beforeAllDocumentsSaving() {
    // No null check is made on the session here, unlike the refresh and save hooks in the sync
    // listener; the request is queued and this method returns without waiting for it.
    FrontendAsyncRequestExecutor.getInstance(getFrontendAppSession()).submitRequest(FrontendSaveAllRequest())
  }
}
