/*
 * Starts tracking which changed files are read within a context.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.util.UserDataHolder
import com.intellij.util.concurrency.annotations.RequiresEdt
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope

internal interface AgentSessionChangedFileReadService {
  /**
   * Must be called on the event dispatch thread. The component and the coroutine scope are passed
   * to the implementation along with the context.
   */
  @RequiresEdt
  fun trackReads(context: UserDataHolder, component: JComponent, scope: CoroutineScope)
}
