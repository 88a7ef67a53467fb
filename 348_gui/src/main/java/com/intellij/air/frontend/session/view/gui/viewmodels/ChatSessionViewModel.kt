package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel

/** True for failures and for agent messages that already have at least one block. */
internal fun ChatMessageViewModel.isAgentOutput(): Boolean =
  this is FailureMessageViewModel
    || this is AgentMessageViewModel && blocks.value.isNotEmpty()
