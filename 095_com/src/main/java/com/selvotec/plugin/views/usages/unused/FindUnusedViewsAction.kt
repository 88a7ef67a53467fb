/*
 * Runs the unused-view search as a modal job and then, on the UI side, either shows an info
 * notification when the result map is empty or opens UnusedViewsDialog with it. The notification
 * title comes from toString.
 */
package com.selvotec.plugin.views.usages.unused

import com.intellij.openapi.vfs.VirtualFile
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInModalAndThenUi
import com.selvotec.plugin.extension.notifications.showNotificationInfo
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.settings.GenerationAction

class FindUnusedViewsAction : GenerationAction() {
    override fun run(settings: LaravelIdeaSettings, file: VirtualFile?) {
        runInModalAndThenUi(settings, LaravelBundle.get("job.findingUnusedViewFiles"), {
            // The map returned here is keyed by view name, with the view's file as the value, and
            // is handed to the UI callback unchanged.
            UnusedViews.getUnusedViews(settings)
        }, { unusedViews ->
            if (unusedViews.isEmpty()) {
                showNotificationInfo(
                    settings.project,
                    toString(),
                    LaravelBundle.get("notification.unusedViews.notFound")
                )
            } else {
                UnusedViewsDialog(settings, unusedViews).show()
            }
        })
    }

    override fun toString(): String {
        return "Find Unused View Files"
    }
}
