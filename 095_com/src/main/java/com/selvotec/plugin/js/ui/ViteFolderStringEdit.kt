/*
 * Edits one entry of the Vite directory list in a dialog holding a single project-directory editor
 * that starts from the current value. It returns the chosen path on confirm, or null when there is
 * no project, no editor, or the dialog is cancelled.
 */
package com.selvotec.plugin.js.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.ContainerUtils
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.ContainerizedDialog
import com.lorlalin.plugin_pack.container.editors.multipleStrings.MultipleStringContainerEditor
import com.lorlalin.plugin_pack.ui.TextValidator

internal class ViteFolderStringEdit : MultipleStringContainerEditor.StringEdit {
    override fun edit(
        s: String,
        project: Project?,
        validator: TextValidator,
        title: String,
    ): String? {
        if (project == null) return null
        val container = createFormContainer()
        val settings = LaravelIdeaSettings.getInstance(project)

        // This local copy is captured by the editor's getter and setter, so the dialog starts at s
        // and its edits land here.
        var directoryPath = s
        // If no directory editor can be created, null is returned and no dialog is shown.
        ContainerUtils.createProjectDirectoryEditor(
            settings = settings,
            getterBlock = { directoryPath },
            setterBlock = { directoryPath = it },
        )?.let {
            container.add(it)
        } ?: return null

        val dialog = ContainerizedDialog(
            project = project,
            title = LaravelBundle["dialog.viteFolder.title"],
            containerType = "vite_folder",
            containerFactory = { container },
        )
        // Only a confirmed dialog returns the edited path; dismissing it gives null.
        return if (dialog.showAndGet()) {
            directoryPath
        } else {
            null
        }
    }
}
