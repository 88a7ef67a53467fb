/*
 * Extension point for adding diagnostics files to a session bundle: each contributor names its
 * file and produces its bytes, or null, per project and session.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionBundleDiagnosticsContributor {
  val fileName: String

  suspend fun diagnostics(project: Project, session: SessionRef): ByteArray?

  companion object {
    val EP_NAME: ExtensionPointName<SessionBundleDiagnosticsContributor> = ExtensionPointName("com.intellij.air.sessionBundleDiagnosticsContributor")
  }
}
