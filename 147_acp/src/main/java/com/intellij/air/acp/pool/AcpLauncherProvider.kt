/*
 * Lets callers choose how an ACP process launcher is built for a given Eel host; Default delegates
 * to the AcpProcessLauncherFactory instance.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpProcessLauncher
import com.intellij.air.acp.api.AcpProcessLauncherFactory
import com.intellij.platform.eel.EelDescriptor

interface AcpLauncherProvider {
  fun launcher(host: EelDescriptor): AcpProcessLauncher

  object Default : AcpLauncherProvider {
    override fun launcher(host: EelDescriptor): AcpProcessLauncher =
      AcpProcessLauncherFactory.getInstance().createLauncher(host)
  }
}
