package com.intellij.air.frontend.prompt.ui

/**
 * Returns [version] only when [idle] is true; otherwise null.
 */
internal fun versionWhenIdle(version: Long, idle: Boolean): Long? =
  if (idle) version else null
