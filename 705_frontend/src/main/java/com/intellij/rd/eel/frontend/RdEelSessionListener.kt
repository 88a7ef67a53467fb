/*
 * When a client project session is initialized, this listener waits for the host IDE info and
 * derives an OS family and a machine id. It then puts a matching EEL descriptor and the resolved
 * machine on the project. All of this runs in a coroutine tied to the session lifetime, so nothing
 * is set if that lifetime ends before the host info arrives.
 */
package com.intellij.rd.eel.frontend

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.provider.EelMachineProviderUtil
import com.intellij.platform.eel.provider.setEelDescriptor
import com.intellij.platform.eel.provider.setEelMachine
import com.intellij.rd.eel.rpc.RdEelDescriptor
import com.jetbrains.rd.ide.model.getHostInfoModel
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rd.util.threading.coroutines.nextValueAsync
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.connection.ClientSessionListener

/**
 * Sets the EEL descriptor and machine on the project of a client project session when it is initialized.
 */
class RdEelSessionListener : ClientSessionListener {
  override fun projectSessionInitialized(lifetime: Lifetime, session: ClientProjectSession) {
    lifetime.launch {
      val project = session.project
      // Keeps only the text before the first colon, so the id "abc:proj" gives "abc"; an id with
      // no colon is used whole.
      val rdMachineId = getRdProjectId(project).value.substringBefore(':')

      val hostInfo = getHostInfoModel(session.appSession.getProtocol())
      // Suspends until the host IDE info property yields a value, bounded by the session lifetime.
      val hostIdeInfo = hostInfo.hostIdeInfo.nextValueAsync(lifetime).await()

      // The check ignores case and matches a substring, so "Windows 11" maps to Windows, and any
      // other name, including an empty one, maps to Posix.
      val os = if (hostIdeInfo.osName.lowercase().contains("windows")) {
        EelOsFamily.Windows
      }
      else {
        EelOsFamily.Posix
      }

      val descriptor = RdEelDescriptor(os, rdMachineId)
      val machine = EelMachineProviderUtil.resolveEelMachine(descriptor)

      // Both values are set only after the machine has been resolved from the descriptor, and the
      // descriptor is set first.
      project.setEelDescriptor(descriptor)
      project.setEelMachine(machine)

      LOG.info("EEL descriptor set for project ${project.name}, rdMachineId=$rdMachineId, os=$os")
    }
  }

  companion object {
    private val LOG = Logger.getInstance(RdEelSessionListener::class.java)
  }
}
