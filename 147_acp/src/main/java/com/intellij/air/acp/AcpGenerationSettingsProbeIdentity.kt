package com.intellij.air.acp

import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.resolveEelMachine
import java.util.concurrent.CancellationException

suspend fun EelDescriptor.persistableIdentity(): String {
  // Fall back to the descriptor name when the machine cannot be resolved; cancellation is still propagated.
  val machine = runCatching { resolveEelMachine().internalName }
    .getOrElse {
      if (it is CancellationException) throw it
      name
    }
  // Machine and OS family are joined, so the same machine name with different OS families gives
  // different identities.
  return "$machine/${osFamily.name}"
}
