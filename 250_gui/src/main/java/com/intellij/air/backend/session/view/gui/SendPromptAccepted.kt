/*
 * Provides a function value that reads the accepted flag of a send-prompt result.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult

internal val sendPromptAccepted: (ThreadGuiSendPromptResult) -> Boolean = ThreadGuiSendPromptResult::accepted
