/*
 * Wraps another action group for the surface header, taking its children from that delegate while
 * updating on a background thread and staying available in dumb mode.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

/**
 * Declares the dumb-aware action group used by the OpenUI surface header.
 */
private class OpenUiHeaderActionGroup(private val delegate: ActionGroup) : ActionGroup(), DumbAware {
  init {
    templatePresentation.setRWLockRequired(false)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /**
   * Children are fetched from the delegate on each call, so changes to the delegate show up
   * without caching here.
   */
  override fun getChildren(e: AnActionEvent?): Array<AnAction> = delegate.getChildren(e)
}
