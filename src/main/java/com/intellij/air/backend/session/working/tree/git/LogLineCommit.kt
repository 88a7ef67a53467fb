package com.intellij.air.backend.session.working.tree.git

/** A commit on the log line, with whether it is pushed and whether it is in the base branch. */
internal data class LogLineCommit(val commit: Int, val pushed: Boolean, val inBaseBranch: Boolean)
