/*
 * Holds one turn's optional id, its end state and its activity items.
 */
package com.intellij.air.backend.codex.common

internal class CodexTurnActivity(
  @JvmField val turnId: String?,
  @JvmField val end: CodexTurnEnd,
  @JvmField val items: List<CodexTurnActivityItem>,
) {
  val hasUserMessage: Boolean
    get() = CodexTurnActivityItem.USER_MESSAGE in items
}
