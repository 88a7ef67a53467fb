/*
 * Builds a settings form with a prefix field and a postfix field. Each field reads and writes its
 * value only through the getter and setter lambdas passed to the constructor, so this editor
 * stores no value itself. toString returns the name, so a list or combo box holding this object
 * displays that name.
 */
package com.selvotec.plugin.generation.ui

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.ui.NullValidator

class PrefixSuffixSettingsEditor(
    val name: String,
    private val getPrefixValue: () -> String,
    private val savePrefixValue: (String) -> Unit,
    private val getSuffixValue: () -> String,
    private val saveSuffixValue: (String) -> Unit
) {
    /**
     * Each call makes a new container with new editors, and nothing is cached between calls.
     */
    fun createSettingsContainer(): FormContainer {
        val container = createFormContainer()

        container.add(
            StringContainerEditor(
                label = LaravelBundle.get("common.prefix"),
                getter = getPrefixValue,
                setter = savePrefixValue,
                validator = NullValidator.INSTANCE
            )
        )
        container.add(
            StringContainerEditor(
                label = LaravelBundle.get("common.postfix"),
                getter = getSuffixValue,
                setter = saveSuffixValue,
                validator = NullValidator.INSTANCE
            )
        )

        return container
    }

    override fun toString(): String {
        return name
    }
}
