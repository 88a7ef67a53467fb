/*
 * Closed, sealed set of window-change events, so a `when` over them can be exhaustive without an
 * else branch.
 */
package com.intellij.air.backend.mobile

import com.intellij.openapi.project.Project

sealed interface AirMobileWindowChange {
  data class Activated(val project: Project) : AirMobileWindowChange
  /**
   * A single shared instance that carries no project, unlike the other two cases.
   */
  data object ActivatedBeforeItsProject : AirMobileWindowChange
  data class Closed(val project: Project) : AirMobileWindowChange
}
