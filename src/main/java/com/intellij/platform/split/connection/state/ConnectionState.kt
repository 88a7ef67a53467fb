/*
 * Marker type for connection states; direct subtypes must share this module and package.
 */
package com.intellij.platform.split.connection.state

internal sealed interface ConnectionState
