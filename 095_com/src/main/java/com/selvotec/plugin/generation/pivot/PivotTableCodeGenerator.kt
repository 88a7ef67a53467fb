/*
 * Generates a pivot table between two Eloquent models: it reads the two column names from the
 * generation options, optionally adds belongsToMany methods to the models, then hands migration
 * creation to DatabaseMigrationCodeGenerator. That generator gets an anonymous fields provider
 * that emits one relation column per model. Each relation method is built as PHP text, inserted
 * into the model's PSI class and reformatted, and the model file is then opened with the caret on
 * it. After the write action, helper code is regenerated when both relevant options allow it.
 */
package com.selvotec.plugin.generation.pivot

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.jetbrains.php.lang.psi.PhpCodeEditUtil
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.eloquent.EloquentInfo
import com.selvotec.plugin.eloquent.EloquentSpecificClasses
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.generation.codeGenerators.CodeGenerator
import com.selvotec.plugin.generation.codeGenerators.migration.DatabaseMigrationCodeGenerator
import com.selvotec.plugin.generation.codeGenerators.migration.MigrationFieldsCodeProvider
import com.selvotec.plugin.generation.helpers.ClassUsagesSet
import com.selvotec.plugin.generation.helpers.commitAndReformat
import com.selvotec.plugin.generation.helpers.UseClassInserter
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.selvotec.plugin.generation.newModel.models.parts.NewModelPart
import com.selvotec.plugin.generation.newModel.settings.NewRelationMigrationCode
import com.selvotec.plugin.helperCodeGeneration.HelperCodeGeneration
import com.lorlalin.plugin_pack.strings.decapitalize
import com.lorlalin.plugin_pack.strings.pluralize

