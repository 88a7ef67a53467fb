package com.intellij.air.shared.airIde

import org.jetbrains.annotations.ApiStatus

/**
 * Steps run during a channel bind with the [Bound][AirIdeBindingState.Bound] state before it is published.
 */
@ApiStatus.Internal
interface AirIdeChannelBindSteps {
  /**
   * Called with the Bound state before it is published. A blocking caller needs
   * beforeBoundBlocking overridden, or it throws.
   */
  suspend fun beforeBound(bound: AirIdeBindingState.Bound)

  /** The blocking form of [beforeBound]. Default: unsupported. */
  fun beforeBoundBlocking(bound: AirIdeBindingState.Bound): Unit =
    throw UnsupportedOperationException("These steps have no blocking form")
}
