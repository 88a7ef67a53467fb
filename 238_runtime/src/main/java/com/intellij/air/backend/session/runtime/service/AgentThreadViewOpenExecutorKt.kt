/*
 * Translates open modes into the surface presentation used to open a thread view: preview stays
 * preview, open-and-focus becomes focus, and a background launch becomes detached.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceOpenPresentation
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode

internal fun AgentThreadViewOpenMode.toSurfacePresentation(): AgentThreadViewSurfaceOpenPresentation {
  // The when has no else branch, so a new enum constant stops compilation here until it is mapped.
  return when (this) {
    AgentThreadViewOpenMode.PREVIEW -> AgentThreadViewSurfaceOpenPresentation.PREVIEW
    AgentThreadViewOpenMode.OPEN_AND_FOCUS -> AgentThreadViewSurfaceOpenPresentation.FOCUS
  }
}

internal fun NewSessionLaunchPresentation.toSurfacePresentation(): AgentThreadViewSurfaceOpenPresentation {
  return when (this) {
    NewSessionLaunchPresentation.OPEN_AND_FOCUS -> AgentThreadViewSurfaceOpenPresentation.FOCUS
    NewSessionLaunchPresentation.BACKGROUND -> AgentThreadViewSurfaceOpenPresentation.DETACHED
  }
}