class PivotTableCodeGenerator(
    private val settings: LaravelIdeaSettings,
    private val generationSettings: CodeGenerationSettings,
    private val generationClassName: GenerationClassName,
    private val firstModel: EloquentInfo,
    private val secondModel: EloquentInfo
) : CodeGenerator {
    override fun generateCode() {
        // Generation fails up front if there are no settings for "createDatabaseMigration", before
        // any model is changed.
        val codeGenerationSettings = settings.getCodeGenerationSettings("createDatabaseMigration")
            ?: throw CodeGenerationFailed(LaravelBundle["error.pivotTable.createMigrationFailed"])

        val migrationSettings = codeGenerationSettings

        val firstField = generationClassName.options["createPivotTable.firstField"] as String?
            ?: throw CodeGenerationFailed(LaravelBundle["error.pivotTable.noFieldName"])
        // This is a var so that it can be renamed below; for example, if both options are
        // "user_id", the second becomes "another_user_id".
        var secondField = generationClassName.options["createPivotTable.secondField"] as String?
            ?: throw CodeGenerationFailed(LaravelBundle["error.pivotTable.noFieldName"])
        // Both columns of the pivot table must have distinct names
        if (secondField == firstField) secondField = "another_" + secondField


        // The option defaults to true when it is absent, so relation methods are added unless they
        // are explicitly disabled.
        if (generationClassName.getOptionValue("createPivotTable.addRelationMethods", true)) {
            // The first model's method passes firstField as the foreign pivot key and secondField
            // as the related pivot key; the second model's call swaps them.
            addRelationMethod(
                firstModel,
                secondModel.modelClass,
                generationClassName.className,
                firstField,
                secondField
            )
            // For a self-referencing pivot both calls would target the same class, so only one
            // method is added.
            if (firstModel.modelClass != secondModel.modelClass) {
                addRelationMethod(
                    secondModel,
                    firstModel.modelClass,
                    generationClassName.className,
                    secondField,
                    firstField
                )
            }
        }

        // For a pivot named "post_tag", the migration is named "create_post_tag" and creates the
        // table "post_tag".
        val migrationClassName = "create_" + generationClassName.className
        val moduleName = generationClassName.moduleName

        // The option map marks the migration as a table creation, names the table after the pivot
        // class, and passes on the omitDown choice from the settings.
        DatabaseMigrationCodeGenerator(
            GenerationClassName(
                migrationClassName,
                moduleName,
                mapOf(
                    "createDatabaseMigration.create" to "1",
                    "createDatabaseMigration.table" to generationClassName.className,
                    generationSettings.getBooleanOptionPair("createDatabaseMigration.omitDown", settings)
                )
            ),
            migrationSettings,
            settings,
            object : MigrationFieldsCodeProvider {
                // Both column snippets share the same usages set, so their imports are collected
                // together, and they keep firstField before secondField.
                override fun getFieldsCode(usages: ClassUsagesSet): String {
                    return NewModelPart.makeMigrationCode(
                        NewRelationMigrationCode(settings, firstField, firstModel.fqn, firstModel, false).getMigrationCode(
                            usages
                        )
                                + NewRelationMigrationCode(
                            settings,
                            secondField,
                            secondModel.fqn,
                            secondModel,
                            false
                        ).getMigrationCode(usages)
                    )
                }
            }
        ).generateCode()
    }

    /**
     * Helper code is only refreshed when relation methods were added; both options default to
     * true.
     */
    override fun afterWriteAction() {
        if (generationClassName.getOptionValue("createPivotTable.addRelationMethods", true)
            && generationClassName.getOptionValue("createPivotTable.generateHelperCode", true)
        ) {
            HelperCodeGeneration().runSilentlyIfPossible(settings)
        }
    }

    private fun addRelationMethod(
        info: EloquentInfo,
        relatedModelClass: Fqn,
        tableName: String,
        ourField: String,
        otherField: String
    ) {
        // If the model's PHP class cannot be resolved, generation fails and the error names the
        // model class.
        val phpClass: PhpClass = info.realModelClass
            ?: throw CodeGenerationFailed(LaravelBundle["error.classNotFound", info.modelClass])

        val useClassInserter = UseClassInserter(phpClass)
        useClassInserter.insertFqn(relatedModelClass)
        // The callback adds a use import for the BelongsToMany relation class that the return type
        // refers to.
        val returnString = settings.codeGeneration.getReturnString {
            useClassInserter.insertFqn(
                EloquentSpecificClasses.belongsToManyRelationFqn
            )
        }

        // For the related class Tag on table post_tag with fields post_id and tag_id, this yields
        // roughly "public function tags() { return $this->belongsToMany(Tag::class, 'post_tag',
        // 'post_id', 'tag_id'); }", with quoting taken from the settings.
        val method = PhpPsiElementFactory.createMethod(
            settings.project,
            "public function " + getMethodName(phpClass, relatedModelClass) + "()" + returnString + " {\n" +
                    "        return $" + "this->belongsToMany(" + relatedModelClass.className + "::class, " + quote(
                tableName
            ) + ", " + quote(
                ourField
            ) + ", " + quote(otherField) + ");\n    }"
        )

        val newMethod = PhpCodeEditUtil.insertClassMember(phpClass, method)

        // Without a containing file, the method stays inserted but is neither reformatted nor
        // shown.
        val phpFile = phpClass.containingFile ?: return

        commitAndReformat(settings.project, phpFile, newMethod)

        val fileEditorManager = FileEditorManager.getInstance(settings.project)
        // The file is opened at offset 0, and the caret is then moved to the new method; nothing
        // opens if the file has no virtual file.
        val editor = fileEditorManager.openTextEditor(
            OpenFileDescriptor(
                settings.project,
                phpFile.virtualFile ?: return,
                0
            ), true
        )
        editor?.caretModel?.moveToOffset(newMethod.textOffset)
    }

    /**
     * Tag gives "tags"; if the class already declares tags, then tags2, tags3 and so on are tried
     * until a free name is found.
     */
    private fun getMethodName(phpClass: PhpClass, relatedModelClass: Fqn): String {
        var baseName = relatedModelClass.className.decapitalize().pluralize()
        if (phpClass.findOwnMethodByName(baseName) == null) return baseName

        // Append a numeric suffix until the name is free
        var i = 2
        while (phpClass.findOwnMethodByName(baseName + i) != null) i++
        return baseName + i
    }

    /**
     * Applies the quoting style configured in the code generation settings.
     */
    private fun quote(name: String): String {
        return settings.codeGeneration.quote(name)
    }
}
