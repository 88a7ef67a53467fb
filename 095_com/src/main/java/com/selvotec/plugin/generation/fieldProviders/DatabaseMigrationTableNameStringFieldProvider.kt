/*
 * Offers a text field for a database table name, with completion from the project's table names,
 * and keeps it in step with the class name typed into the name field. createComponent registers
 * changeField as a text listener on that name field. Each change parses the new text, and if a
 * table name can be derived, writes it into this field. lastValue remembers the last auto-filled
 * text, so automatic updates stop once the user edits the field by hand.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.util.TextFieldCompletionProvider
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.selvotec.plugin.common.lookups.SimpleLookup
import com.selvotec.plugin.eloquent.database.completions.DatabaseCompletions
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.helpers.DatabaseMigrationClassNameParser
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import com.selvotec.plugin.generation.ui.validators.AlwaysCorrectValidator
import javax.swing.JComponent

class DatabaseMigrationTableNameStringFieldProvider(
    option: CodeGenerationOption,
    settings: LaravelIdeaSettings
) : FieldProvider {
    private val validator: AlwaysCorrectValidator = AlwaysCorrectValidator()
    private val field: TextFieldWithCompletion = TextFieldWithCompletion(
        settings.project,
        CompletionProvider(settings),
        option.getCurrentValue(settings),
        true,
        true,
        false
    )

    /**
     * Last table name written automatically; it is null until the first derived name arrives.
     */
    private var lastValue: String? = null

    @Synchronized
    private fun changeField(text: String) {
        // Overwrites only while the field still shows the auto-filled value, or before anything
        // was filled; once the user types something else, field.text differs from lastValue and
        // their text is kept.
        if (lastValue == null || field.text == lastValue) {
            // Class names that the parser cannot derive a table from leave the field untouched.
            DatabaseMigrationClassNameParser(text).takeIf { it.possibleTableName != null }?.let {
                lastValue = it.possibleTableName
                field.text = it.possibleTableName
            }
        }
    }

    override fun getStringValue(): String {
        // Surrounding whitespace is dropped from the returned value, while validate sees the
        // untrimmed text.
        return field.text.trim()
    }

    override fun validate(): ValidationInfo? {
        return validator.validate(field.text)?.let {
            ValidationInfo(it, field)
        }
    }

    override fun createComponent(nameField: NameField): JComponent {
        nameField.addTextChangeListener(this::changeField)
        return field
    }

    private class CompletionProvider(private val settings: LaravelIdeaSettings) : TextFieldCompletionProvider() {
        override fun addCompletionVariants(text: String, offset: Int, prefix: String, result: CompletionResultSet) {
            // Names lose their schema and are deduplicated, so one table present in two schemas
            // yields a single lookup.
            val tables = DatabaseCompletions.getProjectTables(settings)
                .allTables
                .map { it.name.withoutSchema().toString() }
                .distinct()

            result.addAllElements(tables.map { SimpleLookup(it) })
        }
    }
}
