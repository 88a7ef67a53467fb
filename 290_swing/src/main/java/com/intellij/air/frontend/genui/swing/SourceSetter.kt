/*
 * Property setter that unpacks a changes source and an optional expected string, then passes both
 * to the changes panel.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

private val SourceSetter: (SwingNodeHolder<GenUiChangesPanel>, Any) -> Unit = { h, v ->
    @Suppress("UNCHECKED_CAST")
    val (source, expected) = v as Pair<GenUiChangesSource, String?>
    h.component.setSource(source, expected)
}
