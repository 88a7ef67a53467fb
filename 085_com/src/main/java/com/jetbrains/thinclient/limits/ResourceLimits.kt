/*
 * Declares six limit properties on top of Z, four typed n and two typed F, along with internal
 * setters for five of them. heartbeatTimeout has no setter. GuestResourceLimits implements this
 * interface.
 */
package com.jetbrains.thinclient.limits

import com.jetbrains.rd.platform.codeWithMe.x.w.F
import com.jetbrains.rd.platform.codeWithMe.x.w.Z
import com.jetbrains.rd.platform.codeWithMe.x.w.n
import org.jetbrains.annotations.ApiStatus

interface ResourceLimits: Z {
  val idleTimeout: n

  val maxRequests: F

  val maxConcurrentRequests: F

  val readTimeout: n

  val writeTimeout: n

  val heartbeatTimeout: n

  @ApiStatus.Internal
  fun setIdleTimeout(duration: kotlin.time.Duration)

  @ApiStatus.Internal
  fun setMaxRequests(limit: Int)

  @ApiStatus.Internal
  fun setMaxConcurrentRequests(limit: Int)

  @ApiStatus.Internal
  fun setReadTimeout(duration: kotlin.time.Duration)

  @ApiStatus.Internal
  fun setWriteTimeout(duration: kotlin.time.Duration)

}
