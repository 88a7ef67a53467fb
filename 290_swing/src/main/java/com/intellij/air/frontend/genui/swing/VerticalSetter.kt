/*
 * Property setter that sets a split panel's vertical flag from a boolean value.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

private val VerticalSetter: (SwingNodeHolder<SplitPanel>, Any) -> Unit = { h, v ->
    h.component.setVertical(v as Boolean)
}
