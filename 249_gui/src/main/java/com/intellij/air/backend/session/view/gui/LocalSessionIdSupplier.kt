package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.allocateLocalSessionId
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.logSessionId

// Allocates a fresh local session id for a prepared session.
internal object LocalSessionIdSupplier : () -> SessionId {
  /**
   * Each call allocates a new id. Repeated calls never return the same instance.
   */
  override fun invoke(): SessionId = allocateLocalSessionId().logSessionId
}
