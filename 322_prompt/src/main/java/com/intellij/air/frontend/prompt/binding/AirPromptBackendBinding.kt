/*
 * Connects a prompt editor document to a backend document when the IDE runs as a frontend.
 * bindPromptDocument checks the mode, that the document is a prompt document and that the project
 * has an id, then registers an id provider through bindToBackend. That provider calls
 * bindBackendPromptDocument, which asks the binding API for the backend id and turns any failure
 * other than cancellation into null.
 */
package com.intellij.air.frontend.prompt.binding

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.shared.prompt.AgentPromptInputDocumentBindingApi
import com.intellij.air.shared.prompt.AgentPromptInputDocumentBindingRequest
import com.intellij.ide.rpc.BackendDocumentId
import com.intellij.ide.rpc.FrontendDocumentId
import com.intellij.ide.rpc.bindToBackend
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectIdOrNull
import java.util.concurrent.CancellationException

/**
 * Binds Air prompt documents to a backend document.
 */
internal object AirPromptBackendBinding {

  /**
   * Binds the prompt [document] to a backend-resolved document; does nothing outside frontend mode.
   */
  fun bindPromptDocument(document: Document, project: Project) {
    if (!IdeProductMode.isFrontend()) return
    if (!AirPromptDocuments.isPromptDocument(document)) return
    // A project without an id cannot be put into the binding request, so the document is left
    // unbound.
    val projectId = project.projectIdOrNull ?: return

    document.bindToBackend {
      // The lambda captures projectId and runs only when the binding asks for the backend id, not
      // during this call.
      backendDocumentIdProvider = { frontendDocumentId ->
        bindBackendPromptDocument(AgentPromptInputDocumentBindingApi.getInstance(), frontendDocumentId, projectId)
      }
      bindEditors = true
    }
  }

  internal suspend fun bindBackendPromptDocument(
    api: AgentPromptInputDocumentBindingApi,
    frontendDocumentId: FrontendDocumentId,
    projectId: ProjectId,
  ): BackendDocumentId? {
    return try {
      api.bindPromptInputDocument(frontendDocumentId, AgentPromptInputDocumentBindingRequest(projectId))
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown so that it reaches the calling coroutine instead of being
      // reported as a missing id.
      throw e
    }
    catch (_: Throwable) {
      // Any other error gives null, meaning no backend id was obtained.
      null
    }
  }
}
