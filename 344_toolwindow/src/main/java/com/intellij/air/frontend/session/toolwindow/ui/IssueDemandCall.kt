package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.AgentSessionListWindowToken
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

/** The `latestValueSender` lambda for `issueDemand`. */
internal fun issueDemandCall():
        suspend (AgentThreadsToolWindowModelApi, AgentSessionListWindowToken, List<String>) -> Unit =
    { api, token, urls -> api.requestIssueStates(token, urls) }
