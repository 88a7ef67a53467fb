package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.working.tree.api.WorkspaceChangesSince

/** A repository's `HEAD` commit and the changes read for it; [changes] may be null. */
private class ReadCommits(val head: String?, val changes: WorkspaceChangesSince?)
