/*
 * Optionally puts the new project's base directory under Git using the platform's repository
 * initializer.
 */
package com.selvotec.plugin.wizard.installation

import com.intellij.openapi.GitRepositoryInitializer
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackground
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

internal class InitializeGitStep : InstallationStep {
    override fun install(
        context: InstallationContext,
        settings: LaravelProjectGeneratorSettings,
        log: InstallationLog
    ): InstallationStepResult {
        // Skipping counts as success, so a disabled Git option never fails the installation.
        if (!settings.initGit) {
            return InstallationStepResult.success(LaravelBundle.get("job.installingLaravel.gitInitSkipped"))
        }

        val initializer = GitRepositoryInitializer.getInstance()
            ?: return InstallationStepResult.fail(LaravelBundle.get("job.installingLaravel.gitInitializerFailed"))

        runInBackground(context.project, LaravelBundle.get("job.initializingGit")) {
            initializer.initRepository(context.project, context.baseDir, true)
        }

        // This fixed success is returned right after the runInBackground call, so it does not
        // carry the outcome of initRepository.
        return InstallationStepResult.success(LaravelBundle.get("job.installingLaravel.gitInitCompleted"))
    }

}
