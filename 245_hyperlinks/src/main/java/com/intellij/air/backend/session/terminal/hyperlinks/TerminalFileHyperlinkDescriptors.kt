/*
 * Turns a terminal session hyperlink into an open-file descriptor. The lookup of hyperlink info
 * can be passed to the constructor and defaults to BackendHyperlinkInfoService. descriptorOf
 * returns null for a disposed project and for a link that is not a file link. It refreshes
 * terminal file links before use, then reads the descriptor inside a read action.
 */
package com.intellij.air.backend.session.terminal.hyperlinks

import com.intellij.execution.filters.FileHyperlinkInfo
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import org.jetbrains.plugins.terminal.hyperlinks.TerminalFileHyperlinkInfo
import org.jetbrains.plugins.terminal.hyperlinks.TerminalHyperlinkId
import org.jetbrains.plugins.terminal.hyperlinks.menu.BackendHyperlinkInfoService
import org.jetbrains.plugins.terminal.hyperlinks.session.TerminalHyperlinksSessionId

class TerminalFileHyperlinkDescriptors(
  private val hyperlinkInfo: suspend (Project, TerminalHyperlinksSessionId, TerminalHyperlinkId) -> HyperlinkInfo? = { project, sessionId, id ->
    BackendHyperlinkInfoService.getInstance().getHyperlinkInfo(project, sessionId, id)?.hyperlinkInfo
  },
) {
  suspend fun descriptorOf(
    ownerProject: Project,
    sessionId: TerminalHyperlinksSessionId,
    hyperlinkId: TerminalHyperlinkId,
  ): OpenFileDescriptor? {
    if (ownerProject.isDisposed) return null

    val info = hyperlinkInfo(ownerProject, sessionId, hyperlinkId) as? FileHyperlinkInfo ?: return null
    if (info is TerminalFileHyperlinkInfo) info.refreshFile()

    // A descriptor whose file is no longer valid gives null rather than a stale target.
    return readAction { info.getDescriptor() }?.takeIf { it.file.isValid }
  }
}
