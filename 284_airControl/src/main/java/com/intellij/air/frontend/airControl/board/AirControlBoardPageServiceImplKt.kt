@file:JvmName("AirControlBoardPageServiceImplKt")

package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.diagnostic.Logger
import java.nio.file.InvalidPathException
import java.nio.file.Path

internal val pageServiceLog: Logger = Logger.getInstance(AirControlBoardPageServiceImpl::class.java)

/** Null when the string is not a valid path of the local file system. */
internal fun pathOrNull(path: String): Path? =
  try {
    // Path.of throws InvalidPathException for strings the local file system rejects.
    Path.of(path)
  }
  catch (exception: InvalidPathException) { null }
