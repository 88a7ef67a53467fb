/*
 * Verification outcome: either the singleton Ok, or Invalid carrying a code and a message.
 */
package com.intellij.air.codeNotes.api

sealed interface VerifyResult {
  data object Ok : VerifyResult
  data class Invalid(val code: String, val message: String) : VerifyResult
}
