/*
 * Wraps a java.net.URI so it can be passed as a ConnectionEvent.
 */
package com.intellij.platform.frontend.split.clientsync

import java.net.URI

internal class ConnectionUri(val uri: URI): ConnectionEvent
