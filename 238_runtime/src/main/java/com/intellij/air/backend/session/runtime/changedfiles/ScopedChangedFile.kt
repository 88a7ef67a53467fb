/*
 * Pairs one changed file with its diff scope, visible only inside this file.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.AgentSessionDiffScope

private class ScopedChangedFile(
  val scope: AgentSessionDiffScope,
  val file: AgentSessionChangedFile
)
