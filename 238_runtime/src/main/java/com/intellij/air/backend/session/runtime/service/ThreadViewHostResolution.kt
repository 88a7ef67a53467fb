/*
 * Resolving a thread view host ends in one of these cases: a usable project, an untrusted project,
 * or one of three failures.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.project.Project

internal sealed interface ThreadViewHostResolution {
  /**
   * Both flags default to false, so a plain Host means opening in the project itself.
   */
  class Host(
    @JvmField val project: Project,
    @JvmField val sessionsWindow: Boolean = false,
    @JvmField val reuseSessionSurfaceAcrossProjects: Boolean = false,
  ) : ThreadViewHostResolution

  class UntrustedHost(@JvmField val project: Project) : ThreadViewHostResolution

  object TrustDeclined : ThreadViewHostResolution

  object HostUnavailable : ThreadViewHostResolution

  object SessionsWindowUnavailable : ThreadViewHostResolution
}
