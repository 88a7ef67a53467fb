/*
 * Asks whether to continue when a thread's origin branch differs from the current branch, and
 * answers CONTINUE or CANCEL. confirm hands resolveBranchMismatchConfirmationDecision two things:
 * the stored suppression flag and a lambda that shows a warning OK/Cancel dialog. When the flag is
 * set, the lambda is never run. The dialog's do-not-ask checkbox writes the same application-level
 * PropertiesComponent key that isBranchMismatchDialogSuppressed reads. Once it is ticked, later
 * calls return CONTINUE without asking.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationDecision
import com.intellij.air.thread.view.AgentThreadViewBundle.message
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DoNotAskOption
import com.intellij.openapi.ui.MessageDialogBuilder
import java.util.concurrent.CancellationException

@Service(Service.Level.APP)
internal class AgentThreadBranchMismatchConfirmationFrontendService : AgentThreadBranchMismatchConfirmationIdeBusService {
  /**
   * False in a headless environment; confirm itself does not check this.
   */
  override val canShowDialog: Boolean
    get() = !ApplicationManager.getApplication().isHeadlessEnvironment

  override fun confirm(originBranch: String, currentBranch: String): AgentThreadBranchMismatchConfirmationDecision {
    return resolveBranchMismatchConfirmationDecision(
      isSuppressed = isBranchMismatchDialogSuppressed(),
      askUser = {
        try {
          // With a null project the dialog has no project window as its parent.
          showBranchMismatchDialog(
            project = null,
            originBranch = originBranch,
            currentBranch = currentBranch,
          )
        }
        catch (t: ProcessCanceledException) {
          // Cancellation is rethrown so it propagates instead of being logged and turned into a
          // CANCEL decision.
          throw t
        }
        catch (t: CancellationException) {
          throw t
        }
        catch (t: Throwable) {
          // Any other failure is logged and counts as the user declining, so confirm returns
          // CANCEL.
          LOG.error("Failed to request branch mismatch confirmation", t)
          false
        }
      },
    )
  }
}

/**
 * Read with a default of false, so the dialog shows until the checkbox has been ticked once.
 */
private const val SUPPRESS_BRANCH_MISMATCH_DIALOG_KEY = "air.suppress.branch.mismatch.dialog"

private val LOG = Logger.getInstance(AgentThreadBranchMismatchConfirmationFrontendService::class.java)

/**
 * Kept free of UI so callers can pass any lambda; suppressed=true gives CONTINUE without calling
 * askUser, and askUser returning false gives CANCEL.
 */
internal fun resolveBranchMismatchConfirmationDecision(
  isSuppressed: Boolean,
  askUser: () -> Boolean,
): AgentThreadBranchMismatchConfirmationDecision {
  if (isSuppressed) {
    return AgentThreadBranchMismatchConfirmationDecision.CONTINUE
  }

  return if (askUser()) AgentThreadBranchMismatchConfirmationDecision.CONTINUE else AgentThreadBranchMismatchConfirmationDecision.CANCEL
}

internal fun isBranchMismatchDialogSuppressed(): Boolean = PropertiesComponent.getInstance().getBoolean(SUPPRESS_BRANCH_MISMATCH_DIALOG_KEY, false)

/**
 * Returns true only when the user picks the Continue (OK) button.
 */
internal fun showBranchMismatchDialog(project: Project?, originBranch: String, currentBranch: String): Boolean {
  return MessageDialogBuilder
    .okCancel(
      title = message("thread.view.branch.mismatch.dialog.title"),
      message = message("thread.view.branch.mismatch.dialog.message", originBranch, currentBranch),
    )
    .yesText(message("thread.view.branch.mismatch.dialog.continue"))
    .doNotAsk(object : DoNotAskOption.Adapter() {
      override fun rememberChoice(isSelected: Boolean, exitCode: Int) {
        // Only a ticked checkbox writes the key; an unticked one never clears an earlier true, and
        // exitCode is not examined.
        if (isSelected) {
          PropertiesComponent.getInstance().setValue(SUPPRESS_BRANCH_MISMATCH_DIALOG_KEY, true)
        }
      }
    })
    .asWarning()
    .ask(project)
}
