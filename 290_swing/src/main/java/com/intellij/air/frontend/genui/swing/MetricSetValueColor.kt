package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.UIUtil
import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * With "" or "neutral", the value uses the label foreground. With any other tone, the value and
 * icon share GenUiTones.of(tone).
 */
internal object MetricSetValueColor : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    val tone = it as String
    val panel = set.component as MetricPanel
    // The `!!` throws if the chosen color is null.
    val color = (if (tone.isEmpty() || tone == "neutral") UIUtil.getLabelForeground() else GenUiTones.of(tone))!!
    panel.value.foreground = color
    // The icon tints with the same tone as the value, defaulting to the info tone when empty or neutral.
    panel.icon.tone = if (tone.isEmpty() || tone == "neutral") GenUiTones.info else color
  }
}
