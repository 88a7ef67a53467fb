/*
 * Wraps a CodexRolloutParser as a plain function from a rollout path to its parsed thread, or
 * null.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import java.nio.file.Path

internal class RolloutParseFunction(
  private val parser: CodexRolloutParser,
) : (Path) -> ParsedRolloutThread? {
  override fun invoke(path: Path): ParsedRolloutThread? {
    return parser.parse(path)
  }
}
