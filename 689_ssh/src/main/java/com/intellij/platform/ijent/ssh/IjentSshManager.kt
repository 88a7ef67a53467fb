/*
 * Routes SSH descriptor requests to backend managers registered at an extension point, and the
 * companion object is the dispatcher that callers use directly. Session lookups prefer a backend
 * that already reports the descriptor as initialized. If none does, they fall back to the one
 * SshJ-based backend, which also handles every unmanaged session. The known descriptors of all
 * backends are merged into one collection.
 */
package com.intellij.platform.ijent.ssh

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.eel.EelApi
import com.intellij.platform.ijent.IjentSession
import com.intellij.platform.ijent.ParentOfIjentScopes
import com.intellij.platform.ijent.ssh.impl.ijentOverSshJ.IjentOverSshJManager
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.VisibleForTesting

@VisibleForTesting
@ApiStatus.Internal
@InternalSshEelApi
interface IjentSshManager {
  suspend fun getOrCreateSession(eelDescriptor: SshEelDescriptor): IjentSession

  /**
   * Gets or opens the session first, then asks it for the instance bound to the same descriptor.
   */
  suspend fun getOrCreate(eelDescriptor: SshEelDescriptor): EelApi {
    return getOrCreateSession(eelDescriptor).getIjentInstance(eelDescriptor)
  }

  suspend fun createUnmanagedSession(scope: ParentOfIjentScopes, eelDescriptor: SshEelDescriptor): IjentSession

  fun isInitialized(eelDescriptor: SshEelDescriptor): Boolean

  fun getKnownDescriptors(): Collection<SshEelDescriptor>

  companion object Default : IjentSshManager {
    val EP_NAME = ExtensionPointName.create<IjentSshManager>("com.intellij.ijent.ssh.backend")

    override fun isInitialized(eelDescriptor: SshEelDescriptor): Boolean {
      return EP_NAME.extensionList.any { it.isInitialized(eelDescriptor) }
    }

    // Backends are checked in extension-list order, and the first whose isInitialized returns true
    // handles the call, so an existing session is reused instead of another backend opening a
    // second one.
    override suspend fun getOrCreateSession(eelDescriptor: SshEelDescriptor): IjentSession {
      for (internalMgr in EP_NAME.extensionList) {
        if (internalMgr.isInitialized(eelDescriptor)) {
          return internalMgr.getOrCreateSession(eelDescriptor)
        }
      }
      return getDefaultInternalMgr().getOrCreateSession(eelDescriptor)
    }

    override suspend fun createUnmanagedSession(scope: ParentOfIjentScopes, eelDescriptor: SshEelDescriptor): IjentSession =
      getDefaultInternalMgr().createUnmanagedSession(scope, eelDescriptor)

    override fun getKnownDescriptors(): Collection<SshEelDescriptor> {
      // The LinkedHashSet drops duplicates, which are descriptors with equal uhp, and keeps the
      // order in which they were first seen.
      return EP_NAME.extensionList.flatMapTo(LinkedHashSet()) { it.getKnownDescriptors() }
    }

    // single() throws if there is no registered IjentOverSshJManager extension or if there is more
    // than one.
    private fun getDefaultInternalMgr(): IjentSshManager {
      // Current IJent over SshJ
      return EP_NAME.extensionList.filterIsInstance<IjentOverSshJManager>().single()
    }
  }
}
