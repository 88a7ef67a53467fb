package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import kotlinx.coroutines.flow.Flow

/** The `remoteFlow` lambda for `issueStates`. */
internal fun issueStatesCall(): suspend (AgentThreadsToolWindowModelApi) -> Flow<SessionIssueStates> =
    { api -> api.issueStates() }
