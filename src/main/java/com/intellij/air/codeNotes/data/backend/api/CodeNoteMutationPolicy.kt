/*
 * Flags controlling how note mutations are recorded and whether closed notes reopen.
 */
package com.intellij.air.codeNotes.data.backend.api

data class CodeNoteMutationPolicy(
  val recordConversationalEntries: Boolean = true,
  val recordStatusHistory: Boolean = false,
  val reopenClosedOnUserEngagement: Boolean = false,
)
