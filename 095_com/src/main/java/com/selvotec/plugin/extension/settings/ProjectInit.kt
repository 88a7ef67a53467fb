/*
 * Runs the setup steps for a project's Laravel settings when it is initialised. run applies the
 * code-generation defaults and may switch the app directory to src. It also schedules two delayed
 * tasks, storage exclusion and a prompt to generate helper code. Translation, helper code, console
 * settings and metadata updates then follow. Both delayed tasks go through
 * SilentHelperCodeGeneration.runWhenSmartAfterSomeTime. Each splits its work into a computation
 * step and a UI step that applies the result.
 */
package com.selvotec.plugin.extension.settings

import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.roots.ModuleRootModificationUtil
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackgroundThenUi
import com.selvotec.plugin.common.threading.runSmartAndThenUi
import com.selvotec.plugin.eloquent.showHowUserCanGenerateEloquentHelperCode
import com.selvotec.plugin.extension.notifications.LaravelNotifications
import com.selvotec.plugin.extension.notifications.NotificationAction
import com.selvotec.plugin.extension.notifications.showNotificationWithDontShowAnymore
import com.selvotec.plugin.helperCodeGeneration.HelperCodeGeneration
import com.selvotec.plugin.helperCodeGeneration.HelperDirectory
import com.selvotec.plugin.helperCodeGeneration.SilentHelperCodeGeneration

object ProjectInit {
    fun run(settings: LaravelIdeaSettings) {
        settings.checkCodeGenerationDefaults()
        settings.macroCalls.updateFromHelperCode()
        // Runs after checkCodeGenerationDefaults, so on the run that switches to src those checks
        // still probe the old appDirectory.
        checkSrcFolder(settings)

        SilentHelperCodeGeneration.runWhenSmartAfterSomeTime(settings.project, 15) {
            excludeStorageDirectory(settings)
        }

        checkHelperDirectoryFilled(settings)

        settings.translation.afterProjectOpen(settings)
        settings.helperCode.afterProjectOpen(settings)
        settings.state.runConsole.moveSettings(settings.project)

        settings.projectMetadataUpdater.updateInBackground()
    }

    private fun excludeStorageDirectory(settings: LaravelIdeaSettings) {
        if (!settings.personalSettings().excludeStorageDirectoryOnStartup) {
            return
        }

        val modules = ModuleManager.getInstance(settings.project).modules
        // Only a single-module project is handled, because the exclusions are written into that
        // one module's model.
        if (modules.size != 1) {
            return
        }

        val storageDirectory = settings.getProjectFile("storage") ?: return
        val projectFileIndex = ProjectFileIndex.getInstance(settings.project)
        val module = modules.first()

        // The first lambda works out which folders to un-exclude and which to exclude; the second
        // applies that pair to the module.
        runSmartAndThenUi(
            settings,
            {
                // If storage itself is excluded, it is un-excluded and each subdirectory except
                // logs is excluded instead. Example: storage holding app, framework and logs gives
                // include [storage] and exclude [app, framework].
                if (projectFileIndex.isExcluded(storageDirectory)) {
                    listOf(storageDirectory) to storageDirectory.children.filter {
                        it.isDirectory && it.name != "logs"
                    }
                } else {
                    // Otherwise nothing is un-excluded, and only subdirectories other than logs
                    // that are not yet excluded are added, so a later run adds nothing twice.
                    emptyList<VirtualFile>() to storageDirectory.children.filter {
                        it.isDirectory && it.name != "logs" && !projectFileIndex.isExcluded(it)
                    }
                }
            },
            { (directoriesToInclude, directoriesToExclude) ->
                // Keep "logs" visible: un-exclude the storage root and exclude its other subdirectories instead
                ModuleRootModificationUtil.updateModel(module) { model ->
                    for (entry in model.contentEntries) {
                        // Every content entry of the module receives the same changes.
                        directoriesToInclude.forEach { entry.removeExcludeFolder(it.url) }
                        directoriesToExclude.forEach { entry.addExcludeFolder(it) }
                    }
                }
            }
        )
    }

    private fun checkSrcFolder(settings: LaravelIdeaSettings) {
        // Only the default "app" directory is switched; any other value is treated as chosen and
        // kept.
        if (settings.state.appDirectory != "app") {
            return
        }

        if (settings.getProjectFile("app") == null && settings.getProjectFile("src") != null) {
            // The flag makes the switch happen at most once, so if appDirectory is later set back
            // to "app", it is not switched to src again.
            val flagKey = "LaravelIdeaSettings.switchedToSrcFolder"

            if (settings.personalSettings().flags.containsKey(flagKey)) {
                return
            }

            settings.state.appDirectory = "src"
            settings.personalSettings().flags[flagKey] = true

            return
        }
    }

    private fun checkHelperDirectoryFilled(settings: LaravelIdeaSettings) {
        // The same key is passed to showNotificationWithDontShowAnymore below, so dismissing that
        // notification for good also stops this check.
        if (!LaravelNotifications.shouldShowNotification("HelperCode.initialCheck")) {
            return
        }

        if (!settings.personalSettings().helperCode.isHelperCodeAllowed) {
            return
        }

        // The helper directory is inspected in the computation step, and the notification is shown
        // only in the following UI step.
        SilentHelperCodeGeneration.runWhenSmartAfterSomeTime(settings.project, 10) {
            runInBackgroundThenUi(
                settings,
                { HelperDirectory(settings).needToAskUserToGenerate() },
                {
                    // it is the result of needToAskUserToGenerate; when it is false, no
                    // notification appears.
                    if (it) {
                        showNotificationWithDontShowAnymore(
                            settings.project, "HelperCode.initialCheck",
                            LaravelBundle.get("notification.helperCode.generate.title"),
                            LaravelBundle.get("notification.helperCode.generate.content"),
                            listOf(
                                NotificationAction(LaravelBundle.get("notification.helperCode.generate.action"), {
                                    // Generation starts only when the user picks the notification
                                    // action, and the Eloquent helper hint is shown right after.
                                    HelperCodeGeneration().runSilentlyIfPossible(settings)
                                    showHowUserCanGenerateEloquentHelperCode(settings)
                                })
                            )
                        )
                    }
                }
            )
        }
    }
}
