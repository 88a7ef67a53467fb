/*
 * Turns a session link into a file with an optional caret position, asks the opener to bring up
 * the workspace's source project, then navigates there and reports OPENED, PROJECT_REFUSED or
 * TARGET_GONE. File links resolve through the virtual file system. Terminal links resolve through
 * the hyperlink provider function, which is called again for each terminal link.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionLinkFilePosition
import com.intellij.air.backend.session.api.SessionLinkFileTarget
import com.intellij.air.backend.session.api.SessionTerminalHyperlinkProvider
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.SessionLinkSourceOpen
import com.intellij.air.shared.threads.SessionLinkTarget
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.navigation.NavigationOptions
import com.intellij.platform.ide.navigation.NavigationService
import com.intellij.platform.project.findProjectOrNull
import com.intellij.pom.Navigatable

private val LOG: Logger = logger<SessionLinkSourceProjectServiceImpl>()

/**
 * Opens a session link target inside its source project.
 *
 * It resolves the target to a file first, opens the source project, then navigates to the
 * file there.
 */
internal class SessionLinkSourceProjectServiceImpl(
  private val opener: SourceProjectOpenService,
  private val terminalHyperlinks: () -> SessionTerminalHyperlinkProvider?,
) : SessionLinkSourceProjectService {

  // Uses the default opener and reads the extension list each time the lambda runs, so the first
  // provider registered at that moment is used.
  @Suppress("unused")
  constructor() : this(
    opener = SourceProjectOpenServiceImpl,
    terminalHyperlinks = { SessionTerminalHyperlinkProvider.EP_NAME.extensionList.firstOrNull() },
  )

  override suspend fun open(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
    target: SessionLinkTarget,
  ): SessionLinkSourceOpen {
    // Keeping the logic in openTarget lets every outcome, early returns included, be logged once
    // here.
    val answer = openTarget(hostProject, workspaceId, entryPoint, target)
    LOG.info("Open in the source project of $workspaceId, ${target.kindName} target: $answer")
    return answer
  }

  private suspend fun openTarget(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
    target: SessionLinkTarget,
  ): SessionLinkSourceOpen {
    // Resolve the file and the position from the target before the project opens.
    val fileTarget = fileTarget(target) ?: return SessionLinkSourceOpen.TARGET_GONE

    val sourceProject = opener.openSourceProject(hostProject, workspaceId, entryPoint)
                        ?: return SessionLinkSourceOpen.PROJECT_REFUSED
    // Opening the project suspends, so the file is checked again; it may have become invalid while
    // waiting, and a disposed project cannot navigate.
    if (sourceProject.isDisposed || !fileTarget.file.isValid) return SessionLinkSourceOpen.TARGET_GONE

    val service = sourceProject.serviceAsync<NavigationService>()
    val navigatable: Navigatable = fileTarget.descriptorIn(sourceProject)
    val options = NavigationOptions.defaultOptions().requestFocus(true)
    // A refused navigation is reported as TARGET_GONE, not as a separate outcome.
    return if (service.navigate(navigatable, options)) {
      SessionLinkSourceOpen.OPENED
    } else {
      SessionLinkSourceOpen.TARGET_GONE
    }
  }

  private suspend fun fileTarget(target: SessionLinkTarget): SessionLinkFileTarget? {
    when (target) {
      is SessionLinkTarget.File -> {
        val file = virtualFile(target.fileId)?.takeIf { it.isValid } ?: return null
        val line = target.line
        val position = line?.let { SessionLinkFilePosition.LineColumn(it, target.column ?: 0) }
        return SessionLinkFileTarget(file, position)
      }
      is SessionLinkTarget.TerminalHyperlink -> {
        // If the owning project is not found, the link cannot be resolved and the caller gets
        // TARGET_GONE.
        val ownerProject = findProjectOrNull(target.ownerProjectId) ?: return null
        val hyperlinks = terminalHyperlinks() ?: run {
          LOG.warn("No terminal hyperlink provider is registered, so the hyperlink ${target.hyperlinkId} names no file")
          return null
        }
        // The provider's file is checked for validity here, as the VFS file is above.
        return hyperlinks.fileTarget(ownerProject, target.sessionId, target.hyperlinkId)?.takeIf { it.file.isValid }
      }
    }
  }

}
