/*
 * Adds a New Session action and an Add Project action to each group in
 * TREE_POPUP_NEW_SESSION_POSITIONS and removes them again on unload. customize records the
 * inserted instances per group id, and unregisterActions uses that record to remove exactly those.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer
import com.intellij.openapi.actionSystem.impl.DynamicActionConfigurationCustomizer

/**
 * Inserts the tree popup's New Session and Add Project actions once into each configured action group.
 */
internal class AgentThreadsTreePopupNewSessionCustomizer
  : DynamicActionConfigurationCustomizer, ActionConfigurationCustomizer.LightCustomizeStrategy {
  private val addedActions = HashMap<String, List<AnAction>>()

  override suspend fun customize(actionRegistrar: ActionRuntimeRegistrar) {
    for ((groupId, constraints) in TREE_POPUP_NEW_SESSION_POSITIONS) {
      if (addedActions.containsKey(groupId)) {
        continue
      }
      // Groups that are missing or are not a DefaultActionGroup are skipped and get no entry.
      val group = actionRegistrar.getActionOrStub(groupId) as? DefaultActionGroup ?: continue
      // If the attach action is absent, the exception ends customize, so later groups get nothing.
      val attachProject = actionRegistrar.getUnstubbedAction("AgentThreads.AttachProject")
                          ?: throw IllegalStateException(
                            "AgentThreads.AttachProject is not registered, so $groupId gets no Add Project")
      val newSession = AgentThreadsTreePopupNewThreadAction()
      // Add Project is built around the same New Session instance that is inserted beside it.
      val actions = listOf<AnAction>(newSession, AgentThreadsTreePopupAttachProjectAction(newSession, attachProject))
      addedActions[groupId] = actions
      for (action in actions) {
        actionRegistrar.addToGroup(group, action, constraints)
      }
    }
  }

  override fun unregisterActions(actionManager: ActionManager) {
    for (groupId in TREE_POPUP_NEW_SESSION_POSITIONS.keys) {
      // The entry is removed before the group lookup, so it is dropped even when the group can no
      // longer be found.
      val actions = addedActions.remove(groupId) ?: continue
      val group = actionManager.getAction(groupId) as? DefaultActionGroup ?: continue
      for (action in actions) {
        group.remove(action, actionManager)
      }
    }
  }
}
