/*
 * Hooks the IDE's save-all event so the frontend app session receives a save-all request.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.frontendAppSession
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest

class FrontendSaveAllDocumentsListener : FileDocumentManagerListener {
  override fun beforeAllDocumentsSaving() {
    // The request is only submitted for asynchronous execution; the local save does not wait for
    // it to finish.
    FrontendAsyncRequestExecutor.getInstance(frontendAppSession).submitRequest(FrontendSaveAllRequest())
  }
}
