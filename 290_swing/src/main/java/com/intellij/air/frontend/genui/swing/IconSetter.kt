/*
 * Property setter that sets a label's icon from a resource and variant pair, looked up through
 * GenUiIcons.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.components.JBLabel
import org.jetbrains.compose.swing.node.SwingNodeHolder

private val IconSetter: (SwingNodeHolder<JBLabel>, Any) -> Unit = { h, v ->
    @Suppress("UNCHECKED_CAST")
    val (res, variant) = v as Pair<String, String>
    h.component.icon = GenUiIcons.of(res, variant)
}
