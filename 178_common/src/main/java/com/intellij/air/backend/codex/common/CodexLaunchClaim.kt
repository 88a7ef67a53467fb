package com.intellij.air.backend.codex.common

/**
 * Invoking it asks whether this caller may launch; a present runtime decides.
 */
internal class CodexLaunchClaim(private val runtime: CodexAppServerRuntime?) {
  // Without a runtime there is no launch to coordinate, so the launch is always allowed.
  suspend operator fun invoke(): Boolean = runtime?.claimLaunch() ?: true
}
