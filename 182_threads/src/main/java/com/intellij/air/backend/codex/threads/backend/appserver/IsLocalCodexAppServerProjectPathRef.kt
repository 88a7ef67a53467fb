/*
 * Exposes isLocalCodexAppServerProjectPath as a stateless singleton usable wherever a (Path) ->
 * Boolean predicate is expected.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import java.nio.file.Path

private object IsLocalCodexAppServerProjectPathRef : (Path) -> Boolean {
  override fun invoke(projectPath: Path): Boolean {
    return isLocalCodexAppServerProjectPath(projectPath)
  }
}
