/*
 * Defines a two-phase rename. processWithUi gathers the elements through runSmartAndThenUi and, on
 * the UI side, renames them inside one write command. It then shows an optional notification that
 * the user can turn off permanently.
 */
package com.selvotec.plugin.blade.refactoring.rename

import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runSmartAndThenUi
import com.selvotec.plugin.common.threading.runWriteCommand
import com.selvotec.plugin.extension.notifications.showNotificationWithDontShowAnymore

interface ElementsRenameProvider<T> {
    fun getElements(): List<T>

    @RequiresEdt
    fun renameElements(elements: List<T>)

    fun getRenameString(): String

    fun getNotificationText(elements: List<T>): String?

    fun processWithUi(project: Project) {
        runSmartAndThenUi(project, ::getElements) { elements ->
            val notificationText = getNotificationText(elements)
            // The write command is needed because renameElements changes PSI, and it groups all
            // the renames into one command.
            runWriteCommand(project, LaravelBundle["job.renamingReferences"]) {
                renameElements(elements)
            }
            if (notificationText != null) {
                project.showNotificationWithDontShowAnymore(
                    "selvotec:refactoring_rename",
                    LaravelBundle["notification.elementsRenamed.title"],
                    notificationText,
                )
            }
        }
    }
}
