/*
 * Edits one Boolean through a lazily created checkbox. It reads with getValue and writes with
 * saveValue only when save is called. Every checkbox change, and each reset, is broadcast to the
 * selected-change listeners, so dependent editors can follow the checked state. The secondary
 * constructor turns a mutable property reference into the getter and setter pair.
 */
package com.lorlalin.plugin_pack.container.editors

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBCheckBox
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.conditional.SelectableContainerEditor
import com.lorlalin.plugin_pack.container.editors.conditional.SelectedChangeListeners
import javax.swing.JComponent
import kotlin.reflect.KMutableProperty0

class BooleanContainerEditor(
    labelCaption: String,
    private val getValue: () -> Boolean,
    private val saveValue: (Boolean) -> Unit,
    private val placeAsField: Boolean = false,
    private val toolTipText: String? = null
) : SelectableContainerEditor {

    constructor(
        labelCaption: String,
        value: KMutableProperty0<Boolean>,
        placeAsField: Boolean = false,
        toolTipText: String? = null
    ) : this(
        labelCaption,
        getValue = { value.call() },
        saveValue = { v -> value.set(v) },
        placeAsField = placeAsField,
        toolTipText = toolTipText)

    private val checkBox: JBCheckBox by lazy {
        JBCheckBox(labelCaption)
            .also {
                // A Swing change listener on a button also fires on rollover and press, so
                // listeners may receive the same checked state several times.
                it.addChangeListener { notifyValueChangeListeners() }
                if (toolTipText != null) {
                    it.toolTipText = toolTipText
                }
            }
    }

    private val listeners = SelectedChangeListeners()

    override fun getComponents(): List<JComponent> = listOf(checkBox)

    override fun getComponentToFocus(): JBCheckBox = checkBox

    override fun registerFields(container: FormContainer) {
        // With placeAsField the checkbox goes into the field slot with no label. Otherwise it is
        // added as a standalone component.
        if (placeAsField) {
            container.addField(null, checkBox, toolTipText)
        } else {
            container.addComponent(checkBox, true, toolTipText)
        }
    }

    /**
     * The editor counts as modified whenever the stored value and the box differ, for example when
     * the stored value is false and the box is ticked.
     */
    override fun isModified() = getValue() != checkBox.isSelected

    override fun reset() {
        checkBox.isSelected = getValue()
        // Setting isSelected to the state it already has fires no change event, so this explicit
        // notify makes sure listeners always see the reset value.
        notifyValueChangeListeners()
    }

    /**
     * A Boolean has no invalid state, so there is never anything to report.
     */
    override fun validate(): ValidationInfo? = null

    override fun save() {
        saveValue(checkBox.isSelected)
    }

    override fun isSelected() = checkBox.isSelected

    override fun addSelectedChangeListener(listener: (Boolean) -> Unit) {
        listeners.addListener(listener)
    }

    private fun notifyValueChangeListeners() {
        listeners.notify(checkBox.isSelected)
    }
}
