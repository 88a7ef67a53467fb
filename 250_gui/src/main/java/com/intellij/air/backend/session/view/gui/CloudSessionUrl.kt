/*
 * Builds a browser editor link for a session bound to a cloud launch target, or returns null when
 * the target, either id or a known environment is missing.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.log.models.SessionRuntimeBinding
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.util.io.URLUtil

internal fun SessionRuntimeBinding.cloudSessionUrl(): String? {
  val launchTargetId = launchTargetId
  if (launchTargetId == null || !isCloudLaunchTarget(launchTargetId)) return null
  // Blank ids count as missing, so no link gets an empty path segment.
  val organizationId = organizationId?.takeIf { it.isNotBlank() } ?: return null
  val agentSessionId = agentSessionId?.takeIf { it.isNotBlank() } ?: return null
  val host = when (jcpEnvironmentId) {
    "Production" -> "app.example"
    "Staging" -> "staging.app.example"
    "Preprod" -> "preprod.app.example"
    else -> return null
  }
  // Both ids are percent-encoded so characters such as slashes cannot change the path layout.
  return "https://$host/org/${URLUtil.encodeURIComponent(organizationId)}/session/${URLUtil.encodeURIComponent(agentSessionId)}/editor"
}
