/*
 * Declares a suspending function type that takes a send-prompt request and returns a Boolean.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest

private typealias SendNowCurrentInputReference = suspend (ThreadGuiSendPromptRequest) -> Boolean
