/*
 * Builds the form shown on the validation settings page, binding each editor to a field of the
 * project's validation settings through getter and setter lambdas. The JvmName pins the JVM class
 * name to ValidationSettingsFormKt instead of the default derived from this file name.
 */
@file:JvmName("ValidationSettingsFormKt")

package com.selvotec.plugin.validation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.ClassNameValidator
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.conditional.ConditionalEditor
import com.lorlalin.plugin_pack.container.editors.multipleStrings.MultipleStringContainerEditor

/**
 * Called from ValidationSettingsForm's constructor lambda; each call builds a fresh container
 * bound to the given project's settings.
 */
internal fun createContainer(project: Project): FormContainer {
    return createFormContainer().apply {
        // The settings object is looked up once and captured by every getter and setter below, so
        // all editors read and write this same instance.
        val validation = LaravelIdeaSettings.getInstance(project).validation
        // Adds five top-level editors in display order: rule method names with the method-suffix
        // toggle, rule field names with the field-suffix toggle, and a conditional group. The
        // three name lists all use ClassNameValidator on their entries. The conditional group
        // pairs the checkClasses toggle with the rule class name list as its only dependent
        // editor.
        add(
            MultipleStringContainerEditor(
                this, project,
                LaravelBundle.get("ui.validationSettingsForm.rulesMethodNames"),
                getter = { validation.rulesMethodNames },
                setter = { validation.rulesMethodNames = it },
                singleLabel = LaravelBundle.get("ui.validationSettingsForm.rulesMethodNames.single"),
                pluralLabel = LaravelBundle.get("ui.validationSettingsForm.rulesMethodNames.plural"),
                embeddedLabel = true,
                validator = ClassNameValidator(),
                hint = LaravelBundle.get("ui.validationSettingsForm.rulesMethodNames.tooltip")
            ),
            BooleanContainerEditor(
                LaravelBundle.get("ui.validationSettingsForm.allowMethodWithRulesSuffix"),
                getter = { validation.allowMethodWithRulesSuffix },
                setter = { validation.allowMethodWithRulesSuffix = it },
                embeddedLabel = true
            ),
            MultipleStringContainerEditor(
                this, project,
                LaravelBundle.get("ui.validationSettingsForm.rulesFieldNames"),
                getter = { validation.rulesFieldNames },
                setter = { validation.rulesFieldNames = it },
                singleLabel = LaravelBundle.get("ui.validationSettingsForm.rulesFieldNames.single"),
                pluralLabel = LaravelBundle.get("ui.validationSettingsForm.rulesFieldNames.plural"),
                embeddedLabel = true,
                validator = ClassNameValidator(),
                hint = LaravelBundle.get("ui.validationSettingsForm.rulesFieldNames.tooltip")
            ),
            BooleanContainerEditor(
                LaravelBundle.get("ui.validationSettingsForm.allowFieldWithRulesSuffix"),
                getter = { validation.allowFieldWithRulesSuffix },
                setter = { validation.allowFieldWithRulesSuffix = it },
                embeddedLabel = true
            ),
            ConditionalEditor(
                BooleanContainerEditor(
                    LaravelBundle.get("ui.validationSettingsForm.checkClassNames"),
                    getter = { validation.checkClasses },
                    setter = { validation.checkClasses = it },
                    hint = LaravelBundle.get("ui.validationSettingsForm.checkClassNames.tooltip")
                ),
                listOf(
                    MultipleStringContainerEditor(
                        this, project,
                        LaravelBundle.get("ui.validationSettingsForm.rulesClassNames"),
                        getter = { validation.rulesClassNames },
                        setter = { validation.rulesClassNames = it },
                        singleLabel = LaravelBundle.get("ui.validationSettingsForm.rulesClassNames.single"),
                        pluralLabel = LaravelBundle.get("ui.validationSettingsForm.rulesClassNames.plural"),
                        embeddedLabel = true,
                        validator = ClassNameValidator(),
                        hint = LaravelBundle.get("ui.validationSettingsForm.rulesClassNames.tooltip")
                    )
                )
            )
        )
    }
}
