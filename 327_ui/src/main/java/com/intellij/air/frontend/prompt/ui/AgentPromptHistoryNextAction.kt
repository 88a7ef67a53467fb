/*
 * History action that moves prompt navigation to the next entry when it is invoked.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.DataContext

class AgentPromptHistoryNextAction : AgentPromptHistoryAction() {
  override fun navigate(navigation: AgentPromptHistoryNavigation, dataContext: DataContext) {
    navigation.navigateToNext()
  }
}
