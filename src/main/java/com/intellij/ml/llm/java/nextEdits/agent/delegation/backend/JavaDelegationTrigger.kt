package com.intellij.ml.llm.java.nextEdits.agent.delegation.backend

/**
 * Simple, unqualified names. Unlike the set below, a throw of one of these counts as a placeholder
 * by name alone, without checking its message.
 */
internal val PLACEHOLDER_EXCEPTION_NAMES = setOf(
  "UnsupportedOperationException",
  "NotImplementedError",
  "NotImplementedException",
)

// Java stdlib exceptions whose placeholder usage must be message-based.
internal val MESSAGE_BASED_PLACEHOLDER_EXCEPTION_NAMES = setOf(
  "RuntimeException",
  "IllegalStateException",
)
