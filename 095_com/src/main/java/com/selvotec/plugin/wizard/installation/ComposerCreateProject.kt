/*
 * Installs the core package by letting composer create the project in a temporary directory inside
 * the base directory, then copying the result over the base directory. install first excludes that
 * directory from the module and runs ComposerCreateProjectInstallTask modally, reading the outcome
 * from a shared Ref. Only on success does it copy the files, remove the exclude entry, delete the
 * directory and point the project's composer settings at the new composer.json.
 */
package com.selvotec.plugin.wizard.installation

import com.intellij.openapi.module.Module
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ExcludeFolder
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.findFile
import com.jetbrains.php.composer.ComposerDataService
import com.jetbrains.php.composer.execution.ComposerExecution
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runWriteCommand
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import java.io.File

internal class ComposerCreateProject : InstallationStep {

    override fun install(
        context: InstallationContext,
        settings: LaravelProjectGeneratorSettings,
        log: InstallationLog
    ): InstallationStepResult {

        // Without a configured composer execution the step fails at once, before any directory or
        // module change.
        val composerExecution = settings.composerExecution
            ?: return InstallationStepResult.fail(LaravelBundle.get("job.installingLaravel.composerExecutionNotConfigured"))

        // Pick a non-existent temporary directory for composer to create the project in
        val baseDirFile = File(context.baseDir.path)
        // The returned path does not exist yet, so composer gets an empty target and nothing in
        // the base directory is touched until the copy.
        val tempFile = FileUtil.findSequentNonexistentFile(baseDirFile, "composer", "")

        runWriteCommand(context.project, LaravelBundle.get("job.deletingTemporaryComposerFile")) {
            tempFile.delete()
            // Excluded folders are left out of indexing, so files composer writes here are not
            // treated as project content during the install.
            excludeDir(tempFile, context.module)
            refreshVfs(context.baseDir)
        }

        // This placeholder failure stands if the task never sets the Ref.
        val installationStepResult = Ref<InstallationStepResult>(
            InstallationStepResult.fail(LaravelBundle.get("job.installingLaravel.notStarted"))
        )

        // A Task.Modal run through ProgressManager blocks until the task finishes, so the Ref is
        // read only after the task has written it.
        ProgressManager.getInstance().run(
            ComposerCreateProjectInstallTask(
                context.project,
                LaravelBundle.get("job.installingLaravel"),
                true,
                context,
                composerExecution,
                log,
                installationStepResult,
                settings,
                tempFile,
            )
        )

        if (installationStepResult.get().wasSuccess) {
            runWriteCommand(context.project, LaravelBundle.get("job.deletingTemporaryComposerFile")) {
                // The directory is re-included before it is deleted, so no exclude entry for a
                // vanished path stays in the module.
                FileUtil.copyDir(tempFile, baseDirFile)
                includeDir(tempFile, context.module)
                FileUtil.delete(tempFile)
                refreshVfs(context.baseDir)
            }
            configureProjectComposer(context.project, context.baseDir, composerExecution)
        }

        return installationStepResult.get()
    }

    private fun configureProjectComposer(project: Project, baseDir: VirtualFile, composerExecution: ComposerExecution) {
        val service = ComposerDataService.getInstance(project)
        service.composerExecution = composerExecution
        // The refresh is asynchronous and recursive; the config path is set only in its callback,
        // and without a composer.json only the execution is stored.
        baseDir.refresh(true, true) {
            val composerConfigFile = baseDir.findFile("composer.json") ?: return@refresh
            service.setConfigPathAndLibraryUpdateStatus(composerConfigFile.path, true)
        }
    }

    private fun refreshVfs(baseDir: VirtualFile) {
        VfsUtil.markDirtyAndRefresh(true, true, true, baseDir)
    }

    // Adds the directory as an exclude folder to the first content entry containing it
    private fun excludeDir(file: File, module: Module) {
        val modifiableModel = ModuleRootManager.getInstance(module).modifiableModel
        val contentEntries = modifiableModel.contentEntries
        val path = FileUtil.toSystemIndependentName(file.path)
        val url = VfsUtilCore.pathToUrl(path)
        var processed = false
        for (entry in contentEntries) {
            val rootPath = VfsUtilCore.urlToPath(entry.url)
            if (FileUtil.isAncestor(rootPath, path, false)) {
                entry.addExcludeFolder(url)
                processed = true
                break
            }
        }
        // A modifiable model must be either committed or disposed, so it is disposed when no
        // content entry contains the path.
        if (processed) {
            modifiableModel.commit()
        } else {
            modifiableModel.dispose()
        }
    }

    /**
     * Only the first content entry is searched; if the directory is not found on disk, there are
     * no content entries or no exclude folder matches, the model is disposed unchanged.
     */
    private fun includeDir(file: File, module: Module) {
        val dir = LocalFileSystem.getInstance()
            .refreshAndFindFileByIoFile(file) ?: return

        val modifiableModel = ModuleRootManager.getInstance(module).modifiableModel
        val contentEntries = modifiableModel.contentEntries

        if (contentEntries.isEmpty()) {
            modifiableModel.dispose()
            return
        }

        var toRemove: ExcludeFolder? = null

        val path = dir.path
        for (excludeFolder in contentEntries[0].excludeFolders) {
            // A folder matches by its resolved file or by comparing the directory path with the
            // folder's URL string.
            if (dir == excludeFolder.file || FileUtil.pathsEqual(path, excludeFolder.url)) {
                toRemove = excludeFolder
                break
            }
        }
        if (toRemove == null) {
            modifiableModel.dispose()
            return
        }
        contentEntries[0].removeExcludeFolder(toRemove)
        modifiableModel.commit()
    }

}
