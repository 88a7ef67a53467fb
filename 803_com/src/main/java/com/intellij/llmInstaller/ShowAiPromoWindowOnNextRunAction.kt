/*
 * Lets the user re-arm the startup AI promotion. The action is visible only while the registry
 * flag is on and the run-once property is already set, and invoking it clears that property.
 */
package com.intellij.llmInstaller

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.util.registry.RegistryManager

internal class ShowAiPromoWindowOnNextRunAction : AnAction() {

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val presentation = e.presentation
    if (!RegistryManager.getInstance().`is`(AI_PROMOTION_REGISTRY)) {
      presentation.isEnabledAndVisible = false
    }
    else {
      // Once cleared, the action hides again, so it only reappears after the promotion has run.
      presentation.isEnabledAndVisible = PropertiesComponent.getInstance().getBoolean(AI_PROMOTION_ACTIVITY_ID_PROPERTY)
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    PropertiesComponent.getInstance().setValue(AI_PROMOTION_ACTIVITY_ID_PROPERTY, false)
  }
}
