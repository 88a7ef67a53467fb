/*
 * Reasons the Air Control server was not found, each with the message that NotFound shows before
 * any detail.
 */
package com.intellij.air.shared.airControl

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal enum class AirControlDiscoveryFailure(val text: String) {
  STOPPED("No Air Control server runs, so this IDE reads no Air Control stream yet"),
  TIMEOUT("air-control status did not answer in time"),
  EXIT_CODE("air-control status failed"),
  UNPARSABLE("air-control status printed no server address"),
  LAUNCHER_NOT_FOUND("The IDE cannot run air-control"),
}
