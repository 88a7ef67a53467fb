/*
 * Builds a fixed, readable reason for detaching a PHP debug session. Each subclass passes a format
 * template and its arguments to the sealed base class, which formats them once, when the object is
 * created. Reasons that take no arguments are singleton objects, so their text is built only once.
 */
package com.jetbrains.php.debug.common

import com.intellij.openapi.util.NlsSafe
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

@ApiStatus.Internal
sealed class PhpDetachReasonMessage(formatMessage: @NonNls String, vararg args: Any?) {
  /**
   * The text is formatted once and stored. For example, FileIsUnderSkippedPath("/a/b.php") yields
   * "File is under skipped path: /a/b.php".
   */
  val message: @Nls String = String.format(formatMessage, *args)

  class FileIsUnderSkippedPath(filePath: @NlsSafe String) : PhpDetachReasonMessage("File is under skipped path: %s", filePath)
  class FileIsPhpInfoHelperScript(filePath: @NlsSafe String) : PhpDetachReasonMessage("File is a phpinfo helper script: %s", filePath)
  /**
   * The two literals are joined into one template before formatting, so the single %s receives the
   * path.
   */
  class FileIsUnderSkippedPathOrPhpInfoHelperScript(filePath: @NlsSafe String) : PhpDetachReasonMessage("File is under skipped path "
                                                                                  + "or a phpinfo helper script: %s", filePath)
  class Disconnected(connectionFilePath: @NlsSafe String) : PhpDetachReasonMessage("Debugging session ended: %s", connectionFilePath)
  class CannotBindConnectionToProject(connectionFilePath: @NlsSafe String) : PhpDetachReasonMessage("Cannot bind file %s"
                                                                              + " to the web server project", connectionFilePath)

  object ExternalConnectionAccepterStopped : PhpDetachReasonMessage("External connection stopped working")

  object NoExternalConnectionListeners : PhpDetachReasonMessage("No external connection found")

  object ProjectDisposed : PhpDetachReasonMessage("Project lost")
  /**
   * The placeholders are filled in order. For example, ("Timeout", "no reply") yields "Error
   * occurred: Timeout; no reply".
   */
  class ErrorOccurred(errorTitle: @NlsSafe String, errorMessage: @NlsSafe String) : PhpDetachReasonMessage("Error occurred: %s; %s",
                                                                                                           errorTitle, errorMessage)
}
