/*
 * Binds the shared prompt-history action to backward navigation by passing its data context to the
 * navigation's previous step.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.DataContext

class AgentPromptHistoryPreviousAction : AgentPromptHistoryAction() {
  override fun navigate(navigation: AgentPromptHistoryNavigation, dataContext: DataContext) {
    navigation.navigateToPrevious(dataContext)
  }
}
