/*
 * Provides a view-name field that fills itself from the class name typed into another name field,
 * and completes existing view subdirectories. createComponent subscribes to that name field. On
 * each change, the listed suffixes are stripped, the rest is converted with
 * getViewNameFromClassName, and the option's current value is prefixed. The derived text is kept
 * only until the user edits the field: lastValue records what was last written, and once the field
 * differs from it, updates stop. moduleChanged points the completion provider at the module's
 * views directory, which rebuilds the list of directory prefixes.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileVisitor
import com.intellij.util.TextFieldCompletionProvider
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.selvotec.plugin.common.getViewNameFromClassName
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import com.selvotec.plugin.generation.ui.validators.ViewNameValidator
import javax.swing.JComponent

class ViewNameBasedOnClassNameStringFieldProvider(
    option: CodeGenerationOption,
    private val settings: LaravelIdeaSettings,
    private val suffixesToRemove: List<String> = emptyList()
) : FieldProvider {

    /**
     * Completes dotted subdirectory prefixes; for example, a folder admin/users under the views
     * directory becomes "admin.users.".
     */
    class NewViewNameCompletionProvider : TextFieldCompletionProvider() {

        /**
         * Starts empty, so no completions appear until changeTargetDirectory has run.
         */
        private var completions: List<String> = listOf()

        fun changeTargetDirectory(targetDirectory: VirtualFile) {
            // Reads in addCompletionVariants take no lock. Here the list is built separately and
            // then swapped in by a single assignment, rather than being mutated in place.
            synchronized(this) {
                val result = mutableListOf<String>()

                VfsUtil.visitChildrenRecursively(
                    targetDirectory,
                    object : VirtualFileVisitor<Any>() {
                        // Collects subdirectories of the views directory as dotted view-name prefixes
                        override fun visitFile(file: VirtualFile): Boolean {
                            // The views directory itself is skipped; only nested directories
                            // become prefixes.
                            if (file.isDirectory && file != targetDirectory) {
                                // Returning true keeps the visit going into children even when no
                                // relative path is found.
                                val relativePath = VfsUtil.getRelativePath(file, targetDirectory) ?: return true
                                result.add(relativePath.replace('/', '.') + ".")
                            }
                            return true
                        }
                    }
                )
                completions = result.sorted()
            }
        }

        override fun addCompletionVariants(
            text: String,
            offset: Int,
            prefix: String,
            result: CompletionResultSet
        ) {
            result.addAllElements(completions.map { LookupElementBuilder.create(it) })
        }
    }

    private val validator = ViewNameValidator.INSTANCE
    private val completionProvider =
        NewViewNameCompletionProvider()
    /**
     * Null until the first automatic fill; afterwards it holds the text changeField last wrote.
     */
    private var lastValue: String? = null
    /**
     * Read once at construction. It serves as the initial text and as the prefix of every derived
     * name.
     */
    private val defaultValue = option.getCurrentValue(settings)
    /**
     * Lazy, so the editor component is created only when something first uses the field.
     */
    private val field: TextFieldWithCompletion by lazy {
        TextFieldWithCompletion(
            settings.project,
            completionProvider,
            defaultValue,
            true,
            true,
            false
        )
    }

    override fun createComponent(nameField: NameField): JComponent {
        nameField.addTextChangeListener { changeField(it) }

        return field
    }

    override fun moduleChanged(moduleName: String) {
        val directoryPath =
            settings.moduleSystem.getViewsDirectoryProvider(moduleName).directory ?: return
        completionProvider.changeTargetDirectory(directoryPath)
    }

    private fun changeField(text: String) {
        synchronized(this) {
            // Writes only on the first call, or while the field still shows the last automatic
            // value. A manual edit makes the texts differ, and from then on class-name changes no
            // longer overwrite the field.
            if (lastValue == null || field.text == lastValue) {
                var value = text

                for (suffix in suffixesToRemove) {
                    // Suffixes are removed in list order, each at most once; for example, with
                    // ["Controller"], "UserController" becomes "User" before conversion.
                    value = value.removeSuffix(suffix)
                }

                field.text = defaultValue + getViewNameFromClassName(value)
                lastValue = field.text
            }
        }
    }

    override fun getStringValue(): String = field.text

    /**
     * A null message from the validator means valid; any message becomes a ValidationInfo on the
     * field.
     */
    override fun validate() = validator.validate(field.text)?.let { ValidationInfo(it, field) }
}
