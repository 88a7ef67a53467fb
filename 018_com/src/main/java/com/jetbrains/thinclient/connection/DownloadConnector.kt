/*
 * Contract for connecting to a URI under a parent lifetime, with optional download info and an
 * optional progress window to show progress.
 */
package com.jetbrains.thinclient.connection

import com.intellij.remoteDev.connection.JetBrainsClientDownloadInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import java.net.URI

interface DownloadConnector {
  val downloadInfo: JetBrainsClientDownloadInfo?
  suspend fun connect(url: URI, parentLifetime: Lifetime, progressWindow: ConnectionProgressWindow?): com.intellij.platform.split.connection.Y.A?
}
