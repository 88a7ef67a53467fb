/*
 * Supplies a text field with completion for entering a PHP class name, checked as a fully
 * qualified name. The two factory functions differ only in the completion source: subclasses of a
 * given base class, or Eloquent model classes. Both sources read the project's PhpIndex the first
 * time completion is requested. The private constructor takes the chosen completion provider,
 * builds the field, and picks a strict or optional validator. Callers then read the text through
 * getStringValue and check it through validate.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.util.TextFieldCompletionProvider
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.jetbrains.php.PhpIndex
import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.helpers.getAllEloquentModelFqn
import com.selvotec.plugin.common.helpers.getAllSubPhpClasses
import com.selvotec.plugin.extension.ui.FqnValidator
import com.selvotec.plugin.extension.ui.OptionalFqnValidator
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import com.lorlalin.plugin_pack.ui.TextValidator
import com.lorlalin.plugin_pack.ui.onTextChange

class SubclassesClassNameFieldProvider private constructor(
    option: CodeGenerationOption,
    project: Project,
    completionProvider: TextFieldCompletionProvider,
    defaultValue: String?,
    optional: Boolean = false
) : FieldProvider {

    /**
     * Offers the presentable FQN of each subclass of baseClassFqn found in the PHP index.
     */
    private class BaseClassCompletionProvider(project: Project, baseClassFqn: String) :
        TextFieldCompletionProvider() {
        /**
         * Computed once, on the first completion request, so building the field never queries the
         * index. Because the result is cached, classes added to the project later are not seen by
         * this instance.
         */
        private val classNames: List<String> by lazy {
            val phpIndex = PhpIndex.getInstance(project)
            getAllSubPhpClasses(phpIndex, baseClassFqn)
                .map { it.presentableFQN }
        }

        override fun addCompletionVariants(
            text: String,
            offset: Int,
            prefix: String,
            result: CompletionResultSet
        ) {
            // The typed text, offset and prefix are not used here; every cached name is added on
            // each request.
            result.addAllElements(classNames.map { LookupElementBuilder.create(it) })
        }
    }

    private class EloquentModelCompletionProvider(project: Project) :
        TextFieldCompletionProvider() {
        /**
         * Cached lazily like BaseClassCompletionProvider, but holds Fqn objects that are mapped to
         * presentable strings on every request.
         */
        private val classNames: Set<Fqn> by lazy {
            val phpIndex = PhpIndex.getInstance(project)
            getAllEloquentModelFqn(phpIndex)
        }

        override fun addCompletionVariants(
            text: String,
            offset: Int,
            prefix: String,
            result: CompletionResultSet
        ) {
            result.addAllElements(classNames.map { LookupElementBuilder.create(it.presentableFqn) })
        }
    }

    /**
     * Decided once at construction. Optional defaults to false, so the strict FqnValidator applies
     * unless a factory caller asks otherwise.
     */
    private val validator: TextValidator = if (optional) {
        OptionalFqnValidator()
    } else {
        FqnValidator()
    }
    /**
     * An explicit defaultValue takes precedence over the option's own default value.
     */
    private val field: TextFieldWithCompletion = TextFieldWithCompletion(
        project, completionProvider, defaultValue ?: option.defaultValue, true, true, false
    )

    companion object {
        fun create(
            option: CodeGenerationOption,
            project: Project,
            baseClassFqn: String,
            defaultValue: String?,
            optional: Boolean = false
        ) = SubclassesClassNameFieldProvider(
            option,
            project,
            BaseClassCompletionProvider(project, baseClassFqn),
            defaultValue,
            optional
        )

        fun createForEloquentModel(
            option: CodeGenerationOption,
            project: Project,
            defaultValue: String?,
            optional: Boolean = false
        ) = SubclassesClassNameFieldProvider(
            option,
            project,
            EloquentModelCompletionProvider(project),
            defaultValue,
            optional
        )
    }

    /**
     * Returns the same field instance on every call; nameField is ignored.
     */
    override fun createComponent(nameField: NameField) = field

    override fun getStringValue(): String = field.text

    override fun addChangeListener(listener: () -> Unit) {
        field.onTextChange(listener)
    }

    /**
     * A null result means the text passed the validator; otherwise the error is attached to the
     * field.
     */
    override fun validate(): ValidationInfo? = if (validator.checkString(field.text)) null else ValidationInfo(
        "Invalid class name",
        field
    )
}
