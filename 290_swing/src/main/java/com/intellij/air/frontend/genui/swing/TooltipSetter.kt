/*
 * Property setter for a label's tooltip text.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.components.JBLabel
import org.jetbrains.compose.swing.node.SwingNodeHolder

private val TooltipSetter: (SwingNodeHolder<JBLabel>, Any) -> Unit = { h, v ->
    h.component.toolTipText = (v as String).ifEmpty { null }
}
