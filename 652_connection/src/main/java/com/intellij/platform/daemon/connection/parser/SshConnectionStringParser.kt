/*
 * Turns user input into a connection result, accepting either a bare destination such as
 * user@host:port or an ssh command line with -p and -i options. The command path tokenizes the
 * text and walks the tokens; both paths end in the destination regex. Every error is thrown as the
 * private ParsingException and turned into a Failure in parse, so callers never see an exception.
 */
package com.intellij.platform.daemon.connection.parser

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object SshConnectionStringParser {
  fun parse(input: String): SshConnectionStringParsingResult {
    try {
      val value = input.trim()

      // After trimming, a lone "ssh" has no trailing space, so it is parsed as a host named ssh.
      val (destination, options) = if (value.startsWith("ssh ") || value.startsWith("ssh.exe ")) {
        parseSshCommand(value)
      }
      else {
        ParsedCommand(parseDestination(value), mapOf())
      }

      // A port in the destination wins over -p: "ssh -p 2200 me@h:22" yields 22.
      val port = destination.port ?: options["-p"]?.toPort()

      return SshConnectionStringParsingResult.Success(
        user = destination.user,
        host = destination.host,
        port = port,
        identityFile = options["-i"]
      )
    }
    catch (e: ParsingException) {
      return SshConnectionStringParsingResult.Failure(e.error)
    }
  }

  private fun parseSshCommand(commandLine: String): ParsedCommand {
    val command = if (commandLine.startsWith("ssh "))
      commandLine.removePrefix("ssh ")
    else
      commandLine.removePrefix("ssh.exe ")

    // The tokenizer treats backslashes as escapes inside quotes, so they are doubled to survive tokenizing
    val tokens = tokenize(command.replace("\\", "\\\\"))

    return parseOptionsAndDestination(tokens)
  }

  private fun parseOptionsAndDestination(
    tokens: List<String>,
  ): ParsedCommand {
    val options = mutableMapOf<String, String>()
    var destination: UserHostPort? = null

    val iterator = tokens.iterator()
    while (iterator.hasNext()) {
      val token = iterator.next()

      // Options must be separate tokens, so "-p22" is rejected as unsupported. A repeated option
      // keeps its last value.
      if (token.startsWith("-")) {
        if (token !in supportedOptions) {
          throw ParsingException(SshConnectionStringParsingError.UnsupportedOption(token, supportedOptions.toList()))
        }

        val optionValue = if (iterator.hasNext()) iterator.next() else null
        // A value that begins with "-", as in "-p -1", counts as missing.
        if (optionValue != null && !optionValue.startsWith("-")) {
          options[token] = optionValue
        }
        else {
          throw ParsingException(SshConnectionStringParsingError.OptionRequiresValue(token))
        }
      }
      else {
        // Only one destination is allowed, so any trailing remote command is rejected.
        if (destination != null) {
          throw ParsingException(SshConnectionStringParsingError.UnexpectedArgument(token))
        }
        destination = parseDestination(token)
      }
    }

    if (destination != null) {
      return ParsedCommand(destination, options)
    }
    else {
      throw ParsingException(SshConnectionStringParsingError.HostNotSpecified)
    }
  }

  private fun parseDestination(value: String): UserHostPort {
    if (value.isEmpty()) {
      throw ParsingException(SshConnectionStringParsingError.HostNotSpecified)
    }

    val match = userAndHostRegex.matchEntire(value)
                ?: throw ParsingException(SshConnectionStringParsingError.MalformedDestination)

    // Brackets are stripped, so "admin@[::1]:2222" gives host ::1 and port 2222. An unbracketed
    // address containing "::" keeps any trailing ":digits" in the host.
    val host = match.groups["host"]?.value
               ?.removeSurrounding("[", "]")
               ?: throw ParsingException(SshConnectionStringParsingError.HostNotSpecified)
    val user = match.groups["user"]?.value
    val port = match.groups["port"]?.value?.toPort()

    return UserHostPort(user, host, port)
  }

  private fun String.toPort(): Int {
    // Accepts 1..65535. "0", "70000" or a non-numeric -p value raise InvalidPort with the original
    // text.
    val port = toIntOrNull()?.takeIf { it in 1..65535 }
    port ?: throw ParsingException(SshConnectionStringParsingError.InvalidPort(this))
    return port
  }

  private fun tokenize(value: String): List<String> {
    val tokenizer = java.io.StreamTokenizer(java.io.StringReader(value))
    tokenizer.resetSyntax()
    // Space is made a word char here, then reset to whitespace by the next call. Quoted strings
    // keep their spaces, and "#" drops the rest of the line.
    tokenizer.wordChars(32, 255)
    tokenizer.whitespaceChars(0, 32)
    tokenizer.quoteChar('"'.code)
    tokenizer.quoteChar('\''.code)
    tokenizer.commentChar('#'.code)

    val result = buildList {
      while (tokenizer.nextToken() != java.io.StreamTokenizer.TT_EOF) {
        add(tokenizer.sval)
      }
    }

    return result
  }

  private data class UserHostPort(val user: String?, val host: String, val port: Int?)
  private data class ParsedCommand(val destination: UserHostPort, val options: Map<String, String>)

  private class ParsingException(val error: SshConnectionStringParsingError) : Exception()

  private const val USERNAME_REGEX = "[a-zA-Z0-9._-]+"
  /**
   * Three host forms: a name or IPv4 address, a bracketed IPv6 address, or a bare hex-and-colon
   * address.
   */
  private const val HOSTNAME_REGEX = "[a-zA-Z0-9._-]+|\\[[a-fA-F0-9:]+]|[a-fA-F0-9:]+"
  private const val PORT_REGEX = "\\d+"
  private val supportedOptions = setOf("-p", "-i")
  private val userAndHostRegex = """^(?:(?<user>$USERNAME_REGEX)@)?(?<host>$HOSTNAME_REGEX)(?::(?<port>$PORT_REGEX))?$""".toRegex()
}
