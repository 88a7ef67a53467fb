package com.intellij.air.frontend.prompt.ui

/**
 * Holds the completion sources of a prompt document; it can be bound only once.
 */
class AgentPromptCompletionBinding {
  private var bound: Lazy<AgentPromptCompletionSources>? = null

  /**
   * Null until bound; the lazy sources are created on first read.
   */
  val sources: AgentPromptCompletionSources? get() = bound?.value

  fun bind(sources: Lazy<AgentPromptCompletionSources>) {
    // A second bind throws IllegalStateException.
    check(bound == null) { "the completion of this prompt document is bound already" }
    bound = sources
  }
}
