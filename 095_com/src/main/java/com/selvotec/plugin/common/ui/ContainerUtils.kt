/*
 * Builds a text editor, with a file chooser and a validator, for a directory setting kept relative
 * to the project path. The widget shows the project path joined with the stored value, and edits
 * are stripped back to the relative form before storage.
 */
package com.selvotec.plugin.common.ui

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.container.editors.valueEdit.FileChooserField
import com.lorlalin.plugin_pack.container.editors.valueEdit.ValueEditBuilder
import com.lorlalin.plugin_pack.container.editors.valueEdit.ValueEditContainerEditor
import com.lorlalin.plugin_pack.container.editors.valueEdit.ValueEditValidator
import com.lorlalin.plugin_pack.strings.addSuffix

object ContainerUtils {
    /**
     * Yields null when settings have no project path or addSuffix returns null. On save,
     * backslashes become slashes first, so backslash-separated paths can match the project prefix
     * that is removed.
     */
    fun createProjectDirectoryEditor(settings: LaravelIdeaSettings, getValue: () -> String, setValue: (String) -> Unit, labelTitle: String = LaravelBundle["common.directory"]): ValueEditContainerEditor<String>? =
        settings.projectPath?.run { addSuffix('/')?.let { projectPath -> ValueEditBuilder.createText(
            labelTitle = labelTitle,
                // A value of "/" stands for the project root itself
                getWidgetValue = { projectPath + getValue().let { if (it == "/") "" else it } },
                setValue = { setValue(it.replace("\\", "/").removePrefix(projectPath).addSuffix('/')) },
            ).withField(FileChooserField()).withValidator(createProjectDirectoryValidator(settings)).build() } }

    private fun createProjectDirectoryValidator(settings: LaravelIdeaSettings): ValueEditValidator<String> =
        ProjectDirectoryValidator(settings)
}
