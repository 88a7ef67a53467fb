/*
 * Resolves a session's terminal hyperlink to a file target by wrapping the raw session and
 * hyperlink numbers in typed ids, asking one shared descriptor lookup for an open-file descriptor,
 * and turning that descriptor into a file plus an optional position.
 */
package com.intellij.air.backend.session.terminal.hyperlinks

import com.intellij.air.backend.session.api.SessionLinkFileTarget
import com.intellij.air.backend.session.api.SessionTerminalHyperlinkProvider
import com.intellij.openapi.project.Project
import org.jetbrains.plugins.terminal.hyperlinks.TerminalHyperlinkId
import org.jetbrains.plugins.terminal.hyperlinks.session.TerminalHyperlinksSessionId

/**
 * Resolves terminal hyperlinks to file targets on the backend, then returns them
 * as a [SessionLinkFileTarget].
 */
internal class SessionTerminalHyperlinkProviderImpl : SessionTerminalHyperlinkProvider {
  private val descriptors = TerminalFileHyperlinkDescriptors()

  override suspend fun fileTarget(ownerProject: Project, sessionId: Int, hyperlinkId: Long): SessionLinkFileTarget? {
    // Null here covers a disposed project, an unknown link or a link that does not point to a
    // file.
    val descriptor = descriptors.descriptorOf(ownerProject, TerminalHyperlinksSessionId(sessionId), TerminalHyperlinkId(hyperlinkId))
                     ?: return null
    return SessionLinkFileTarget(descriptor.file, descriptor.position())
  }
}
