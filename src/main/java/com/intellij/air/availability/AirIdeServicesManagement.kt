package com.intellij.air.availability

import org.jetbrains.annotations.ApiStatus

/**
 * Determines whether JB manages IDE Services for this installation.
 *
 * See [airIdeServicesManagement] and [TOOLBOX_MACHINE_CONFIG_PROPERTY].
 */
@ApiStatus.Internal
enum class AirIdeServicesManagement {
  /**
   * Chosen whenever the marker property is set, whatever its value.
   */
  MANAGED,

  NOT_MANAGED
}
