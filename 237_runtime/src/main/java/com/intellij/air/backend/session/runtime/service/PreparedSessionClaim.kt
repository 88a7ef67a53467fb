/*
 * Three outcomes of claiming a prepared session, where only `Claimed` carries the launch.
 */
package com.intellij.air.backend.session.runtime.service

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal sealed interface PreparedSessionClaim {
  class Claimed(val launch: PreparedSessionLaunch) : PreparedSessionClaim

  data object Refused : PreparedSessionClaim

  data object Released : PreparedSessionClaim
}
