/*
 * Exposes CodexRolloutParser.parseResumable as a two-argument function that takes a rollout path
 * and an optional resume point and returns the parse outcome.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import java.nio.file.Path

internal class RolloutParseResumableFunction(
  private val parser: CodexRolloutParser,
) : (Path, CodexRolloutResume?) -> CodexRolloutParseOutcome {
  override fun invoke(path: Path, resume: CodexRolloutResume?): CodexRolloutParseOutcome {
    return parser.parseResumable(path, resume)
  }
}
