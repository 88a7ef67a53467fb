/*
 * Turns SSH validation errors into localized text. A single unique error yields just its own
 * message. Several yield a title with the count, followed by one dash-prefixed line per error, all
 * joined by newlines. The inline-banner variant takes that plain text, escapes it and turns
 * newlines into `<br>`. Every line of text comes from `toErrorMessage`.
 */
package com.intellij.platform.daemon.connection.ssh

import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import org.jetbrains.annotations.Nls

private const val PLAIN_TEXT_LINE_BREAK = "\n"
private const val INLINE_HTML_LINE_BREAK = "<br>"
private const val BULLET_PREFIX = "- "

internal fun formatSshValidationErrors(failures: List<SshValidationError>): String {
  // Duplicates are dropped by equality before counting, so `[ConnectionRefused,
  // ConnectionRefused]` has size 1 and gets no title or bullet.
  val uniqueFailures = failures.distinct()
  // An empty list falls to the else branch and yields only the title, with a count of 0.
  return if (uniqueFailures.size == 1) {
    uniqueFailures.first().toErrorMessage()
  } else {
    val title: @NlsContexts.Label String = DaemonConnectionBundle.message("ssh.validation.failure.multiple.errors", uniqueFailures.size)
    val errorMessages: List<@NlsContexts.Label String> = uniqueFailures.map {
      "$BULLET_PREFIX${it.toErrorMessage()}"
    }
    (listOf(title) + errorMessages).joinToString(PLAIN_TEXT_LINE_BREAK)
  }
}

/**
 * Escaping runs before the newline replacement, so the inserted `<br>` tags are not themselves
 * escaped into `&lt;br&gt;`.
 */
@NlsSafe
internal fun formatSshValidationErrorsForInlineBanner(failures: List<SshValidationError>): String =
  StringUtil.escapeXmlEntities(formatSshValidationErrors(failures)).replace(
    PLAIN_TEXT_LINE_BREAK,
    INLINE_HTML_LINE_BREAK
  )

/**
 * The `when` has no else branch, so every new error case needs its own branch here. Each branch
 * passes only its listed fields into the bundle text.
 */
internal fun SshValidationError.toErrorMessage(): @Nls String = when (this) {
  SshValidationError.ConnectionRefused -> DaemonConnectionBundle.message("ssh.validation.failure.connection.refused")
  is SshValidationError.UnresolvedHostname -> DaemonConnectionBundle.message("ssh.validation.failure.unresolved.hostname", hostname, reason)
  SshValidationError.HostUnreachable -> DaemonConnectionBundle.message("ssh.validation.failure.host.unreachable")
  is SshValidationError.HostKeyVerificationFailed -> DaemonConnectionBundle.message("ssh.validation.failure.host.key.verification.failed", host)
  SshValidationError.AuthenticationError -> DaemonConnectionBundle.message("ssh.validation.failure.auth.error")
  SshValidationError.BadCredentials -> DaemonConnectionBundle.message("ssh.validation.failure.bad.credentials")
  is SshValidationError.InaccessibleFile -> DaemonConnectionBundle.message("ssh.validation.failure.inaccessible.file", type, path, reason)
  is SshValidationError.SshAgentConflict -> DaemonConnectionBundle.message("ssh.validation.failure.ssh.agent.conflict", identityAgentPath, sshAuthSock)
  is SshValidationError.TooWidePermissions -> DaemonConnectionBundle.message("ssh.validation.failure.too.wide.permissions", keyPath)
  is SshValidationError.NonZeroExitCode -> DaemonConnectionBundle.message("ssh.validation.failure.non.zero.exit.code", exitCode)
  is SshValidationError.UnknownError -> DaemonConnectionBundle.message("ssh.validation.failure.unexpected.error")
  SshValidationError.ForwardingProhibited -> DaemonConnectionBundle.message("ssh.validation.failure.forwarding.prohibited")
  SshValidationError.ConnectionTimeout -> DaemonConnectionBundle.message("ssh.validation.failure.connection.timeout")
}
