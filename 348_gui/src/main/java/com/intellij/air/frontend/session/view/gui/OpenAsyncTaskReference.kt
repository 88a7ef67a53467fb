/*
 * Adapts ThreadGuiThreadScreen.openAsyncTask into a String-to-Unit function value bound to one
 * screen, so a task id can be passed as a callback.
 */
package com.intellij.air.frontend.session.view.gui

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to [ThreadGuiThreadScreen.openAsyncTask]. */
internal class OpenAsyncTaskReference(screen: ThreadGuiThreadScreen) :
  FunctionReferenceImpl(1, screen, ThreadGuiThreadScreen::class.java, "openAsyncTask", "openAsyncTask(Ljava/lang/String;)V", 0),
  Function1<String, Unit> {
  /**
   * Casts the bound receiver back to the screen and forwards taskId unchanged.
   */
  override fun invoke(taskId: String) {
    (receiver as ThreadGuiThreadScreen).openAsyncTask(taskId)
  }
}
