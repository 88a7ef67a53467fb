/*
 * Forwards AirControlLog info and warning messages to LOG, passing the throwable to warnings only
 * when it is non-null.
 */
package com.intellij.air.shared.airControl

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object IdeaAirControlLog : AirControlLog {
  override fun info(text: String) {
    LOG.info(text)
  }

  override fun warn(text: String, error: Throwable?) {
    if (error == null) LOG.warn(text)
    else LOG.warn(text, error)
  }
}
