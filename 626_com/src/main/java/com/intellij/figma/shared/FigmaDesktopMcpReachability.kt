/*
 * Three serializable reachability states for a desktop MCP server, plus a factory that classifies
 * a failed handshake by its error text.
 */
package com.intellij.figma.shared

import kotlinx.serialization.Serializable

private const val NO_ACTIVE_DESIGN_FILE_MARKER = "design or figjam file"

@Serializable
enum class FigmaDesktopMcpReachability {
  Reachable,
  NoActiveDesignFile,
  Unreachable;

  /**
   * NoActiveDesignFile still counts as up; only Unreachable gives false.
   */
  val isServerUp: Boolean get() = this != Unreachable

  companion object {
    /**
     * A null or non-matching message gives Unreachable; "Open a Design or FigJam file" matches
     * case-insensitively, giving NoActiveDesignFile.
     */
    fun ofFailedHandshake(errorMessage: String?): FigmaDesktopMcpReachability =
      if (errorMessage?.contains(NO_ACTIVE_DESIGN_FILE_MARKER, ignoreCase = true) == true) {
        NoActiveDesignFile
      } else {
        Unreachable
      }
  }
}
