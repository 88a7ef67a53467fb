/*
 * Wraps openForkOrigin on a bound ThreadGuiSessionNavigationService as a one-argument function
 * value taking a SessionForkOrigin.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.view.gui.navigation.ThreadGuiSessionNavigationService
import com.intellij.air.shared.session.SessionForkOrigin
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 matches Function1, and the JVM signature names the SessionForkOrigin parameter type.
 */
internal class OpenForkOriginReference(
  receiver: Any,
) : FunctionReferenceImpl(
  1,
  receiver,
  ThreadGuiSessionNavigationService::class.java,
  "openForkOrigin",
  "openForkOrigin(Lcom/intellij/air/shared/session/SessionForkOrigin;)V",
  0,
),
  Function1<SessionForkOrigin, Unit> {
  /**
   * The argument is forwarded unchanged, and the navigation service decides what opening the
   * origin means.
   */
  override fun invoke(p0: SessionForkOrigin) {
    (receiver as ThreadGuiSessionNavigationService).openForkOrigin(p0)
  }
}
