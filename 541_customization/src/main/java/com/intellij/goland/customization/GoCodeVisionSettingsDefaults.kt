/*
 * Supplies the platform's code vision settings defaults, choosing the right-side anchor as the
 * default position for code vision entries.
 */
package com.intellij.goland.customization

import com.intellij.codeInsight.codeVision.CodeVisionAnchorKind
import com.intellij.codeInsight.codeVision.settings.CodeVisionSettingsDefaults

internal class GoCodeVisionSettingsDefaults : CodeVisionSettingsDefaults {
  override val defaultPosition: CodeVisionAnchorKind = CodeVisionAnchorKind.Right
}
