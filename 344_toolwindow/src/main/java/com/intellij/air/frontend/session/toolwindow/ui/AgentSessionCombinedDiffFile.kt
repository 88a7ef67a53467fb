/*
 * Pairs a combined diff block id with the descriptor of the session diff item it shows.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.diff.tools.combined.CombinedPathBlockId

internal class AgentSessionCombinedDiffFile(
  val blockId: CombinedPathBlockId,
  val descriptor: AgentSessionDiffItemDescriptorDto,
)
