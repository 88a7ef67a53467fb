/*
 * Interpreter path that keeps the EelPath it came from and exposes the name of that path's
 * environment descriptor.
 */
package com.jetbrains.php.config.interpreters.eel

import com.intellij.platform.eel.path.EelPath
import com.jetbrains.php.config.interpreters.PhpSdkType

internal class PhpEelInterpreterPath(val eelPath: EelPath, path: String, presentableUrl: String) :
  PhpSdkType.PhpInterpreterPath(eelPath.toString(), path, presentableUrl) {
  val eelDescriptorName: String
    get() = eelPath.descriptor.name
}
