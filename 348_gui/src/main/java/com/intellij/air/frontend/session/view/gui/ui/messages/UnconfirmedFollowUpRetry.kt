/*
 * Asks the user with a modal yes/no warning dialog whether to retry an unconfirmed follow-up,
 * returning true only for Yes.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.ui.Messages

internal fun confirmUnconfirmedFollowUpRetry(): Boolean =
  Messages.showYesNoDialog(
    ThreadGuiBundle.message("thread.gui.followup.retry.confirm.message"),
    ThreadGuiBundle.message("thread.gui.followup.retry.confirm.title"),
    Messages.getWarningIcon(),
  ) == Messages.YES
