/*
 * Property setter that applies a numeric value as a split panel's fixed height.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

private val FixedHeightSetter: (SwingNodeHolder<SplitPanel>, Any) -> Unit = { h, v ->
    h.component.setFixedHeight((v as Number).toInt())
}
