/*
 * Outcome of handling one hook request: accepted, unauthorized or malformed.
 */
package com.intellij.air.backend.claude.threads

enum class ClaudeHookRequestResult {
  ACCEPTED,
  UNAUTHORIZED,
  BAD_REQUEST,
}
