/*
 * Holds the per-session values used when mapping thread entries for the GUI in one immutable
 * object that only this module can construct.
 */
package com.intellij.air.backend.session.view.gui.mapping

import com.intellij.air.shared.session.core.models.SessionFailureState
import com.intellij.air.shared.session.core.models.SessionFollowUpOutbox
import com.intellij.air.shared.session.core.models.SessionRuntimeBinding
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.core.models.SessionWorkingGroup
import com.intellij.air.shared.session.view.gui.ThreadGuiThoughtTextMode

import org.jetbrains.annotations.ApiStatus

/**
 * Only agentId, status, workingGroups and filePathsByToolCallId are required; the optional fields
 * default to null and thoughtTextMode to Preview.
 */
@ApiStatus.Internal
class ThreadGuiEntryContext internal constructor(
  val agentId: String?,
  val status: SessionStatus,
  val workingGroups: Map<String, SessionWorkingGroup>,
  val filePathsByToolCallId: Map<String, List<String>>,
  val actionableFailure: SessionFailureState? = null,
  val followUpOutbox: SessionFollowUpOutbox? = null,
  val runtimeBinding: SessionRuntimeBinding? = null,
  val outputSubagentId: String? = null,
  val thoughtTextMode: ThreadGuiThoughtTextMode = ThreadGuiThoughtTextMode.Preview,
)
