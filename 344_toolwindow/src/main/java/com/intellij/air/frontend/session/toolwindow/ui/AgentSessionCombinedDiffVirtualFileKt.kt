/*
 * Declares the file-level logger, the place identifier passed to the combined diff processor, and
 * a user-data key that holds a list of session diff files.
 */
@file:JvmName("AgentSessionCombinedDiffVirtualFileKt")

package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key

private val LOG = logger<AgentSessionCombinedDiffVirtualFile>()

const val AGENT_SESSION_COMBINED_DIFF_PLACE = "AgentSessionChanges"

internal val AGENT_SESSION_COMBINED_DIFF_FILES_KEY: Key<List<AgentSessionCombinedDiffFile>> =
  Key.create("air.agent.session.combined.diff.files")
