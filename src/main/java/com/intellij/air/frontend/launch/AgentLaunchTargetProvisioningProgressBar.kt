/*
 * Transparent, initially hidden progress bar that maps a 0..1 fraction onto 0..1000 and turns
 * indeterminate when the fraction is null.
 */
package com.intellij.air.frontend.launch

import org.jetbrains.annotations.ApiStatus
import javax.swing.JProgressBar
import kotlin.math.roundToInt

@ApiStatus.Internal
class AgentLaunchTargetProvisioningProgressBar : JProgressBar(0, 1000) {
  init {
    isOpaque = false
    isVisible = false
  }

  fun showProgress(fraction: Double?) {
    isVisible = true
    isIndeterminate = fraction == null
    if (fraction != null) {
      // Clamps, then scales: 0.4567 gives 457, and 1.3 gives 1000.
      value = (fraction.coerceIn(0.0, 1.0) * 1000).roundToInt()
    }
  }

  fun hideProgress() {
    isVisible = false
    isIndeterminate = false
  }
}
