/*
 * Serves the backend side of the prompt input. It binds a fresh in-memory prompt document to a
 * frontend document, and it resolves mention strings to project file ids. Binding finds the
 * project, builds an empty Markdown light file, falling back to plain text, takes the file's
 * document, marks it as a prompt document and binds it to the frontend id. Mention resolution runs
 * the shared resolver inside a smart read action. It then maps each requested value, in request
 * order, to a resolution whose file id is null when the project or a match is missing.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptInputDocumentBindingApi
import com.intellij.air.shared.prompt.AgentPromptInputDocumentBindingRequest
import com.intellij.air.shared.prompt.AgentPromptInputDocumentKeys
import com.intellij.air.shared.prompt.AgentPromptMentionResolution
import com.intellij.air.shared.prompt.AgentPromptMentionResolutionRequest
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
import com.intellij.openapi.project.ProjectLocator
import com.intellij.platform.project.findProjectOrNull
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.impl.PsiDocumentManagerEx
import com.intellij.util.LocalTimeCounter
import java.util.UUID

internal class BackendAgentPromptInputDocumentBindingApi : AgentPromptInputDocumentBindingApi {
  override suspend fun bindPromptInputDocument(
    frontendDocumentId: FrontendDocumentId,
    request: AgentPromptInputDocumentBindingRequest,
  ): BackendDocumentId? {
    // Returns null and binds nothing when the project id matches no project.
    val project = findProjectOrNull(request.projectId) ?: return null
    val document = createBackendPromptDocument(project) ?: return null
    return document.bindToFrontend(frontendDocumentId = frontendDocumentId, project = project)
  }

  override suspend fun resolvePromptMentionTargets(request: AgentPromptMentionResolutionRequest): List<AgentPromptMentionResolution> {
    val project = findProjectOrNull(request.projectId)
    // Without a project, every value still gets an entry with no file id, so the caller always
    // receives one result per requested value.
    if (project == null) {
      return request.values.map { value ->
        AgentPromptMentionResolution(
          value = value,
          projectFileId = null,
        )
      }
    }
    // smartReadAction waits for indexing to finish and then runs the resolver with read access.
    val resolution = smartReadAction(project) {
      resolveAgentPromptMentionTargets(project, null, request.values)
    }
    // Values the resolver found no file for produce a null projectFileId instead of being dropped.
    return request.values.map { value ->
      val file = resolution[value]
      AgentPromptMentionResolution(
        value = value,
        projectFileId = file?.rpcId(),
      )
    }
  }

  private fun createBackendPromptDocument(project: Project): Document? {
    val language = Language.findLanguageByID("Markdown")
    // If no Markdown language is registered, the prompt document falls back to plain text.
    val fileType = language?.associatedFileType ?: FileTypes.PLAIN_TEXT
    // The random UUID gives each prompt file its own name, and the file starts with empty text.
    val file = PsiFileFactory.getInstance(project).createFileFromText(
      "AirPrompt-${UUID.randomUUID()}.${fileType.defaultExtension}",
      fileType,
      "",
      LocalTimeCounter.currentTime(),
      true,
      false,
    )
    // The preferred project is in force only while the document is fetched, so the light file is
    // tied to this project; use closes that scope afterwards.
    val document = ProjectLocator.withPreferredProject(file.virtualFile, project).use {
      (PsiDocumentManager.getInstance(project) as PsiDocumentManagerEx).getDocumentForNonPhysicalLightFile(file)
    } ?: return null
    // Marks the document as a prompt document before it is returned for binding.
    AgentPromptInputDocumentKeys.markPromptDocument(document)
    return document
  }
}
