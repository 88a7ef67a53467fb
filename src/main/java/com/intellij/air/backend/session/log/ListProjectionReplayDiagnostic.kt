/*
 * Value record of a thread id with byte, last-sequence and elapsed-millisecond counts.
 */
package com.intellij.air.backend.session.log

data class ListProjectionReplayDiagnostic(
    val threadId: String,
    val bytes: Long,
    val lastSeq: Long,
    val elapsedMs: Long,
)
