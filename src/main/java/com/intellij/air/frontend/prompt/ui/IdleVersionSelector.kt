/*
 * Returns the version when idle is true, and null otherwise.
 */
package com.intellij.air.frontend.prompt.ui

private class IdleVersionSelector : suspend (Long, Boolean) -> Long? {
  override suspend fun invoke(version: Long, idle: Boolean): Long? {
    return version.takeIf { idle }
  }
}
