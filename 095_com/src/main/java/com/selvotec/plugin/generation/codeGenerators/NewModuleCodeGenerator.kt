/*
 * Creates a directory named after the requested class name, placed under the configured module
 * root, then shows an info notification naming the new module. Each failure throws
 * CodeGenerationFailed with a localized message: a missing root, an existing child with that name,
 * or an IOException while creating. The steps run in a fixed order (resolve the root, reject
 * duplicates, create, notify), so the notification appears only after the directory exists.
 */
package com.selvotec.plugin.generation.codeGenerators

import com.intellij.openapi.vfs.VirtualFile
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.showNotificationInfo
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.generation.models.GenerationClassName
import java.io.IOException

class NewModuleCodeGenerator(
    private val generationClassName: GenerationClassName,
    private val settings: LaravelIdeaSettings,
) : CodeGenerator {

    override fun generateCode() {
        val root: VirtualFile = settings.getProjectFile(settings.state.directoryModuleSystemRoot)
            ?: throw CodeGenerationFailed(
                LaravelBundle.get("error.module.rootDirectoryNotFound", settings.state.directoryModuleSystemRoot)
            )

        // findChild matches any child, so an existing file with the same name also blocks
        // creation.
        if (root.findChild(generationClassName.className) != null) {
            throw CodeGenerationFailed(
                LaravelBundle.get("error.module.alreadyExists", generationClassName.className)
            )
        }

        try {
            root.createChildDirectory(this, generationClassName.className)
        } catch (e: IOException) {
            // When the IOException has no message, the localized empty-message text fills the
            // placeholder.
            throw CodeGenerationFailed(
                LaravelBundle.get("error.internalErrorWithMessage", e.message ?: LaravelBundle.get("error.emptyMessage"))
            )
        }

        settings.project.showNotificationInfo(
            LaravelBundle["notification.newModule.title"],
            LaravelBundle["notification.newModule.content", generationClassName.className],
        )
    }
}
