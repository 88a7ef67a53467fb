@file:JvmName("AirSessionHookBinaryKt")

package com.intellij.air.backend.airSession

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path

internal val LOG: Logger = logger<AirSessionHookBinary>()

/** The files of a Windows run copy; the executable comes first. */
private val WINDOWS_RUN_COPY_FILES = listOf(
  "air-session.exe",
  "ghostty-vt.dll",
  "conpty.dll",
  "OpenConsole.exe",
  "air_ide.dll",
)

private const val COPY_PREFIX = "air-session-"

/** The executable followed by the other Windows run copy files beside it. */
internal fun runCopySources(executable: Path): List<Path> =
  listOf(executable) + WINDOWS_RUN_COPY_FILES.drop(1).map { executable.resolveSibling(it) }
