package com.intellij.air.backend.mobile.ahp

import org.jetbrains.annotations.ApiStatus

/**
 * How an AHP request failed: the [cause], with a readable [summary] and its [stack].
 */
@ApiStatus.Internal
sealed interface AirAhpFailure {
  /**
   * Both variants keep the original throwable. summary and stack are computed from it on each
   * access, not cached.
   */
  val cause: Throwable

  /** `message`, or the class name when there is none. */
  val summary: String get() = cause.message ?: cause.javaClass.name

  /** The cause's stack trace. */
  val stack: String get() = cause.stackTraceToString()

  /** A thrown Throwable. */
  class Thrown(override val cause: Throwable) : AirAhpFailure

  /** A control-flow exception, such as an interruption. */
  class Interrupted(override val cause: Throwable) : AirAhpFailure
}
