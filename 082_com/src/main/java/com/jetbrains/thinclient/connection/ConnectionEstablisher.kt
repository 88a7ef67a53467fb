/*
 * Declares how a client connection is made: connect takes a target URI and a parent lifetime and
 * may report to a progress window.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.v.f
import com.intellij.remoteDev.connection.JetBrainsClientDownloadInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import java.net.URI

interface ConnectionEstablisher {
  fun getDownloadInfo(): JetBrainsClientDownloadInfo?
  suspend fun connect(url: URI, parentLifetime: Lifetime, progressWindow: ConnectionProgressWindow?): f?
}
