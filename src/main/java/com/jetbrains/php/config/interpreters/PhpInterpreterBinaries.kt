package com.jetbrains.php.config.interpreters

import org.jetbrains.annotations.ApiStatus

/**
 * Provides set of functions and utilities related to determination of PHP Interpreter binaries.
 */
@ApiStatus.Internal
object PhpInterpreterBinaries {
  /**
   * Accepts "php", "php8", "php-8.2" or "php7.4.1"; rejects other suffixes such as "php-cgi".
   */
  private val BINARY_NAME = Regex(pattern = "php(-?\\d+(\\.\\d+)*)?")

  private const val EXE_SUFFIX = ".exe"

  /**
   * Checks if [name] is the correct PHP binary name. Pattern used to check if name is eligible is as follows:
   * `php(-?\d+(\.\d+)*)?`
   */
  fun isPhpBinaryName(name: String) = BINARY_NAME.matches(name)

  /**
   * Checks if [fileName] is the correct PHP binary name for the current platform. For more information, refer to [isPhpBinaryName].
   */
  fun isPhpBinaryFileName(fileName: String, windows: Boolean): Boolean {
    val name = when {
      // removeSuffix is case-sensitive, so only a lowercase ".exe" is stripped.
      windows -> fileName.removeSuffix(EXE_SUFFIX)
      else -> fileName
    }
    return isPhpBinaryName(name)
  }
}
