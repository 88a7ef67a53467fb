/*
 * Installs the extra Composer packages chosen in the settings as one installation step. Production
 * and dev lists are paired with a dev flag, and empty lists are dropped. Each remaining list is
 * passed to ComposerPackageRequireRunner inside a cancellable modal task, which stops at the first
 * failure. After every list succeeds, the task schedules a background refresh of the project
 * directory and the Composer vendor directory.
 */
package com.selvotec.plugin.wizard.installation

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.vfs.findFile
import com.jetbrains.php.composer.ComposerUtils
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackground
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.runners.ComposerPackageRequireRunner

class ComposerAdditionalPackagesInstall : InstallationStep {

    override fun install(
        context: InstallationContext,
        settings: LaravelProjectGeneratorSettings,
        log: InstallationLog
    ): InstallationStepResult {
        // This result is returned unchanged when both package lists are empty; otherwise the task
        // overwrites it with each runner result.
        var result = InstallationStepResult.success(LaravelBundle.get("job.installingLaravel.noComposerPackagesAdded"))

        // for each production/dev components collection:
        //   - collect only those with at least one package to install
        //   - if no such collection was found, no packages were added, return the success result
        val composerPackages = listOf(
            settings.listComposerPackages() to false,
            settings.listDevComposerPackages() to true,
        )
            .filter { it.first.isNotEmpty() }

        if (composerPackages.isEmpty()) {
            return result
        }

        val composerExecution = settings.composerExecution

        // The Composer execution is only required once there is something to install, so a missing
        // execution never fails an empty step.
        if (composerExecution == null) {
            return InstallationStepResult.fail(LaravelBundle.get("job.installingLaravel.composerExecutionNotFound"))
        }

        // The final true makes the modal task cancellable.
        ProgressManager.getInstance().run(object : Task.Modal(
            context.project,
            LaravelBundle.get("job.installingComposerPackages"),
            true
        ) {
            override fun run(progressIndicator: ProgressIndicator) {
                // total number of production and dev packages
                val packagesCount = composerPackages.sumOf { packagesCollection -> packagesCollection.first.size }

                // With 2 production and 1 dev package, the progress text reports 3.
                progressIndicator.isIndeterminate = false

                val execution = ComposerPackageRequireRunner(context.project, composerExecution, log)

                progressIndicator.text = LaravelBundle.get("job.installingComposerPackages.progress", packagesCount)

                // Production packages run before dev packages, because that is the order of the
                // list above; the second element of each pair is the dev flag.
                for (packagesCollection in composerPackages) {
                    result = execution.install(
                        packagesCollection.first,
                        packagesCollection.second,
                        context.baseDir,
                        progressIndicator
                    )

                    if (!result.wasSuccess) {
                        // This return leaves only run(), so the failed result is what install
                        // returns and the vendor refresh is skipped.
                        return
                    }
                }

                runInBackground(context.project, LaravelBundle.get("job.refreshingVendorDirectory")) {
                    // Refreshes the base directory synchronously and recursively, so the new
                    // vendor files are visible before composer.json is looked up.
                    context.baseDir.refresh(false, true)
                    context.baseDir.findFile("composer.json")?.let { file ->
                        ComposerUtils.refreshVendorDir(file)
                    }
                }
            }
        })

        // Returns whatever result the task last assigned.
        return result
    }

}
