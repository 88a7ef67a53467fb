/*
 * Gives code a way to look up a local session's projection, via an accessor that fetches the
 * registered implementation from the application's services.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.openapi.application.ApplicationManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public interface GenUiSessionProjections {
  public fun projectionOf(identity: LocalSessionIdentity): SessionProjection?

  public companion object {
    // Null when there is no application, so callers must handle absence.
    public val instanceOrNull: GenUiSessionProjections?
      get() = ApplicationManager.getApplication()?.getService(GenUiSessionProjections::class.java)
  }
}
