/*
 * Runs a list of command strings one at a time through `composer exec --` in a fixed working
 * directory. Before each command it updates a determinate progress fraction and writes a log line.
 * The loop stops at the first failure or when the user cancels. The method returns the result of
 * the last step reached, so the caller sees either a cancellation, the first failed command, or
 * the success of the final command.
 */
package com.selvotec.plugin.wizard.runners

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.php.composer.actions.ComposerCommandRunner
import com.jetbrains.php.composer.execution.ComposerExecution
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.wizard.installation.InstallationLog
import com.selvotec.plugin.wizard.installation.InstallationStepResult

class WizardComposerExecCommandRunner(
    private val project: Project,
    private val composerExecution: ComposerExecution,
    private val workingDir: String,
) {
    fun runCommands(
        commands: List<String>,
        indicator: ProgressIndicator,
        log: InstallationLog
    ): InstallationStepResult {
        // An empty list returns here before the indicator is touched; this also keeps the division
        // at 148 from dividing by zero.
        if (commands.isEmpty()) {
            return InstallationStepResult.success(LaravelBundle.get("job.installingLaravel.noArtisanCommandsToRun"))
        }

        indicator.isIndeterminate = false
        indicator.fraction = 0.0

        val composerCommandRunner = ComposerCommandRunner(
            composerExecution,
            project,
            workingDir,
            indicator,
        )

        // Each command takes an equal share of the bar; with 4 commands the increment is 0.25.
        val artisanStepIncrement = 1.0 / commands.size;
        var lastExecutionResult: InstallationStepResult = InstallationStepResult.success(
            LaravelBundle.get("job.installingLaravel.noArtisanCommandsWereRun")
        )

        // The labelled run block lets return@breaking leave forEachIndexed completely; a plain
        // return@forEachIndexed would only skip to the next command.
        run breaking@{
            commands.forEachIndexed { index, command ->
                val currentStep = index + 1
                // The fraction is set before the command runs, so with 4 commands the first shows
                // 0.25 while running and the last shows 1.0.
                indicator.fraction = currentStep * artisanStepIncrement
                indicator.text = LaravelBundle.get("job.installingComposerPackages.runningCommand", command)
                log.log("Running $command ($currentStep / ${commands.size})\n")

                // Cancellation is checked only between commands, after the progress text and log
                // line for the next command are already written.
                if (indicator.isCanceled) {
                    lastExecutionResult = InstallationStepResult.fail(
                        LaravelBundle.get("job.installingLaravel.cancelledByUser")
                    )
                    return@breaking
                }

                // The "--" ends composer's own option parsing, so "artisan migrate --force"
                // becomes exec -- artisan migrate --force and the flag reaches the executed binary
                // rather than composer.
                val composerCommand = listOf("exec", "--").plus(ParametersListUtil.parse(command))

                val executionResult = composerCommandRunner.runCommand(
                    composerCommand,
                    processListener(indicator, log)
                )

                // Each iteration overwrites the previous result, so only the most recent command's
                // outcome is kept.
                lastExecutionResult = if (executionResult.isSuccess()) {
                    InstallationStepResult.success(
                        LaravelBundle.get("job.installingLaravel.artisanCommandFinished", command)
                    )
                } else {
                    InstallationStepResult.fail(
                        LaravelBundle.get("job.installingLaravel.artisanCommandFailed", command),
                        executionResult.exitCode,
                        executionResult.myException
                    )
                }

                // Exit early if a command has failed.

                if (! lastExecutionResult.wasSuccess) {
                    return@breaking
                }
            }
        }

        return lastExecutionResult
    }
}
