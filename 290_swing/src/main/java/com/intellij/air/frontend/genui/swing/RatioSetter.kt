/*
 * Property setter that applies any numeric value as a split panel's ratio, converted to a double.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

private val RatioSetter: (SwingNodeHolder<SplitPanel>, Any) -> Unit = { h, v ->
    h.component.setRatio((v as Number).toDouble())
}
