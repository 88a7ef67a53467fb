/*
 * Opens the agents page by looking up a registered action and running it on the EDT. The data
 * context it receives wraps an empty context with the injected snapshot provider.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSnapshotProvider
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AgentPromptAgentsPageServiceImpl(
  private val context: DataSnapshotProvider,
) : AgentPromptAgentsPageService {
  override suspend fun open() {
    // If no action is registered under this id, the call returns without doing anything.
    val action = serviceAsync<ActionManager>().getAction("AirAgents.OpenPage") ?: return
    val dataContext = CustomizedDataContext.withSnapshot(DataContext.EMPTY_CONTEXT, context)
    // The action is invoked on the EDT, since UI actions run on the event dispatch thread.
    withContext(Dispatchers.EDT) {
      action.openPageAction(dataContext)
    }
  }
}
