/*
 * Adds a Project View action that turns vendor files into project overrides. update() and
 * actionPerformed() each build a fresh VendorOverrideResolver from the project's settings and
 * resolve the single selected file or directory. A file gets one target, or its whole folder if
 * the user picks that in a dialog. A directory gets every target the resolver finds. Every path
 * ends in publish(), which skips targets that already have an override, creates the rest in one
 * write command, can show a notification, and opens one resulting file.
 */
package com.selvotec.plugin.extension.override

import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.LoadTextUtil
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.VirtualFile
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runWriteCommand
import com.selvotec.plugin.extension.notifications.showNotificationInfo
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.settings.laravelSettings
import com.lorlalin.plugin_pack.files.createFileWithContents
import com.lorlalin.plugin_pack.files.getOrCreateSubDirectory

/**
 * "Override in Project" on a vendor file in the Project View: copies a single vendor file, or - for a
 * directory - every overridable vendor file beneath it, into the project as an override. If that
 * override already exists, navigates to it instead.
 */
class OverrideVendorFileInProjectAction : AnAction() {

    /**
     * update() runs on a background thread, so everything it calls here only reads settings and
     * the resolver.
     */
    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        val project = e.project
        val settings = project?.laravelSettings()
        // The selection is looked up only when the project has settings, because both are needed
        // to enable the action.
        val selected = if (settings != null) projectViewSelectedFile(e) else null
        if (settings == null || selected == null) {
            e.presentation.isEnabledAndVisible = false
            return
        }
        val resolver = VendorOverrideResolver(settings)
        // A directory gets a fixed label and the icon of its override type, while a file's label
        // depends on whether its override already exists.
        val effect = if (selected.isDirectory) {
            resolver.directoryOverrideType(selected)?.let { it.icon to "Override Vendor Files in Project" }
        } else {
            resolver.resolve(selected)?.let { target ->
                val overridden = target.existingOverride != null
                // The pair carries the icon first and the menu text second.
                target.type.icon to if (overridden) {
                    "Navigate to ${target.type.label} Override"
                } else {
                    "Override ${target.type.label} in Project"
                }
            }
        }
        // The resolver found nothing to override, so the action is hidden rather than just
        // disabled.
        if (effect == null) {
            e.presentation.isEnabledAndVisible = false
            return
        }
        e.presentation.isEnabledAndVisible = true
        e.presentation.icon = effect.first
        e.presentation.text = effect.second
    }

    /**
     * This re-resolves the project, settings and selection from the event instead of relying on
     * what update() computed.
     */
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val settings = project.laravelSettings() ?: return
        val selected = projectViewSelectedFile(e) ?: return
        val resolver = VendorOverrideResolver(settings)

        if (selected.isDirectory) {
            publishDirectory(project, settings, resolver, selected)
            return
        }

        val target = resolver.resolve(selected) ?: return
        // An override that already exists is opened instead of being created again.
        val existingOverride = target.existingOverride
        if (existingOverride != null) {
            openAndReveal(project, existingOverride)
            return
        }

        overrideFile(project, settings, resolver, target)
    }

    private fun overrideFile(
        project: Project,
        settings: LaravelIdeaSettings,
        resolver: VendorOverrideResolver,
        target: VendorOverrideTarget,
    ) {
        val directory = target.sourceFile.parent
        // A missing parent yields an empty list, which takes the single-file path below.
        val overridable = directory?.let { resolver.resolveDirectory(it) }.orEmpty()

        // Nothing else in the same directory to offer at once - publish the single file.
        if (directory == null || overridable.size <= 1) {
            publish(project, settings, listOf(target), target)
            return
        }

        // YES publishes only this target. NO publishes the whole folder with a notification and
        // still opens this target's override. Cancel or closing the dialog does nothing.
        when (askFileOrDirectory(project, target, directory.name, overridable.size)) {
            Messages.YES -> publish(project, settings, listOf(target), target)
            Messages.NO -> publish(project, settings, overridable, target, notify = true)
            else -> return
        }
    }

    private fun publishDirectory(
        project: Project,
        settings: LaravelIdeaSettings,
        resolver: VendorOverrideResolver,
        directory: VirtualFile,
    ) {
        // An empty result shows a notification naming the directory, and nothing is created.
        val targets = resolver.resolveDirectory(directory)
        if (targets.isEmpty()) {
            showNotificationInfo(
                project,
                LaravelBundle.get("action.com.selvotec.plugin.OverrideVendorFileInProjectAction.text"),
                LaravelBundle.get("notification.overrideVendorFile.nothingToOverride", directory.name),
            )
            return
        }
        // This count only feeds the confirmation text; publish() does its own skipping.
        val existing = targets.count { it.existingOverride != null }
        if (!confirmPublishDirectory(project, directory.name, targets.size, existing)) return
        // After a directory publish, the first target's override is the one opened.
        publish(project, settings, targets, targets.first(), notify = true)
    }

    /**
     * The file to open is this target's newly created override, else its existing one, else a
     * lookup of overridePath in the project. If all three are null, nothing opens.
     */
    private fun publish(
        project: Project,
        settings: LaravelIdeaSettings,
        targets: List<VendorOverrideTarget>,
        openOverrideOf: VendorOverrideTarget,
        notify: Boolean = false,
    ) {
        // Targets that already have an override are skipped.
        val toCreate = targets.filter { it.existingOverride == null }
        // With 5 targets of which 2 already have overrides, toCreate has 3 entries and skipped is
        // 2.
        val skipped = targets.size - toCreate.size
        // When every target is skipped, no write command runs at all.
        val created = if (toCreate.isNotEmpty()) createOverrides(settings, toCreate) else emptyMap()

        if (notify) {
            showNotificationInfo(
                project,
                LaravelBundle.get("action.com.selvotec.plugin.OverrideVendorFileInProjectAction.text"),
                publishMessage(created.size, skipped, targets.size),
            )
        }

        (created[openOverrideOf.overridePath]
            ?: openOverrideOf.existingOverride
            ?: settings.getProjectFile(openOverrideOf.overridePath))
            ?.let { openAndReveal(project, it) }
    }

    private fun createOverrides(
        settings: LaravelIdeaSettings,
        targets: List<VendorOverrideTarget>,
    ): Map<String, VirtualFile> {
        // A var is needed because the map is assigned inside the command lambda. It stays empty if
        // the command returns early.
        var created: Map<String, VirtualFile> = emptyMap()
        settings.project.runWriteCommand(LaravelBundle.get("job.overrideVendorFiles")) {
            // Without a root directory the whole batch is abandoned and no file is created.
            val root = settings.rootPsiDirectory ?: return@runWriteCommand
            // Targets whose file creation yields null are dropped. The map is keyed by
            // overridePath so publish() can find the file it should open.
            created = targets.mapNotNull { target ->
                val content = LoadTextUtil.loadText(target.sourceFile).toString()
                // Each target's override directory is taken from the project root via
                // getOrCreateSubDirectory before the file is written into it.
                val dir = root.getOrCreateSubDirectory(target.overrideDirPath)
                val file = dir.createFileWithContents(
                    target.fileName,
                    content,
                    PlainTextLanguage.INSTANCE,
                    false,
                )
                file?.virtualFile?.let { target.overridePath to it }
            }.toMap()
        }
        return created
    }

    /**
     * published is the number of files actually created, which can be lower than total minus
     * skipped. For total 4: skipped 4 gives the all-already-overridden text, skipped 1 with 3
     * created gives the published-with-skipped text, and skipped 0 gives the plain published text.
     */
    private fun publishMessage(published: Int, skipped: Int, total: Int): String = when {
        skipped == total -> LaravelBundle.get("notification.overrideVendorFile.allAlreadyOverridden", total)
        skipped > 0 -> LaravelBundle.get("notification.overrideVendorFile.publishedWithSkipped", published, skipped)
        else -> LaravelBundle.get("notification.overrideVendorFile.published", published)
    }

    /**
     * Returns the Messages code of the pressed button: YES for This File, NO for Whole Directory,
     * and anything else for cancel.
     */
    private fun askFileOrDirectory(
        project: Project,
        target: VendorOverrideTarget,
        directoryName: String,
        count: Int,
    ): Int = MessageDialogBuilder.yesNoCancel(
        "Override ${target.type.label} in Project",
        "Override only this file, or all $count overridable files in '$directoryName'?",
    )
        .yesText("This File")
        .noText("Whole Directory")
        .cancelText("Cancel")
        .show(project)

    private fun confirmPublishDirectory(
        project: Project,
        directoryName: String,
        total: Int,
        existing: Int,
    ): Boolean {
        // With 6 files and 2 existing overrides, this reads "Override 6 overridable files from
        // 'x'?" followed by a note that 2 will be skipped.
        val message = buildString {
            append("Override $total overridable files from '$directoryName'?")
            if (existing > 0) {
                append("\n\n$existing already exist and will be skipped.")
            }
        }
        // Returns true only when the user presses Publish.
        return MessageDialogBuilder.okCancel("Override in Project", message)
            .yesText("Publish")
            .ask(project)
    }

    /**
     * The file opens in an editor with focus, then the Project View selects it without taking
     * focus.
     */
    private fun openAndReveal(project: Project, file: VirtualFile) {
        FileEditorManager.getInstance(project).openFile(file, true)
        ProjectView.getInstance(project).select(null, file, false)
    }

    /**
     * A multi-file selection returns null, which hides the action and makes actionPerformed() do
     * nothing.
     */
    private fun projectViewSelectedFile(e: AnActionEvent): VirtualFile? {
        val files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY)
        if (files != null && files.size > 1) return null
        return e.getData(CommonDataKeys.VIRTUAL_FILE)
    }
}
