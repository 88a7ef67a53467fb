/*
 * Generates a new Laravel project by running a fixed sequence of installation steps in the new
 * project directory and then reporting the outcome. generateProject marks the settings as
 * installing, lets the enabled packages fill the generator settings, and runs the steps in order
 * with a shared context and log until one fails. Whatever happens, finishInstallation refreshes
 * the directory and, in the refresh callback, clears the installing flag and shows a success or
 * warning notification that can open the log.
 */
package com.selvotec.plugin.wizard

import com.intellij.ide.util.projectWizard.WebProjectTemplate
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ProjectGeneratorPeer
import com.intellij.util.indexing.FileBasedIndex
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runReadInBackground
import com.selvotec.plugin.common.threading.runSmartAndThenUi
import com.selvotec.plugin.extension.notifications.NotificationAction
import com.selvotec.plugin.extension.notifications.showNotificationInfo
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.wizard.installation.ComposerAdditionalPackagesInstall
import com.selvotec.plugin.wizard.installation.ComposerCreateProject
import com.selvotec.plugin.wizard.installation.ComposerExecCommandsInstall
import com.selvotec.plugin.wizard.installation.InitializeGitStep
import com.selvotec.plugin.wizard.installation.InstallationContext
import com.selvotec.plugin.wizard.installation.InstallationLog
import com.selvotec.plugin.wizard.installation.InstallationStep
import com.selvotec.plugin.wizard.installation.InstallationStepResult
import icons.LaravelIcons
import javax.swing.Icon

/**
 * Creates new Laravel project
 */
class LaravelProjectGenerator : WebProjectTemplate<LaravelProjectGeneratorSettings>() {

    /**
     * Order matters: the project is created first, packages and exec commands run inside it, and
     * git is initialized last; the list is built once per generator instance.
     */
    private val installationSteps: List<InstallationStep> by lazy {
        listOf(
            ComposerCreateProject(),
            ComposerAdditionalPackagesInstall(),
            ComposerExecCommandsInstall(),
            InitializeGitStep()
        )
    }

    override fun getDescription(): String = "Let's install Laravel"

    override fun getName(): String = "Laravel"

    override fun getId(): String = "Laravel"

    override fun getIcon(): Icon = LaravelIcons.laravel

    /**
     * Each peer gets its own new LaravelProjectPackages instance.
     */
    override fun createPeer(): ProjectGeneratorPeer<LaravelProjectGeneratorSettings> {
        return LaravelProjectGeneratorPeer(LaravelProjectPackages())
    }

    override fun generateProject(
        project: Project,
        baseDir: VirtualFile,
        settings: LaravelProjectGeneratorSettings,
        module: Module
    ) {
        val laravelSettings = LaravelIdeaSettings.getInstance(project)
        laravelSettings.startInstalling()
        // This starting value survives only if no step runs; any step result or caught exception
        // replaces it.
        var installationResult = InstallationStepResult.success(LaravelBundle.get("job.installingLaravel.nothingInstalled"))
        val log = InstallationLog(project)
        try {
            val context = InstallationContext(project, baseDir, module)
            settings.configurePackages()
            for (step in installationSteps) {
                installationResult = step.install(context, settings, log)
                log.log(installationResult.message)
                // Stops at the first failing step, so later steps never run on a half-built
                // project and the failing result is the one reported.
                if (!installationResult.wasSuccess) break
            }
            if (installationResult.wasSuccess) {
                settings.listPostInstallNotes().forEach { log.log(it) }
            }
        } catch (ex: Exception) {
            // Exceptions from configurePackages or a step are turned into a failed result here and
            // are not rethrown, so the notification shows the exception message or the fallback
            // text.
            installationResult = InstallationStepResult.fail(ex.message ?: LaravelBundle.get("job.installingLaravel.unexpectedFailure"), null, ex)
        } finally {
            // Runs in every case, so finishInstallation is always called after startInstalling
            // above; the notes are read again because the try block may have thrown.
            finishInstallation(project, baseDir, laravelSettings, installationResult, settings.listPostInstallNotes(), log)
        }
    }

    private fun finishInstallation(
        project: Project,
        baseDir: VirtualFile,
        laravelSettings: LaravelIdeaSettings,
        installationResult: InstallationStepResult,
        postInstallNotes: List<String>,
        log: InstallationLog
    ) {
        // If the project is already disposed, nothing is refreshed or notified.
        if (project.isDisposed) return
        try {
            // The files were written by external processes, so they are marked dirty and refreshed
            // recursively and asynchronously; the callback runs only after the refresh ends.
            VfsUtil.markDirty(true, true, baseDir)
            baseDir.refresh(true, true) {
                if (project.isDisposed) return@refresh
                laravelSettings.stopInstalling()
                laravelSettings.runSmartAndThenUi({ laravelSettings.afterProjectOpen() }) {
                    if (installationResult.wasSuccess) {
                        laravelSettings.runReadInBackground(LaravelBundle.get("job.installingLaravel.indexingLaravelFiles")) {
                            requestIndexRebuild(laravelSettings)
                        }
                        showNotificationInfo(
                            project,
                            LaravelBundle.get("notification.projectGeneration.completed.title"),
                            (listOf(LaravelBundle.get("notification.projectGeneration.completed.content")) + postInstallNotes).joinToString("\n"),
                            listOf(NotificationAction(LaravelBundle.get("notification.projectGeneration.showLog.action")) { log.open() })
                        )
                    } else {
                        showNotificationWarning(
                            project,
                            LaravelBundle.get("notification.projectGeneration.failed.title"),
                            installationResult.message,
                            listOf(NotificationAction(LaravelBundle.get("notification.projectGeneration.showLog.action")) { log.open() })
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            if (!project.isDisposed) {
                laravelSettings.stopInstalling()
            }
            throw ex
        }
    }

    /**
     * Only folders that getProjectFile resolves are reindexed; missing ones are dropped by
     * mapNotNull.
     */
    internal fun requestIndexRebuild(settings: LaravelIdeaSettings) {
        val indexer = FileBasedIndex.getInstance()
        listOf("app", "resources", "routes", "tests")
            .mapNotNull { settings.getProjectFile(it) }
            .forEach { indexer.requestReindex(it) }
    }
}
