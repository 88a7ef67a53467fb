/*
 * Classifies agent session activity states: which count as working or as a turn still in progress,
 * and which grouping bucket each state falls into, if any.
 */
package com.intellij.air.shared.core

fun AgentSessionActivity.isWorking(): Boolean {
  return this == AgentSessionActivity.PROCESSING || this == AgentSessionActivity.REVIEWING
}

fun AgentSessionActivity.isTurnInProgress(): Boolean {
  return isWorking() || this == AgentSessionActivity.NEEDS_INPUT
}

/**
 * DRAFT and READY map to null, so they belong to no bucket.
 */
fun AgentSessionActivity.activityBucket(): AgentThreadActivityBucket? {
  return when (this) {
    AgentSessionActivity.PROCESSING -> AgentThreadActivityBucket.RUNNING
    AgentSessionActivity.UNREAD -> AgentThreadActivityBucket.DONE
    AgentSessionActivity.NEEDS_INPUT,
    AgentSessionActivity.REVIEWING,
    -> AgentThreadActivityBucket.ATTENTION
    AgentSessionActivity.DRAFT,
    AgentSessionActivity.READY,
    -> null
  }
}
