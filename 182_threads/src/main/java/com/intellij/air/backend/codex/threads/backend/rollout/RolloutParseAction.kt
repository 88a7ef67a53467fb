/*
 * Binds one file stat to the index, so invoking the object later parses that stat's rollout path.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.json.filebacked.FileBackedSessionFileStat

private class RolloutParseAction(
  private val index: CodexRolloutThreadIndex,
  private val stat: FileBackedSessionFileStat,
) {
  suspend operator fun invoke(): ParsedRolloutThread = index.parseRollout(stat.path)
}
