/*
 * Declares an extension point whose implementations map a hyperlink, identified by session and
 * link ids within a project, to a file target.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionTerminalHyperlinkProvider {
  /**
   * Providers are looked up through EP_NAME; the result is nullable, so callers must handle a link
   * with no target.
   */
  suspend fun fileTarget(
    ownerProject: Project,
    sessionId: Int,
    hyperlinkId: Long,
  ): SessionLinkFileTarget?

  companion object {
    val EP_NAME: ExtensionPointName<SessionTerminalHyperlinkProvider> =
      ExtensionPointName("com.intellij.air.sessionTerminalHyperlinkProvider")
  }
}
