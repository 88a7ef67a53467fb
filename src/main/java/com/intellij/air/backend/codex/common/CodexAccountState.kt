/*
 * Carries sign-in status; signInRequired is true only when signed out while OpenAI auth is
 * required.
 */
package com.intellij.air.backend.codex.common

import kotlin.jvm.JvmField

internal data class CodexAccountState(
  @JvmField val signedIn: Boolean,
  @JvmField val requiresOpenaiAuth: Boolean,
) {
  val signInRequired: Boolean
    get() = !signedIn && requiresOpenaiAuth
}
