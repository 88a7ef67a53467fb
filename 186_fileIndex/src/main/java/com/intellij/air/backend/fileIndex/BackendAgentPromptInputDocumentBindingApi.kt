/*
 * Backend side of the prompt input binding service: it creates an empty prompt document for a
 * project and binds it to a frontend document id, and it turns mention strings into target ids.
 * Both calls first find the project from the request's id. If the project is missing, they return
 * null or unresolved entries instead of failing. Mentions are resolved in one smart read action,
 * and the results are then matched back to the request's values.
 */
package com.intellij.air.backend.fileIndex

import com.intellij.air.shared.prompt.AgentPromptInputDocumentBindingApi
import com.intellij.air.shared.prompt.AgentPromptInputDocumentBindingRequest
import com.intellij.air.shared.prompt.AgentPromptInputDocumentKeys
import com.intellij.air.shared.prompt.AgentPromptMentionResolution
import com.intellij.air.shared.prompt.AgentPromptMentionResolutionRequest
import com.intellij.air.shared.prompt.createAirLightPsiDocument
import com.intellij.air.shared.prompt.resolveAgentPromptMentionTargets
import com.intellij.ide.rpc.BackendDocumentId
import com.intellij.ide.rpc.FrontendDocumentId
import com.intellij.ide.rpc.bindToFrontend
import com.intellij.ide.vfs.rpcId
import com.intellij.lang.Language
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.platform.project.findProjectOrNull
import java.util.UUID

internal class BackendAgentPromptInputDocumentBindingApi : AgentPromptInputDocumentBindingApi {
  override suspend fun bindPromptInputDocument(
    frontendDocumentId: FrontendDocumentId,
    request: AgentPromptInputDocumentBindingRequest,
  ): BackendDocumentId? {
    val project = request.projectId.findProjectOrNull() ?: return null
    val document = createBackendPromptDocument(project) ?: return null
    return document.bindToFrontend(frontendDocumentId, project)
  }

  override suspend fun resolvePromptMentionTargets(
    request: AgentPromptMentionResolutionRequest,
  ): List<AgentPromptMentionResolution> {
    // Without a project, every value is still returned with a null target, so callers get one
    // result per requested value.
    val project = request.projectId.findProjectOrNull() ?: return request.values.map {
      AgentPromptMentionResolution(value = it, targetId = null)
    }
    // smartReadAction waits until indexing is done and then resolves all values together under a
    // read lock.
    val resolved = smartReadAction(project) {
      resolveAgentPromptMentionTargets(
        project = project,
        commandCurrentFile = null,
        values = request.values,
      )
    }
    // Mapping over request.values rather than the resolved map keeps request order and duplicates;
    // a value with no entry gets a null targetId.
    return request.values.map { value ->
      AgentPromptMentionResolution(value = value, targetId = resolved[value]?.rpcId())
    }
  }

  private fun createBackendPromptDocument(project: Project): Document? {
    val language = Language.findLanguageByID("Markdown")
    // Falls back to plain text when no Markdown language is registered or it has no associated
    // file type.
    val fileType = language?.associatedFileType ?: FileTypes.PLAIN_TEXT
    // The random UUID makes each prompt document's file name distinct, with the chosen file type's
    // default extension.
    val fileName = "AirPrompt-${UUID.randomUUID()}.${fileType.defaultExtension}"
    val document = createAirLightPsiDocument(
      project = project,
      name = fileName,
      fileType = fileType,
      text = "",
    )?.document ?: return null
    // The document is tagged as a prompt document before it is returned for binding.
    AgentPromptInputDocumentKeys.markPromptDocument(document)
    return document
  }
}
