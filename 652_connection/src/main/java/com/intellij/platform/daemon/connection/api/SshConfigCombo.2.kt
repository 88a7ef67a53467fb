/*
 * Helpers that connect SSH configs and connection-string parse errors to the rest of the
 * connection code. registerConfig makes sure a config is known to the shared SshConfigManager,
 * reusing it if already present. The remaining functions map a command string and a parse error
 * onto statistics enums, build a one-line config summary and produce a localized error message.
 */
package com.intellij.platform.daemon.connection.api

import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.platform.daemon.connection.parser.SshConnectionStringParsingError
import com.intellij.platform.daemon.statistics.SshCommandType
import com.intellij.platform.daemon.statistics.SshParsingErrorType
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.config.unified.SshConfigManager

/**
 * A null config yields null. A config the manager already holds is returned as is; otherwise a new
 * entry is registered from its fields, with the store-password and store-passphrase flags read
 * from a credentials copy.
 */
internal fun registerConfig(sshConfig: SshConfig?): SshConfig? {
  if (sshConfig == null) return null
  val manager = SshConfigManager.getInstance(null)
  // Relies on SshConfig equality and prevents registering the same config twice.
  if (manager.configs.contains(sshConfig)) return sshConfig
  val credentials = sshConfig.copyToCredentials()
  // The port goes in as text, so port 22 becomes "22".
  return manager.register(
    false,
    sshConfig.host,
    sshConfig.port.toString(),
    sshConfig.username,
    sshConfig.authType,
    null,
    null,
    credentials.isStorePassword,
    credentials.isStorePassphrase,
    sshConfig.keyPath,
    sshConfig.customName
  )
}

private fun String.toSshCommandType(): SshCommandType {
  return when {
    // The trailing space is part of the prefix: "ssh.exe host" is SSH, while "ssh" alone or
    // "sshpass -p x" is SIMPLE.
    startsWith("ssh ") || startsWith("ssh.exe ") -> SshCommandType.SSH
    else -> SshCommandType.SIMPLE
  }
}

private fun SshConnectionStringParsingError.toStatisticsType(): SshParsingErrorType {
  // There is no else branch, so adding an error subtype breaks compilation here until it is
  // mapped.
  return when (this) {
    SshConnectionStringParsingError.HostNotSpecified -> SshParsingErrorType.HOST_NOT_SPECIFIED
    SshConnectionStringParsingError.MalformedDestination -> SshParsingErrorType.MALFORMED_DESTINATION
    is SshConnectionStringParsingError.OptionRequiresValue -> SshParsingErrorType.OPTION_REQUIRES_VALUE
    is SshConnectionStringParsingError.UnsupportedOption -> SshParsingErrorType.UNSUPPORTED_OPTION
    is SshConnectionStringParsingError.UnexpectedArgument -> SshParsingErrorType.UNEXPECTED_ARGUMENT
    is SshConnectionStringParsingError.InvalidPort -> SshParsingErrorType.INVALID_PORT
  }
}

fun SshConfig.toStatisticsConfigLine(): String {
  // With user "dev", host "h", port 22 and an empty key path, this gives "dev@h:22 ", which trim
  // turns into "dev@h:22".
  return "$username@$host:$port $keyPath".trim()
}

private fun SshConnectionStringParsingError.toErrorMessage(): String = when (this) {
  SshConnectionStringParsingError.HostNotSpecified ->
    DaemonConnectionBundle.message("ssh.connection.string.parse.host.not.specified")
  SshConnectionStringParsingError.MalformedDestination ->
    DaemonConnectionBundle.message("ssh.connection.string.parse.malformed.destination")
  is SshConnectionStringParsingError.OptionRequiresValue ->
    DaemonConnectionBundle.message("ssh.connection.string.parse.option.requires.value", option)
  is SshConnectionStringParsingError.UnsupportedOption ->
    DaemonConnectionBundle.message("ssh.connection.string.parse.unsupported.option", option, supportedOptions.joinToString(", "))
  is SshConnectionStringParsingError.UnexpectedArgument ->
    DaemonConnectionBundle.message("ssh.connection.string.parse.unexpected.argument", argument)
  is SshConnectionStringParsingError.InvalidPort ->
    DaemonConnectionBundle.message("ssh.connection.string.parse.invalid.port", value)
}
