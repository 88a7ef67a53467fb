/*
 * Runs one `composer require` for a list of packages in a project directory and turns the outcome
 * into an InstallationStepResult. It builds the argument list, writes a start message to the
 * installation log and hands the command to ComposerCommandRunner, using the base directory as the
 * working directory. A failed run becomes a fail result that carries the exit code and exception.
 */
package com.selvotec.plugin.wizard.runners

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.php.composer.actions.ComposerCommandRunner
import com.jetbrains.php.composer.execution.ComposerExecution
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.wizard.installation.InstallationLog
import com.selvotec.plugin.wizard.installation.InstallationStepResult

class ComposerPackageRequireRunner(
    private val project: Project,
    private val composerExecution: ComposerExecution,
    private val log: InstallationLog,
) {
    fun install(
        composerPackages: List<String>,
        dev: Boolean,
        baseDir: VirtualFile,
        indicator: ProgressIndicator,
    ): InstallationStepResult {
        // Arguments go in a fixed order: "require", then "--dev" if requested, then the package
        // names, then the fixed flags; for example, dev=true with ["a/b"] gives require --dev a/b
        // --ignore-platform-reqs --with-all-dependencies --no-progress --no-interaction.
        val command = (if (dev) listOf("require") + "--dev" else listOf("require"))
            .plus(composerPackages)
            .plus(
                listOf(
                    "--ignore-platform-reqs",
                    "--with-all-dependencies",
                    "--no-progress",
                    "--no-interaction"
                )
            )

        log.log(if (dev) "Installing composer dev packages..." else "Installing composer packages...")

        val executionResult = ComposerCommandRunner(
            composerExecution,
            project,
            baseDir.path,
            indicator
        ).runCommand(command, processListener(indicator, log))

        if (!executionResult.isSuccess()) {
            // The failure message gets the whole package list, so it does not say which package
            // failed.
            return InstallationStepResult.fail(
                LaravelBundle.get("job.installingLaravel.composerPackagesFailed", composerPackages),
                executionResult.exitCode,
                executionResult.myException,
            )
        }

        return InstallationStepResult.success(LaravelBundle.get("job.installingLaravel.composerPackagesInstalled"))
    }
}
