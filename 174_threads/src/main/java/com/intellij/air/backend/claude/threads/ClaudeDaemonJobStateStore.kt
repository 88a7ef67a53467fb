package com.intellij.air.backend.claude.threads

/** Reads the durable state of a daemon job by its job id. */
internal fun interface ClaudeDaemonJobStateStore { fun read(jobId: String): ClaudeDaemonJobState? }
