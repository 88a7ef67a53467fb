/*
 * Sends IDE error reports to Sentry as a cancellable background task, then reports the submission
 * back to the IDE. run turns each logging event into an error-level Sentry event that carries the
 * throwable, the event message, the user's extra text and the last IDE action id. It then moves to
 * the UI thread to hand a NEW_ISSUE result to the consumer and, when there is a project, to show a
 * thank-you notification.
 */
package com.selvotec.plugin.extension.errorReporting

import com.intellij.idea.IdeaLogger
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.diagnostic.IdeaLoggingEvent
import com.intellij.openapi.diagnostic.SubmittedReportInfo
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.util.Consumer
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.showNotificationInfo
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel

class ReportSubmitTask(
    private val project: Project?,
    private val events: Array<out IdeaLoggingEvent>,
    private val additionalInfo: String?,
    private val consumer: Consumer<in SubmittedReportInfo>
)
    : Task.Backgroundable(project, "Sending error report", true) {

    override fun run(indicator: ProgressIndicator) {
        // The indicator is never given a fraction, so it stays indeterminate for the whole send.
        indicator.isIndeterminate = true

        for (ev in events) {
            val sentryEvent = SentryEvent().also {
                it.level = SentryLevel.ERROR
                it.throwable = ev.throwable
                it.serverName = ""
                it.extras = mapOf(
                    "message" to ev.message,
                    "additional_info" to additionalInfo,
                    "last_action" to IdeaLogger.ourLastActionId
                )
            }

            // Each logging event becomes its own Sentry event, so three events give three
            // captures.
            Sentry.captureEvent(sentryEvent)
        }

        // This runs on the UI thread after the loop has handed every event to Sentry, and the
        // status does not depend on what captureEvent did.
        invokeLater {
            consumer.consume(SubmittedReportInfo(SubmittedReportInfo.SubmissionStatus.NEW_ISSUE))

            // With a null project, the consumer is still told, but no notification is shown.
            if (project != null) {
                showNotificationInfo(
                    project,
                    LaravelBundle.get("name"),
                    LaravelBundle.get("notification.errorReporting.thankYou")
                )
            }
        }
    }
}
