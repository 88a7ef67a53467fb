/*
 * Serializable enum of hosting outcomes, each carrying a hosted flag that only HOSTED sets true.
 */
package com.intellij.air.shared.core.thread

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentWriterHosting(
  val hosted: Boolean,
) {
  HOSTED(hosted = true),
  /**
   * All three NOT_HOSTED constants carry false.
   */
  NOT_HOSTED_REMOTE_ENVIRONMENT(hosted = false),
  NOT_HOSTED_START_FAILED(hosted = false),
  NOT_HOSTED_UNAVAILABLE(hosted = false),
}
