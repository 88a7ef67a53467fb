/*
 * Chooses a connection-state factory for a URI from the extension point and sorts URI schemes into
 * remote-dev and non-remote-dev. createConnectionState asks each registered creator whether it
 * accepts the URI. It builds the state from the first match using the caller's coroutine scope and
 * logs the state's name.
 */
package com.intellij.platform.frontend.split.connection.state

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.split.connection.impl.state.ConnectionState
import com.intellij.remoteDev.downloader.CodeWithMeGuestLauncher
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus
import java.net.URI

@ApiStatus.Internal
@ApiStatus.Experimental
interface ConnectionStateCreator {
  fun isAvailable(uri: URI): Boolean
  fun create(coroutineScope: CoroutineScope): ConnectionState

  companion object {
    /**
     * Unattended-mode tcp URIs and the four listed schemes count as remote dev, while http, https
     * and debug do not. Any other scheme, including a missing (null) one, throws
     * IllegalStateException.
     */
    fun isRemoteDev(uri: URI): Boolean {
      return when (uri.scheme) {
        "tcp" -> CodeWithMeGuestLauncher.isUnattendedModeUri(uri)

        "stuw", "gwws", "gwwss", "jdws" -> true

        "http", "https", "debug" -> false

        else -> error("Unable to define URL scheme: '${uri.scheme}'")
      }
    }

    fun createConnectionState(cs: CoroutineScope, uri: URI): ConnectionState {
      // The first creator in extension order whose isAvailable returns true wins; if none accepts
      // the URI, an exception is thrown.
      val connectionStateCreator: ConnectionStateCreator = EP.findFirstSafe { it.isAvailable(uri) }
                                                           ?: error("Couldn't find available IdeConnectionStateCreator")
      val connectionState: ConnectionState = connectionStateCreator.create(cs)
      LOG.info("Create client connection state: ${connectionState.name}")
      return connectionState
    }

    private val EP = ExtensionPointName<ConnectionStateCreator>("com.intellij.thinClient.connectionStateCreator")
    private val LOG = logger<ConnectionStateCreator>()
  }
}
