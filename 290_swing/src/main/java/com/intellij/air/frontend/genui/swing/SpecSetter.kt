package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Property setter that casts the value to GenUiEditorSpec and hands it to the editor panel.
 */
private val SpecSetter: (SwingNodeHolder<GenUiEditorPanel>, Any) -> Unit = { h, v ->
    h.component.setSpec(v as GenUiEditorSpec)
}
