/*
 * Makes the session diff user-data keys reachable from this package and pairs each with a
 * descriptor of the same value type. All four values are top-level properties, so each descriptor
 * is built once and then shared.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffSelection
import com.intellij.air.shared.threads.model.AgentSessionDiffOwner
import com.intellij.diff.frontend.JsonFrontendDiffUserDataKeyDescriptor
import com.intellij.openapi.util.Key

import org.jetbrains.annotations.ApiStatus

// Re-exported from the threads model so diff descriptors and their keys live side by side.
@ApiStatus.Internal
val AGENT_SESSION_DIFF_OWNER_KEY: Key<AgentSessionDiffOwner> =
  com.intellij.air.shared.threads.model.AGENT_SESSION_DIFF_OWNER_KEY

/**
 * Like the owner key, this alias returns the threads-model Key object itself, so either name reads
 * and writes the same data.
 */
@ApiStatus.Internal
val AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY: Key<AgentSessionChangedFileDiffSelection> =
  com.intellij.air.shared.threads.model.AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY

@ApiStatus.Internal
val AGENT_SESSION_DIFF_OWNER_DESCRIPTOR: JsonFrontendDiffUserDataKeyDescriptor<AgentSessionDiffOwner> =
  AgentSessionDiffOwnerDescriptor()

/**
 * Typed to the selection value, so it pairs with the selection key, not the owner key.
 */
@ApiStatus.Internal
val AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_DESCRIPTOR: JsonFrontendDiffUserDataKeyDescriptor<AgentSessionChangedFileDiffSelection> =
  AgentSessionChangedFileDiffSelectionDescriptor()
