/*
 * Supplies the default running-status component: a plain label whose accessible name is set
 * separately from its visible text.
 */
@file:JvmName("AgentSessionMarkdownCodeFenceRendererKt")

package com.intellij.air.frontend.session.ui

import javax.swing.JComponent
import javax.swing.JLabel

internal val DEFAULT_RUNNING_STATUS_COMPONENT_FACTORY: (String, String) -> JComponent = { text, accessibleName ->
  JLabel(text).apply {
    accessibleContext.accessibleName = accessibleName
  }
}
