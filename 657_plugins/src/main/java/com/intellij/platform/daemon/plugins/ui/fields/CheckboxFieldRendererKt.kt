/*
 * Builds a Swing checkbox from a CheckboxField and keeps them in sync both ways: clicks write to
 * checkedState, while collectors launched in the given scope push later state and text changes
 * onto the checkbox on the EDT until that scope is cancelled.
 */
package com.intellij.platform.daemon.plugins.ui.fields

import com.intellij.openapi.application.EDT
import com.intellij.ui.components.JBCheckBox
import com.jetbrains.toolbox.api.ui.components.CheckboxField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

fun CheckboxField.toSwing(scope: CoroutineScope): JBCheckBox {
    val checkbox = JBCheckBox(textState.value.toString())
    checkbox.isSelected = checkedState.value
    checkbox.addActionListener { checkedState.value = checkbox.isSelected }

    checkedState.onEach {
        withContext(Dispatchers.EDT) {
            // Skips the write when the checkbox already shows the value, such as one that came
            // from its own click.
            if (checkbox.isSelected != it) {
                checkbox.isSelected = it
            }
        }
    }.launchIn(scope)

    textState.onEach {
        withContext(Dispatchers.EDT) {
            checkbox.text = it.toString()
        }
    }.launchIn(scope)

    return checkbox
}
