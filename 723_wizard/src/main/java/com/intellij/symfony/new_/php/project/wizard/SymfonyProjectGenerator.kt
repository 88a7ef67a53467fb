/*
 * Defines a Symfony project template that turns the wizard settings into Composer create-project
 * settings and hands generation to the Composer project generator. generateProject picks a runner:
 * the composer executable if it is on PATH, otherwise a PHAR run using the project's first PHP
 * interpreter. It logs a generated event before delegating.
 */
package com.intellij.symfony.new_.php.project.wizard

import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.ide.util.projectWizard.WebProjectTemplate
import com.intellij.openapi.Disposable
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ProjectGeneratorPeer
import com.intellij.symfony.SymfonyBundle
import com.intellij.symfony.SymfonyIcons
import com.jetbrains.php.composer.ComposerProjectGenerator
import com.jetbrains.php.composer.ComposerProjectSettings
import com.jetbrains.php.composer.addDependency.ComposerPackage
import com.jetbrains.php.composer.execution.executable.ExecutableComposerExecution
import com.jetbrains.php.composer.execution.phar.PharComposerExecution
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl

import javax.swing.Icon

open class SymfonyProjectGenerator: WebProjectTemplate<SymfonyProjectGeneratorSettings>(), Disposable.Default {

    override fun getDescription(): String? =
        SymfonyBundle.message("generator.create.new.symfony.project")

    override fun getName(): String =
        SymfonyBundle.message("generator.name")

    override fun getLogo(): Icon =
        SymfonyIcons.SymfonyLogo


    override fun createPeer(): ProjectGeneratorPeer<SymfonyProjectGeneratorSettings?> =
        SymfonyGeneratorPeer()

    override fun generateProject(project: Project, baseDir: VirtualFile, settings: SymfonyProjectGeneratorSettings, module: Module) {
        val isDownload = PathEnvironmentVariableUtil.findExecutableInPathOnAnyOS("composer") == null
        val composerExecutable = if (isDownload) {
            // With no interpreters, firstOrNull passes a null interpreter id.
            PharComposerExecution(PhpInterpretersManagerImpl.getInstance(project).interpreters.firstOrNull()?.id, "", false)
        } else {
            ExecutableComposerExecution("composer")
        }

        // "latest" becomes null so no version is passed; any other entry, such as "6.4.1", passes
        // through unchanged.
        val version = settings.version.get().takeIf { it != "latest" }
        val options = "--no-progress --no-interaction --ansi --remove-vcs"
        // Any type other than DEMO uses the skeleton package.
        val composerPackage = ComposerPackage(if (settings.projectType.get() != SymfonyProjectType.DEMO) "symfony/skeleton" else "symfony/symfony-demo")
        // Only the WEB type gets "webapp"; other types pass null.
        val dir = if (settings.projectType.get() == SymfonyProjectType.WEB) "webapp" else null
        val composerSettings = ComposerProjectSettings(
            isDownload,
            composerPackage,
            version,
            options,
            composerExecutable,
            dir,
            settings.createGit.get()
        )

        logGeneratedEvent(
            settings.projectType.get(),
            settings.version.get(),
            settings.createGit.get()
        )

        composerProjectGenerator.generateProject(project, baseDir, composerSettings, module)
    }

    private val composerProjectGenerator = ComposerProjectGenerator()
}
