/*
 * Registers the "createModel" generation entry, whose base class is the Eloquent model class, with
 * an empty template file name and an empty class postfix. Both entry points show
 * NewModelGenerationDialog, one seeded with an optional file and the other with a directory. A
 * dismissed dialog yields no DTO and stops. Otherwise the DTO goes to NewModelCodeGenerator
 * together with a DefaultGenerationSettingsWrapper around these settings.
 */
package com.selvotec.plugin.generation.newModel

import com.intellij.openapi.vfs.VirtualFile
import com.selvotec.plugin.eloquent.EloquentSpecificClasses
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.fileTemplate.DefaultGenerationSettingsWrapper
import com.selvotec.plugin.generation.codeGenerators.FileTemplateCodeGenerator
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.settings.classGeneration.ClassCodeGenerationSettings
import com.selvotec.plugin.generation.newModel.models.NewModelDto
import com.selvotec.plugin.generation.newModel.ui.NewModelGenerationDialog

class ModelGenerationSettings() : ClassCodeGenerationSettings(
    id = "createModel",
    name = "Create Model",
    templateFileName = "",
    baseClassName = EloquentSpecificClasses.eloquentModelClass,
    classPostfix = "",
    groupDisplayName = "Laravel Ideal Generated Code",
    enableHtmlSupport = true,
) {
    /**
     * Produces a plain FileTemplateCodeGenerator bound to this settings object.
     */
    override fun getCodeGenerator(
        generationClassName: GenerationClassName,
        settings: LaravelIdeaSettings
    ): FileTemplateCodeGenerator {
        return FileTemplateCodeGenerator(generationClassName, this, settings)
    }

    override fun run(settings: LaravelIdeaSettings, file: VirtualFile?) {
        // A null result ends the run without generating anything.
        val dto: NewModelDto = NewModelGenerationDialog(settings, this, file).result ?: return
        NewModelCodeGenerator(settings, dto, DefaultGenerationSettingsWrapper(this, settings)).run(project = settings.project, settings = this)
    }

    override fun runWithDirectory(settings: LaravelIdeaSettings, directory: VirtualFile) {
        // The directory is passed by name, so the dialog receives it as a directory rather than as
        // the file argument used by run.
        val dto: NewModelDto = NewModelGenerationDialog(settings, this, directory = directory).result ?: return
        NewModelCodeGenerator(settings, dto, DefaultGenerationSettingsWrapper(this, settings)).run(project = settings.project, settings = this)
    }
}
