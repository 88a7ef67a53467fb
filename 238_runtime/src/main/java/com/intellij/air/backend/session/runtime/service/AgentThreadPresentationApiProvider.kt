/*
 * Decides whether a session address can be forked by asking the runtime adapter registered for its
 * launch target.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.AgentSessionAddress

private fun AgentSessionAddress.canFork(): Boolean {
  val ref = SessionRef(
    logPathKey = SessionLogPathKey.ofProjectDirectory(resolveLaunchProjectDirectory(normalizedProjectPath)),
    sessionId = sessionId,
    null,
  )
  // Yields false when no adapter resolves for launchTargetId, as well as when the adapter
  // declines.
  return AgentSessionRuntimeAdapters.resolvedOrNull(launchTargetId)?.canFork(ref) == true
}
