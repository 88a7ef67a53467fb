/*
 * Trims the text and, when it is non-blank and parseAirPathOrNull accepts it, returns the
 * normalized Path, so "a/../b" becomes b; otherwise the result is null.
 */
@file:JvmName("AgentSessionFolderApiProviderKt")

package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.parseAirPathOrNull
import java.nio.file.Path

internal fun String.toProjectDirectoryPathOrNull(): Path? {
  return trim().takeIf { it.isNotEmpty() }?.let(::parseAirPathOrNull)?.normalize()
}
