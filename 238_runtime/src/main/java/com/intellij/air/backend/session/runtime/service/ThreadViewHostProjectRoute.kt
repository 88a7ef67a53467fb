/*
 * Says how to pick a thread view's host project: either resolve it from optional preferences or
 * reuse an existing surface owner's project.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.project.Project

sealed interface ThreadViewHostProjectRoute {
  val invokingProject: Project?

  data class Resolve(
    @JvmField val preferredHostProject: Project? = null,
    @JvmField val preferredSessionsWindow: Boolean? = null,
  ) : ThreadViewHostProjectRoute {
    // This is null whenever no preferred host project was passed, because that parameter defaults
    // to null.
    override val invokingProject: Project?
      get() = preferredHostProject
  }

  data class ExistingSurfaceOwner(@JvmField val project: Project) : ThreadViewHostProjectRoute {
    /**
     * This narrows the type to a non-null Project.
     */
    override val invokingProject: Project
      get() = project
  }
}
