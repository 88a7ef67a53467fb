/*
 * An exception whose visible message is kept apart, with any non-null detail appended in
 * parentheses.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import org.jetbrains.annotations.Nls

class IdeLaunchException(@Nls val visibleMessage: String, detailedMessage: String?) :
  RuntimeException(visibleMessage + if (detailedMessage != null) " ($detailedMessage)" else "")
