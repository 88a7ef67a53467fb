/*
 * Builds a browser editor URL for a cloud-launched session, returning null unless the launch
 * target, a non-blank organization id, the session id and a known environment are all present.
 */
package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.util.io.URLUtil
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun SessionRuntimeBinding.cloudSessionUrl(): String? {
  if (launchTargetId?.isCloudLaunchTarget != true) return null
  val organizationId = organizationId?.takeIf { it.isNotBlank() } ?: return null
  val session = agentSessionId ?: return null

  // Any environment id other than these three, including null, yields no URL.
  val host = when (jcpEnvironmentId) {
    "Production" -> "air.jetbrains.cloud"
    "Staging" -> "air.stgn.jetbrains.cloud"
    "Preprod" -> "air.preprod.jetbrains.cloud"
    else -> return null
  }

  return "https://$host/org/${URLUtil.encodeURIComponent(organizationId)}/session/${URLUtil.encodeURIComponent(session.value)}/editor"
}
