/*
 * A file-private IllegalStateException with a fixed shut-down message.
 */
package com.intellij.air.backend.session.api

private class TerminalLaunchServiceShutDownException : IllegalStateException("The terminal launch service is shut down")
