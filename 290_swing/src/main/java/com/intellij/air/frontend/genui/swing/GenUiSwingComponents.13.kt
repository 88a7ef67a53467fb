package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonObject

// Builds the progress circle: reads its values from the component, then draws it with SwingComponent.
@Composable
private fun ProgressCircle(component: JsonObject, r: GenUiResolver) {
  // A missing value counts as 0.0 and is not clamped to max here.
  val value = r.number(component["value"]) ?: 0.0
  // A missing or non-positive max falls back to 100.
  val max = r.number(component["max"])?.takeIf { it > 0.0 } ?: 100.0
  val tone = r.text(component["tone"])
  val sizeName = r.text(component["size"])
  // Only "sm" (40) and "lg" (96) are recognized; any other or missing size gets the 64 default
  // diameter.
  val diameter = when (sizeName) { "sm" -> 40; "lg" -> 96; else -> 64 }
  val label = r.text(component["label"])
  val title = r.text(component["title"])
  val caption = r.text(component["caption"])
  val data = GenUiProgressData(value, max, tone, diameter, label, title, caption)
  SwingComponent(
    factory = { GenUiProgressCircle() },
    update = { set(data, GenUiProgressCircle::setData) },
  )
}
