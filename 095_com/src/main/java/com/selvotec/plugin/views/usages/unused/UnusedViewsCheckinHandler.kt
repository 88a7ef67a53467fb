/*
 * Adds an optional check to the commit flow that searches for unused views before committing and
 * lets the user commit anyway, cancel, or close the commit window to review them. Settings and
 * personal settings are loaded together on first use, inside a blocking modal job. Both the
 * configuration panel and the check are skipped when the settings report disabled. The search runs
 * under a read action inside the blocking modal, so the commit waits for the result.
 */
package com.selvotec.plugin.views.usages.unused

import com.intellij.CommonBundle
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vcs.CheckinProjectPanel
import com.intellij.openapi.vcs.changes.CommitExecutor
import com.intellij.openapi.vcs.checkin.CheckinHandler
import com.intellij.openapi.vcs.ui.RefreshableOnComponent
import com.intellij.util.PairConsumer
import com.intellij.util.ui.UIUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInModalBlocking
import com.selvotec.plugin.common.threading.runReadActionSyncWithResult
import com.selvotec.plugin.extension.settings.LaravelIdeaPersonalSettings
import com.selvotec.plugin.extension.settings.LaravelIdeaPersonalSettingsState
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings

class UnusedViewsCheckinHandler(private val panel: CheckinProjectPanel) : CheckinHandler() {
    /**
     * Lazy, so both settings objects are fetched in a single modal job the first time either
     * getter below is used, and the same pair is reused after that.
     */
    private val loadedSettings: Pair<LaravelIdeaSettings, LaravelIdeaPersonalSettingsState> by lazy {
        runInModalBlocking(
            panel.project,
            LaravelBundle.get("job.loadingLaravelIdeaSettings")
        ) {
            Pair(
                LaravelIdeaSettings.getInstance(panel.project),
                LaravelIdeaPersonalSettings.getInstance(panel.project)
            )
        }
    }

    val settings: LaravelIdeaSettings
        get() = loadedSettings.first

    val personalSettings: LaravelIdeaPersonalSettingsState
        get() = loadedSettings.second

    override fun getBeforeCheckinConfigurationPanel(): RefreshableOnComponent? {
        // Returning null adds no options panel to the commit dialog for this handler.
        if (settings.disabled()) {
            return null
        }
        return BeforeCheckinConfigurationPanel(this)
    }

    override fun beforeCheckin(
        executor: CommitExecutor?,
        additionalDataConsumer: PairConsumer<Any, Any>?
    ): ReturnResult {
        if (settings.disabled()) {
            return super.beforeCheckin(executor, additionalDataConsumer)
        }

        if (personalSettings.findUnusedViewFilesOnCommit) {
            // While the IDE is in dumb mode the search is not run, and the commit goes ahead
            // without a prompt.
            if (DumbService.isDumb(panel.project)) {
                return ReturnResult.COMMIT
            }
            // The modal blocks until the read action returns, so unusedViews is complete before
            // the dialog decision.
            val unusedViews = runInModalBlocking(panel.project, LaravelBundle.get("job.findingUnusedViewFiles")) {
                runReadActionSyncWithResult(panel.project) {
                    UnusedViews.getUnusedViews(settings)
                }
            }

            if (unusedViews.isNotEmpty()) {
                // Commit action name without the trailing ellipsis
                val commitText = (executor?.actionText ?: panel.commitActionName)
                    .removeSuffix("...")
                    .removeSuffix("…")

                // Show dialog
                val dialogChoice = MessageDialogBuilder.yesNoCancel(
                    "Unused views",
                    "Laravel Idea found unused views(${unusedViews.size}). Would you like to review them?"
                )
                    .icon(UIUtil.getWarningIcon())
                    .yesText("Review")
                    .noText(commitText)
                    .cancelText(CommonBundle.getCancelButtonText())
                    .show(panel.project)

                // No commits with the unused views left in place, Cancel aborts, and Yes or Review
                // aborts the commit and closes its window so the review dialog can open.
                return when (dialogChoice) {
                    Messages.NO -> ReturnResult.COMMIT
                    Messages.CANCEL -> ReturnResult.CANCEL
                    Messages.YES -> {
                        // Checked once before scheduling and again inside the deferred block,
                        // because the project can be disposed between scheduling and running.
                        if (panel.project?.isDisposed != true) {
                            invokeLater {
                                if (panel.project?.isDisposed == true) return@invokeLater

                                UnusedViewsDialog(settings, unusedViews).show()
                            }
                        }
                        // CLOSE_WINDOW stops the commit and closes the commit window, and the
                        // review dialog appears afterwards from invokeLater.
                        ReturnResult.CLOSE_WINDOW
                    }
                    else -> ReturnResult.CANCEL
                }
            }
        }

        // Reached when the option is off or no unused views were found, so the base handler
        // decides the result.
        return super.beforeCheckin()
    }
}
