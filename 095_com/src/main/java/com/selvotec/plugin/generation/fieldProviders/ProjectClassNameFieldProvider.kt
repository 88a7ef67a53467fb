/*
 * Supplies a one-line text field with auto-popup completion of PHP class names found in the
 * project, and checks the entered name with a validator picked by the optional flag. The text is
 * read back as the value and its changes go to listeners, while the nested provider feeds
 * completion from the PHP class index limited to project scope.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.ProjectScope
import com.intellij.util.TextFieldCompletionProvider
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.jetbrains.php.lang.psi.stubs.indexes.PhpClassFqnIndex
import com.selvotec.plugin.extension.ui.FqnValidator
import com.selvotec.plugin.extension.ui.OptionalFqnValidator
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import com.lorlalin.plugin_pack.ui.onTextChange
import javax.swing.JComponent

class ProjectClassNameFieldProvider(option: CodeGenerationOption, project: Project, optional: Boolean = false) : FieldProvider {
    /**
     * Picked once at construction; validate() runs the field text through whichever validator was
     * chosen here.
     */
    private val validator =
        if (optional) OptionalFqnValidator<JComponent>() else FqnValidator<JComponent>()

    /**
     * Built eagerly and shared: createComponent returns this same instance on every call, so
     * getStringValue and validate read the component that was shown.
     */
    private val field =
        TextFieldWithCompletion(project, CompletionProvider(project), option.defaultValue, true, true, false)

    override fun createComponent(nameField: NameField): TextFieldWithCompletion = field

    override fun getStringValue(): String = field.text

    override fun addChangeListener(listener: () -> Unit) {
        field.onTextChange(listener)
    }

    override fun validate(): ValidationInfo? {
        return if (validator.checkString(field.text)) null else ValidationInfo("Invalid class name", field)
    }

    private class CompletionProvider(private val project: Project) : TextFieldCompletionProvider() {
        override fun addCompletionVariants(text: String, offset: Int, prefix: String, result: CompletionResultSet) {
            val fileBasedIndex = FileBasedIndex.getInstance()
            val scope: GlobalSearchScope = ProjectScope.getProjectScope(project)
            // Walks every key of the class index; the lambda always returns true so the walk never
            // stops early, and the typed prefix is not used here to narrow the keys.
            fileBasedIndex.processAllKeys(PhpClassFqnIndex.KEY, { key ->
                val nFiles = fileBasedIndex.getContainingFiles(PhpClassFqnIndex.KEY, key, scope)
                // A key is offered only when some file in project scope holds it, so keys with no
                // file in that scope are skipped.
                if (nFiles.isNotEmpty()) {
                    // Index keys start with a leading backslash
                    result.addElement(LookupElementBuilder.create(key.substring(1)))
                }
                true
            }, scope, null)
        }
    }
}
