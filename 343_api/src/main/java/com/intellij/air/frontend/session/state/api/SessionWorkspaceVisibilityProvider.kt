package com.intellij.air.frontend.session.state.api

import com.intellij.openapi.extensions.ExtensionPointName
import kotlin.jvm.JvmField
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/**
 * Evaluates provider-specific session workspace visibility.
 */
@ApiStatus.Internal
interface SessionWorkspaceVisibilityProvider {
  /**
   * Either argument may be null, so implementations must decide visibility without a provider id
   * or project path.
   */
  fun isVisible(providerId: String?, projectPath: String?): Boolean

  /**
   * Returns true when a workspace should stay visible although it is missing.
   */
  fun shouldRetainWhenMissing(providerId: String?, projectPath: String?): Boolean = false

  /**
   * Emits after provider visibility inputs change.
   */
  val changes: Flow<Unit>

  companion object {
    // JvmField exposes EP_NAME as a plain static field, so Java code reads it directly instead of
    // through a companion getter.
    @JvmField
    val EP_NAME: ExtensionPointName<SessionWorkspaceVisibilityProvider> =
      ExtensionPointName("com.intellij.air.sessionWorkspaceVisibilityProvider")
  }

}
