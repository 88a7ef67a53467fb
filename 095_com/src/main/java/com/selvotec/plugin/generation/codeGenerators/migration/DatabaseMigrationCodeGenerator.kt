/*
 * Generates a database migration file and opens it in the editor. A named migration is refused
 * when a class with the parsed name already exists under the configured root, while an anonymous
 * one skips that check. The file name is a timestamp in the app's configured time zone followed by
 * the parsed name part. The FIELDS and DOWN_FIELDS template parameters come from the given
 * field-code providers or from defaults. canGenerate applies the same existence rule, so callers
 * can ask before calling generateCode.
 */
package com.selvotec.plugin.generation.codeGenerators.migration

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.ClassFileTemplate
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.generation.classFactories.FileNameGenerator
import com.selvotec.plugin.generation.codeGenerators.CodeGenerator
import com.selvotec.plugin.generation.helpers.DatabaseMigrationClassNameParser
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DatabaseMigrationCodeGenerator(
    private val generationClassName: GenerationClassName,
    private val generationSettings: CodeGenerationSettings,
    private val settings: LaravelIdeaSettings,
    private val upFieldsCodeProvider: MigrationFieldsCodeProvider? = null,
    private val downFieldsCodeProvider: MigrationFieldsCodeProvider? = null
) : CodeGenerator {
    /**
     * Parsed once from the raw name; the existence check and the template's class name both use
     * it.
     */
    private val className = DatabaseMigrationClassNameParser(generationClassName.className).className

    override fun generateCode() {
        val isAnonymous = isAnonymous()
        // Only named migrations are checked for a clash, so an anonymous migration is generated
        // even when a class of that name exists.
        if (!isAnonymous && migrationClassExists()) {
            throw CodeGenerationFailed(
                LaravelBundle.get(
                    "error.migration.classNameAlreadyExists",
                    className
                )
            )
        }
        val fileTemplate = ClassFileTemplate(
            generationClassName.cloneWithNewClassName(className), generationSettings, settings,
            object : FileNameGenerator {
                override fun getFileName(className: String): String {
                    // Falls back to "UTC" when app.timezone is not configured, so the timestamp
                    // prefix is always in some definite zone.
                    val configuredTimeZone = settings.config.getConfigValue("app.timezone")?.value ?: "UTC"
                    val dateFormat = SimpleDateFormat("yyyy_MM_dd_HHmmss_")
                    dateFormat.timeZone = TimeZone.getTimeZone(configuredTimeZone)
                    // The result has the form year_month_day_hourminutesecond_ followed by the
                    // parser's file name part and ".php".
                    return dateFormat.format(Date()) + DatabaseMigrationClassNameParser(className).fileNamePart + ".php"
                }
            }
        )

        // Defaults to true, so without the option the default field code is generated.
        val isCreate = generationClassName.getOptionValue("createDatabaseMigration.create", true)
        val templateParameters = mutableMapOf<String, String>()
        // An explicitly passed up provider always wins; otherwise the create option picks default
        // field code or none.
        val fieldsCodeProvider = upFieldsCodeProvider ?: if (isCreate) {
            DefaultMigrationFieldsCodeProvider(settings)
        } else {
            EmptyMigrationFieldsCodeProvider()
        }
        templateParameters["FIELDS"] = fieldsCodeProvider.getFieldsCode(fileTemplate.usages)
        // Without a down provider, DOWN_FIELDS is filled with the empty provider's code.
        val downFieldsCodeProvider = downFieldsCodeProvider ?: EmptyMigrationFieldsCodeProvider()
        templateParameters["DOWN_FIELDS"] = downFieldsCodeProvider.getFieldsCode(fileTemplate.usages)
        fileTemplate.templateParameters = templateParameters
        // Removes any CLASS_NAMESPACE entry from the map before it is rendered.
        templateParameters.remove("CLASS_NAMESPACE")
        // ANONYMOUS is present as "1" only for anonymous migrations and removed otherwise, so the
        // template can branch on whether the key exists.
        if (isAnonymous) {
            templateParameters["ANONYMOUS"] = "1"
        } else {
            templateParameters.remove("ANONYMOUS")
        }
        fileTemplate.createFileAndOpenInEditor(fileTemplate.getTemplateCode(templateParameters))
    }

    /**
     * Returns true exactly when generateCode would not throw the already-exists error.
     */
    fun canGenerate(): Boolean {
        return isAnonymous() || !migrationClassExists()
    }

    private fun isAnonymous(): Boolean {
        // The per-class option overrides the settings default, which is false when the option is
        // missing; the framework version must also support anonymous migrations.
        val anonymousDefaultValue = generationSettings.getOptionById("createDatabaseMigration.anonymous")?.getCurrentBooleanValue(settings) ?: false
        return generationClassName.getOptionValue("createDatabaseMigration.anonymous", anonymousDefaultValue) &&
                settings.frameworkVersion().supportsAnonymousMigrations()
    }

    private fun migrationClassExists(): Boolean {
        // A class counts only if some indexed class with this FQN lives in a file whose path
        // contains the root directory string, compared case-sensitively; classes with no
        // containing file or virtual file never match.
        return settings.phpIndex.getClassesByFQN(className).any {
            it.containingFile?.virtualFile?.path?.contains(
                generationSettings.rootPath.getDirectoryOrNamespace(settings),
                false
            ) == true
        }
    }
}
