/*
 * Wraps a single URI, kept in a read-only property, as a UriSource.
 */
package com.intellij.platform.frontend.split.connection

import java.net.URI

private class UriHolder(val uri: URI) : UriSource
