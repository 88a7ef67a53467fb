package com.intellij.air.backend.session.runtime.service

import org.jetbrains.annotations.ApiStatus

/** Why a launch request's generation preferences were refused. */
@ApiStatus.Internal
enum class LaunchPreferencesRefusal(
  /**
   * Stable error code.
   */
  val code: String,
) {
  /**
   * Each code matches its constant's name; keep the code string unchanged if a constant is
   * renamed, since it is stable.
   */
  INVALID_REASONING_EFFORT("INVALID_REASONING_EFFORT"),
  INVALID_PLAN_REASONING_EFFORT("INVALID_PLAN_REASONING_EFFORT"),
  MODEL_UNAVAILABLE("MODEL_UNAVAILABLE"),
  MODEL_AMBIGUOUS("MODEL_AMBIGUOUS"),
}
