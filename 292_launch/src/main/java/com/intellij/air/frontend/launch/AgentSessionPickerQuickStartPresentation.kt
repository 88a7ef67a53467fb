/*
 * Sets a quick-start action's enabled state, description and icon from the session picker state.
 */
package com.intellij.air.frontend.launch

import com.intellij.openapi.actionSystem.Presentation

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun Presentation.showQuickStart(
  state: AgentSessionPickerState,
  enabledDescription: String?,
  fallbackIcon: Icon?,
  disabledDescription: () -> String,
) {
  isEnabled = state.currentRow != null
  description = if (isEnabled) enabledDescription else disabledDescription()
  // The icon comes from the explicit quick-start route, else from the first row with a route item,
  // else from fallbackIcon.
  icon = (state.quickStartRoute ?: state.rows.firstNotNullOfOrNull { it.routeItem })
    ?.let { agentItemMonochromeIcon(it.menuItem) }
    ?: fallbackIcon
}
