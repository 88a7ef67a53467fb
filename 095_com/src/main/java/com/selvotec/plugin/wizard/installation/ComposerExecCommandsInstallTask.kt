/*
 * Body of the modal task started by ComposerExecCommandsInstall: it runs the commands with the
 * base directory path and stores the result in the Ref, replacing the placeholder.
 */
package com.selvotec.plugin.wizard.installation

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.jetbrains.php.composer.execution.ComposerExecution
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.runners.WizardComposerExecCommandRunner

internal class ComposerExecCommandsInstallTask(
    project: Project,
    title: String,
    cancellable: Boolean,
    private val context: InstallationContext,
    private val composerExecution: ComposerExecution,
    private val installationStepResult: Ref<InstallationStepResult>,
    private val settings: LaravelProjectGeneratorSettings,
    private val log: InstallationLog
) : Task.Modal(project, title, cancellable) {
    override fun run(indicator: ProgressIndicator) {
        // The command list is read from settings again here, so it must not change between the
        // emptiness check in ComposerExecCommandsInstall and this call.
        installationStepResult.set(
            WizardComposerExecCommandRunner(
                context.project,
                composerExecution,
                context.baseDir.path
            ).runCommands(settings.listComposerExecCommands(), indicator, log)
        )
    }
}
