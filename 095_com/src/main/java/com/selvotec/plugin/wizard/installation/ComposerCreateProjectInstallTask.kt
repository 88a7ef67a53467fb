/*
 * Runs CreateProjectRunner for the core package under a modal progress dialog and passes the
 * outcome back through the Ref shared with ComposerCreateProject, which reads it once
 * ProgressManager returns. The project is created in tempFile, with the base directory passed
 * alongside, and the indicator lets the runner report progress and notice cancellation.
 */
package com.selvotec.plugin.wizard.installation

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.jetbrains.php.composer.addDependency.ComposerPackage
import com.jetbrains.php.composer.execution.ComposerExecution
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.runners.CreateProjectRunner
import java.io.File

internal class ComposerCreateProjectInstallTask(
    project: Project,
    title: String,
    cancellable: Boolean,
    private val context: InstallationContext,
    private val composerExecution: ComposerExecution,
    private val log: InstallationLog,
    private val installationStepResult: Ref<InstallationStepResult>,
    private val settings: LaravelProjectGeneratorSettings,
    private val tempFile: File,
) : Task.Modal(project, title, cancellable) {
    override fun run(indicator: ProgressIndicator) {
        indicator.text = LaravelBundle.get("job.installingLaravel.core")
        indicator.isIndeterminate = true
        installationStepResult.set(
            CreateProjectRunner(context.project, composerExecution, log).install(
                ComposerPackage(settings.corePackageName),
                null,
                settings.corePackageArguments,
                context.baseDir,
                tempFile,
                indicator
            )
        )
        // Cancellation replaces whatever the runner returned, even a success, so a cancelled
        // install is always reported as a failure.
        if (indicator.isCanceled) {
            installationStepResult.set(
                InstallationStepResult.fail(LaravelBundle.get("job.installingLaravel.cancelledByUser"))
            )
        }
    }
}
