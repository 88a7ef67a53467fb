/*
 * Wraps the project-wide server's lsp4j connection in a Kolar-specific wrapper. It also resolves
 * URIs sent by the server to IDE files, checking the transpiler's scripts before falling back to
 * the default lookup.
 */
package com.intellij.lang.typescript.kolar.service

import com.intellij.lang.typescript.kolar.KolarSourceScript
import com.intellij.lang.typescript.kolar.KolarTranspilerService
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.ProjectWideLspServerDescriptor
import com.intellij.platform.lsp.impl.connector.Lsp4jServerWrapperCreator
import org.eclipse.lsp4j.services.LanguageServer

abstract class KolarTypeScriptLspServerDescriptor(
  project: Project,
  @NlsSafe presentableName: String,
) : ProjectWideLspServerDescriptor(project, presentableName), Lsp4jServerWrapperCreator {

  override fun wrapLsp4jServer(lsp4jServer: LanguageServer): Lsp4jServerWrapper {
    return KolarTypeScriptLsp4jServerWrapper(lsp4jServer, project)
  }

  /**
   * The URI is normalized and then looked up in the transpiler's scripts under a non-blocking read
   * action. That script's service virtual file is returned when each step of the chain is
   * non-null. Otherwise the base lookup receives the original, unnormalized URI.
   */
  override fun findFileByUri(fileUri: String): VirtualFile? {
    val uri = normalizeLspUriForIde(fileUri)
    val transpiler = project.service<KolarTranspilerService>()
    ReadAction.nonBlocking<KolarSourceScript?> {
      transpiler.scripts[uri]
    }.executeSynchronously()?.serviceScript?.serviceVirtualFile?.let { return it }
    return super.findFileByUri(fileUri)
  }

}
