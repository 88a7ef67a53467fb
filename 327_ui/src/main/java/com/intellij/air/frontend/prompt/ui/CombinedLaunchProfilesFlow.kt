/*
 * Merges an array of launch-profile flows into one flow of lists through the coroutines library's
 * internal combineInternal, which the file-level suppression lets this code call; lists follow
 * combine's emission rules.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

private class CombinedLaunchProfilesFlow(
  private val flowArray: Array<out Flow<AgentPromptLaunchProfile>>,
) : Flow<List<AgentPromptLaunchProfile>> {
  override suspend fun collect(collector: FlowCollector<List<AgentPromptLaunchProfile>>) {
    collector.combineInternal(
      flowArray,
      CombineArrayFactory(flowArray),
      CombineProfilesTransform(),
    )
  }
}
