/*
 * Runs the composer exec commands listed in the settings as one modal task and returns that task's
 * result through a shared Ref.
 */
package com.selvotec.plugin.wizard.installation

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.util.Ref
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

internal class ComposerExecCommandsInstall : InstallationStep {

    override fun install(
        context: InstallationContext,
        settings: LaravelProjectGeneratorSettings,
        log: InstallationLog
    ): InstallationStepResult {
        // An empty list returns success before the composer execution is checked, so a missing
        // composer setup does not fail a step with nothing to run.
        if (settings.listComposerExecCommands().isEmpty()) {
            return InstallationStepResult.success(LaravelBundle.get("job.installingLaravel.noArtisanCommandsToRun"))
        }

        val composerExecution = settings.composerExecution
            ?: return InstallationStepResult.fail(LaravelBundle.get("job.installingLaravel.composerExecutionNotConfigured"))

        // This placeholder success stands if the task never sets the Ref; the modal run blocks
        // until the task ends, so the value returned below is final.
        val installationStepResult = Ref<InstallationStepResult>(
            InstallationStepResult.success(LaravelBundle.get("job.installingLaravel.noArtisanCommandsWereRun"))
        )

        ProgressManager.getInstance().run(
            ComposerExecCommandsInstallTask(
                context.project,
                LaravelBundle.get("job.runningArtisanCommands"),
                true,
                context,
                composerExecution,
                installationStepResult,
                settings,
                log,
            )
        )

        return installationStepResult.get()
    }
}
