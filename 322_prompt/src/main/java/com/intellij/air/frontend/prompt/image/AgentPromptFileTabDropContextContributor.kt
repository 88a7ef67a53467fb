/*
 * Turns a file tab dropped onto the prompt into context: the file is read under VIRTUAL_FILE from
 * the invocation's data context, passed through agentPromptDroppedTabFile, and wrapped as one file
 * context item. The drop's content type is a localized bundle message.
 */
package com.intellij.air.frontend.prompt.image

import com.intellij.air.frontend.prompt.api.AgentPromptContextContributorBridge
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.dataContextOrNull
import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.openapi.actionSystem.CommonDataKeys

import org.jetbrains.annotations.Nls

internal class AgentPromptFileTabDropContextContributor : AgentPromptContextContributorBridge {
  override fun collectTabDrop(invocationData: AgentPromptInvocationData): List<AgentPromptContextItem> {
    // With no data context, null is passed on, and any null result from agentPromptDroppedTabFile
    // gives an empty list, so nothing is attached.
    val virtualFile = agentPromptDroppedTabFile(invocationData.dataContextOrNull()?.getData(CommonDataKeys.VIRTUAL_FILE))
                      ?: return emptyList()
    return listOf(agentPromptFileTabContextItem(virtualFile))
  }

  @Nls
  override fun tabDropContentType(invocationData: AgentPromptInvocationData): String {
    return AirPromptComposerBundle.message("prompt.drop.tab.file.content.type")
  }
}
