/*
 * Renders a radio button group field as a Swing panel kept in sync with its labels and selected
 * index. Label changes rebuild the buttons inside a placeholder, and the buttons list holds them
 * in index order for selection updates. Both flows are collected in the given scope and posted to
 * the UI thread.
 */
package com.intellij.platform.daemon.plugins.ui.fields

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Placeholder
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.toolbox.api.localization.LocalizableString
import com.jetbrains.toolbox.api.ui.components.RadioButtonGroupField
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun RadioButtonGroupField.toSwing(scope: CoroutineScope): JPanel {
    // Captured at creation so later updates run under the same modality the panel was built in.
    val modalityState = ModalityState.current()
    lateinit var content: Placeholder
    val buttons = ArrayList<JBRadioButton>()
    // Set while buttons are updated from the model, so their listeners don't write back
    var updatingFromModel = false

    fun rebuild(labels: List<LocalizableString>) {
        // Cleared first so list positions match the new labels' indexes.
        buttons.clear()
        content.component = panel {
            buttonsGroup {
                for ((index, label) in labels.withIndex()) {
                    row {
                        val rb = radioButton(label.toString()).applyToComponent {
                            isSelected = selectedIndexState.value == index
                            addActionListener {
                                if (!updatingFromModel) selectedIndexState.value = index
                            }
                        }
                        buttons.add(rb.component)
                    }.customize(com.intellij.ui.dsl.gridLayout.UnscaledGapsY.EMPTY)
                }
            }
        }
    }

    val dialogPanel = panel {
        row {
            content = placeholder().align(AlignX.FILL).resizableColumn()
        }.customize(com.intellij.ui.dsl.gridLayout.UnscaledGapsY.EMPTY)
    }.apply {
        // Runs after the row block, since content must be assigned before rebuild reads it.
        rebuild(labelsState.value)
    }

    labelsState.onEach { labels ->
        ApplicationManager.getApplication().invokeLater({ rebuild(labels) }, modalityState)
    }.launchIn(scope)

    selectedIndexState.onEach { selectedIndex ->
        ApplicationManager.getApplication().invokeLater({
            updatingFromModel = true
            try {
                // Only the button whose position equals the model index is selected; for example,
                // index 1 of three selects the second.
                buttons.forEachIndexed { index, button -> button.isSelected = index == selectedIndex }
            } finally {
                updatingFromModel = false
            }
        }, modalityState)
    }.launchIn(scope)

    return dialogPanel
}
