/*
 * Declares two typed user-data keys, one for a changed-file diff selection and one for a diff
 * owner.
 */
package com.intellij.air.shared.threads.model

import com.intellij.openapi.util.Key
import org.jetbrains.annotations.ApiStatus

/**
 * Key.create makes a new key on each call, so code must reuse this constant to read the stored
 * value.
 */
@ApiStatus.Internal
val AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY: Key<AgentSessionChangedFileDiffSelection> =
  Key.create("air.agent.session.changed.file.diff.selection")

@ApiStatus.Internal
val AGENT_SESSION_DIFF_OWNER_KEY: Key<AgentSessionDiffOwner> =
  Key.create("air.agent.session.diff.owner")
