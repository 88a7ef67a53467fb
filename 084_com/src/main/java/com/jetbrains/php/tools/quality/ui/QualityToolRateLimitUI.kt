/*
 * Bundles the localized labels, optional tooltips and run mode choices shown by a quality tool's
 * rate-limit settings, so callers can supply their own texts or use the shared default.
 */
package com.jetbrains.php.tools.quality.ui

import com.intellij.openapi.util.NlsContexts
import com.jetbrains.php.PhpBundle

/**
 * Labels, tooltips and run mode options for the rate-limit settings UI.
 * [DEFAULT_UI] uses the standard messages.
 */
class QualityToolRateLimitUI(
  @NlsContexts.Label val runModeLabel: String,
  @NlsContexts.Label val idleDelayLabel: String,
  @NlsContexts.Tooltip val idleDelayTooltip: String?,
  @NlsContexts.Label val minIntervalLabel: String,
  @NlsContexts.Tooltip val minIntervalTooltip: String?,
  val runModeOptions: Array<String>,
) {

  companion object {
    @JvmField
    val DEFAULT_UI: QualityToolRateLimitUI = QualityToolRateLimitUI(
      PhpBundle.message("rate.limited.quality.tool.run.mode"),
      PhpBundle.message("rate.limited.quality.tool.run.idle.threshold"),
      PhpBundle.message("rate.limited.quality.tool.run.idle.threshold.tooltip"),
      PhpBundle.message("rate.limited.quality.tool.run.min.interval"),
      PhpBundle.message("rate.limited.quality.tool.run.min.interval.tooltip"),
      arrayOf(
        PhpBundle.message("rate.limited.quality.tool.run.mode.on.idle"),
        PhpBundle.message("rate.limited.quality.tool.run.mode.on.save"),
        PhpBundle.message("rate.limited.quality.tool.run.mode.on.change")
      )
    )
  }
}
