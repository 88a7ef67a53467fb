package com.intellij.air.frontend.prompt.context

import org.jetbrains.annotations.ApiStatus

private val SECRET_FILE_NAMES = setOf(
  ".env", ".netrc", "_netrc", ".npmrc", ".pypirc",
  ".pgpass", ".git-credentials", ".htpasswd",
  "id_rsa", "id_dsa", "id_ecdsa", "id_ed25519",
)

private val SECRET_FILE_EXTENSIONS = setOf(
  "env", "pem", "key", "p12", "pfx", "jks", "keystore",
)

/**
 * Detects files that commonly hold credentials by name (e.g. `.env`, `.netrc`, `*.pem`). Content-blind heuristic,
 * not a complete secret scanner.
 */
@ApiStatus.Internal
fun isAgentPromptSecretFileName(fileName: String): Boolean {
  // Lower-casing first lets ".ENV" or "Key.PEM" match the lower-case sets.
  val name = fileName.lowercase()
  if (name in SECRET_FILE_NAMES || name.startsWith(".env.")) return true
  // A name with no dot yields an empty extension, which never matches. "cert.pem" yields "pem".
  val extension = name.substringAfterLast('.', "")
  return extension in SECRET_FILE_EXTENSIONS
}
