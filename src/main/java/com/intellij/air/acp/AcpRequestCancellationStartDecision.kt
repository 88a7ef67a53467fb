/*
 * Lists three outcomes for starting a cancellable request: start, join, or stop because the limit
 * is reached.
 */
package com.intellij.air.acp

enum class AcpRequestCancellationStartDecision {
  START,
  JOIN,
  LIMIT_REACHED,
}
