/*
 * Reads the runtime binding from the runtime state that the session's projection holds under the
 * session's own id.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.session.core.models.SessionRuntimeBinding

internal fun describeCloudArtifactBinding(session: SessionRef): SessionRuntimeBinding {
  return session.sessionProjection.runtimeState(session.sessionId).runtimeBinding
}
