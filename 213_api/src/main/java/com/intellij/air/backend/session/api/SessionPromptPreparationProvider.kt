/*
 * Extension point interface whose implementations produce a session prompt preparation for a
 * session reference and request.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.extensions.ExtensionPointName
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionPromptPreparationProvider {
  /**
   * Suspends, and may return null instead of a preparation.
   */
  suspend fun prepare(
    ref: SessionRef,
    request: SessionPromptRequest,
  ): SessionPromptPreparation?

  companion object {
    // @JvmField exposes the name as a static field, so Java code can look up registered providers
    // too.
    @JvmField
    val EP_NAME: ExtensionPointName<SessionPromptPreparationProvider> =
      ExtensionPointName("com.intellij.air.sessionPromptPreparationProvider")
  }
}
