/*
 * Turns a progress sink into a plain callback that passes each commit message text event to
 * sink.report.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextEvent

internal fun generateMessageResultReporter(sink: RemoteOperationProgressSink<AgentCommitMessageTextEvent>): (AgentCommitMessageTextEvent) -> Unit =
  sink::report
