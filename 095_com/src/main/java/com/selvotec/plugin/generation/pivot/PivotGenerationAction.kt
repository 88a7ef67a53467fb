/*
 * Registers the "createPivotTable" generation setting, with two optional text fields and two
 * checkboxes. `run` first asks for two models through `NewPivotTableDialog`, and it stops with no
 * further action if that returns null. It then hands `runSmartAndThenUi` a lambda that computes
 * the pivot column and table names, together with the value of `generatePivotTable(...)`. The
 * entered table name must consist only of word characters.
 */
package com.selvotec.plugin.generation.pivot

import com.intellij.openapi.vfs.VirtualFile
import com.selvotec.plugin.common.threading.runSmartAndThenUi
import com.selvotec.plugin.eloquent.EloquentInfo
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.codeGenerators.FileTemplateCodeGenerator
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.options.CheckboxOption
import com.selvotec.plugin.generation.models.options.TextOption
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.selvotec.plugin.generation.ui.completion.EmptyDirectoryBasedCompletionProvider
import com.selvotec.plugin.generation.ui.validators.ValueValidator

class PivotGenerationAction : CodeGenerationSettings(
    id = "createPivotTable",
    title = "Create Pivot Table",
    leftOptions = listOf(
        TextOption(
            id = "createPivotTable.firstField",
            title = "First field",
            required = false,
        ),
        TextOption(
            id = "createPivotTable.secondField",
            title = "Second field",
            required = false,
        ),
        CheckboxOption(
            id = "createPivotTable.addRelationMethods",
            title = "Add relation methods to models",
        ),
        CheckboxOption(
            id = "createPivotTable.generateHelperCode",
            title = "Generate helper code afterward",
        ),
    ),
) {
    /**
     * Holds the two pivot column names and the two table names. If both relation field names are
     * "user_id", the second column becomes "another_user_id", so the pivot never gets two columns
     * with the same name.
     */
    private class PivotModelColumnsAndTables(
        val firstColumnName: String,
        secondColumnNameCandidate: String,
        val firstTableName: String,
        val secondTableName: String,
    ) {
        // Both models may yield the same column name (e.g. a self-referencing pivot)
        val secondColumnName: String = if (firstColumnName == secondColumnNameCandidate) {
            "another_$secondColumnNameCandidate"
        } else {
            secondColumnNameCandidate
        }
    }

    override fun run(settings: LaravelIdeaSettings, file: VirtualFile?) {
        val (firstModel, secondModel) = NewPivotTableDialog(settings).getResult()
            ?: return
        runSmartAndThenUi(
            settings,
            {
                // The relation field names and guessed table names are read inside this lambda,
                // not when `run` is called.
                PivotModelColumnsAndTables(
                    firstModel.relationFieldName,
                    secondModel.relationFieldName,
                    firstModel.guessTableName(settings).value,
                    secondModel.guessTableName(settings).value,
                )
            },
            generatePivotTable(settings, this, file, firstModel, secondModel),
        )
    }

    /**
     * When invoked on a directory, that directory is passed to `run` as its `file` argument.
     */
    override fun runWithDirectory(settings: LaravelIdeaSettings, directory: VirtualFile) = run(settings, directory)

    override fun getCodeGenerator(
        generationClassName: GenerationClassName,
        settings: LaravelIdeaSettings,
    ) = FileTemplateCodeGenerator(generationClassName, this, settings)

    override fun getCompletionProvider(settings: LaravelIdeaSettings) = EmptyDirectoryBasedCompletionProvider

    private val regex = Regex("\\w+")

    override fun getValidator() = object : ValueValidator {
        override fun validate(value: String): String? {
            // `matchEntire` requires the whole value to be word characters. "role_user" passes,
            // while "role-user" and an empty string both fail with "Wrong table name".
            if (regex.matchEntire(value) != null) {
                return null
            }
            return "Wrong table name"
        }
    }

    override fun getNameLabel(settings: LaravelIdeaSettings): String = "Table name"
}
