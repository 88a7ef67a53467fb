/*
 * End reasons that a stream's receive call can return.
 */
package com.intellij.air.shared.airControl

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirControlStreamEnd {
  ENDED,
  SILENT,
  DISABLED,
}
