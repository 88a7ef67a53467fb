package com.intellij.air.backend.mobile

import com.intellij.air.shared.prompt.AgentPromptLaunchError

/**
 * 런치 단계의 값 결과. Started 는 값을 담고, NotStarted 는 Refused(error) 또는 Failed 다.
 */
sealed interface AirMobileLaunchStep<out T> {
  data class Started<T>(val value: T) : AirMobileLaunchStep<T>
  /**
   * Typed as Nothing so a NotStarted value fits a step of any T through the covariant out
   * parameter.
   */
  sealed interface NotStarted : AirMobileLaunchStep<Nothing>
  data class Refused(val error: AgentPromptLaunchError) : NotStarted
  data object Failed : NotStarted
}
