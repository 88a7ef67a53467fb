/*
 * Creates a new project from a composer package with `create-project`, writing it into a target
 * directory under the base directory and appending the caller's extra options. ComposerUtils
 * builds the create-project arguments, and ComposerCommandRunner runs them with baseDir as the
 * working directory. For that reason the target path is passed relative to baseDir. The run's
 * outcome is turned into a success or fail InstallationStepResult.
 */
package com.selvotec.plugin.wizard.runners

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.php.composer.ComposerUtils
import com.jetbrains.php.composer.actions.ComposerCommandRunner
import com.jetbrains.php.composer.addDependency.ComposerPackage
import com.jetbrains.php.composer.execution.ComposerExecution
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.wizard.installation.InstallationLog
import com.selvotec.plugin.wizard.installation.InstallationStepResult
import java.io.File

class CreateProjectRunner(
    private val project: Project,
    private val composerExecution: ComposerExecution,
    private val log: InstallationLog,
) {
    fun install(
        composerPackage: ComposerPackage,
        version: String?,
        installOptions: String,
        baseDir: VirtualFile,
        tempFile: File,
        indicator: ProgressIndicator
    ): InstallationStepResult {
        // ParametersListUtil.parse splits the single options string into separate arguments and
        // honours quotes, so "--prefer-dist --no-dev" becomes two arguments appended after the
        // create-project arguments.
        val command = ComposerUtils.getCreateProjectCommand(
            composerPackage,
            version,
            // target directory relative to the base directory
            FileUtil.getRelativePath(File(baseDir.path), tempFile)
        ) + ParametersListUtil.parse(installOptions)

        // text2 is the indicator's secondary line, so the main progress text set by the caller
        // stays in place.
        indicator.text2 = "Installing..."

        val executionResult = ComposerCommandRunner(
            composerExecution,
            project,
            baseDir.path,
            indicator
        ).runCommand(command, processListener(indicator, log))

        if (!executionResult.isSuccess()) {
            // On failure the exit code and exception are passed on, so the caller can report why
            // composer stopped.
            return InstallationStepResult.fail(
                LaravelBundle.get("job.installingLaravel.coreFailed"),
                executionResult.exitCode,
                executionResult.myException,
            )
        }

        return InstallationStepResult.success(LaravelBundle.get("job.installingLaravel.coreInstalled"))
    }
}
