/*
 * Removes PHPDoc from the project's Eloquent models, either only the generated region or the whole
 * doc comment, as chosen in a dialog. Only models outside vendor that are real and not stubs are
 * gathered, and then all of them are changed inside one write command.
 */
package com.selvotec.plugin.helperCodeGeneration.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.selvotec.plugin.common.helpers.getAllEloquentModels
import com.selvotec.plugin.common.helpers.isNotInVendor
import com.selvotec.plugin.common.helpers.isRealAndNotStub
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runWriteCommand
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.helperCodeGeneration.eloquent.removeGeneratedRegion
import com.selvotec.plugin.helperCodeGeneration.ui.RemoveModelPhpDocsDialog

class RemoveModelPhpDocsAction : BaseHelperCodeAction() {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        // A null answer means the dialog was dismissed, so the action stops without making any
        // change.
        val onlyRemoveGenerated = RemoveModelPhpDocsDialog(project).askIfOnlyRemoveGenerated() ?: return

        val settings = LaravelIdeaSettings.getInstance(project)
        val projectModels = settings.phpIndex.getAllEloquentModels().filter { it.isNotInVendor(settings) && it.isRealAndNotStub() }
        runWriteCommand(project, LaravelBundle["job.removeModelPhpDocs"]) {
            projectModels.forEach model@{ model ->
                if (!model.isValid) return@model
                if (onlyRemoveGenerated) {
                    model.removeGeneratedRegion()
                } else {
                    model.docComment?.delete()
                }
            }
        }
    }
}
