/*
 * Wraps sessionDirectory on a bound ThreadGuiThreadScreen as a zero-argument function that returns
 * a nullable string.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SessionDirectoryReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  ThreadGuiThreadScreen::class.java,
  "sessionDirectory",
  "sessionDirectory()Ljava/lang/String;",
  0,
),
  Function0<String?> {
  /**
   * A null result passes through unchanged to the caller.
   */
  override fun invoke(): String? = (receiver as ThreadGuiThreadScreen).sessionDirectory()
}
