/*
 * Lets a session owner be parked or unpublished, and hands over a session's lifecycle journal by
 * reference.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef

internal interface AcpSessionRuntimeOwnerRegistration {
  fun park(owner: AcpSessionRuntimeOwner)
  fun unpublish(owner: AcpSessionRuntimeOwner)
  fun adoptJournal(ref: SessionRef): AcpSessionLifecycleJournal
}
