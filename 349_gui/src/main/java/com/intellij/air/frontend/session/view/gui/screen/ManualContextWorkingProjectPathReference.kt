/*
 * Exposes manualContextWorkingProjectPath of a bound ThreadGuiPromptContextModel as a
 * zero-argument function that yields a nullable path string.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ThreadGuiPromptContextModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ManualContextWorkingProjectPathReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  ThreadGuiPromptContextModel::class.java,
  "manualContextWorkingProjectPath",
  "manualContextWorkingProjectPath()Ljava/lang/String;",
  0,
),
  Function0<String?> {
  /**
   * A null from the model passes straight through, so callers must handle the case where no path
   * is available.
   */
  override fun invoke(): String? = (receiver as ThreadGuiPromptContextModel).manualContextWorkingProjectPath()
}
