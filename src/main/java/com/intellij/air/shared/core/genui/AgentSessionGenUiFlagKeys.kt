/*
 * Registry key names read as local fallbacks for the generated-UI flags.
 */
package com.intellij.air.shared.core.genui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentSessionGenUiFlagKeys {
  const val SWING_RENDERER: String = "air.genui.swing.renderer"
  const val DEFAULT_ON: String = "air.genui.default.on"
}
