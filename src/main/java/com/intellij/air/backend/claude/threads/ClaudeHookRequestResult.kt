/*
 * Possible outcomes of handling a hook request; only Blocked carries data, the reason sent back in
 * the response body.
 */
package com.intellij.air.backend.claude.threads

internal sealed interface ClaudeHookRequestResult {
  data object Accepted : ClaudeHookRequestResult
  data class Blocked(val reason: String) : ClaudeHookRequestResult
  data object Unauthorized : ClaudeHookRequestResult
  data object BadRequest : ClaudeHookRequestResult
  data object Unavailable : ClaudeHookRequestResult
}
