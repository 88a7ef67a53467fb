/*
 * Outcome of parsing an SSH connection string: either the user, host, optional port and identity
 * file, or the parsing error.
 */
package com.intellij.platform.daemon.connection.parser

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface SshConnectionStringParsingResult {
  data class Success(
    val user: String?,
    val host: String,
    val port: Int?,
    val identityFile: String?
  ) : SshConnectionStringParsingResult

  data class Failure(
    val error: SshConnectionStringParsingError
  ) : SshConnectionStringParsingResult
}
