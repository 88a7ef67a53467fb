package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId

/** Resolves the opened thread view workspace for the request workspace. */
private suspend fun SessionWorkspaceId.findThreadViewOpenWorkspace(): ThreadViewOpenWorkspace {
  // Receiver-style wrapper that looks up the open workspace by this id.
  return findOpenThreadViewWorkspace(this)
}
