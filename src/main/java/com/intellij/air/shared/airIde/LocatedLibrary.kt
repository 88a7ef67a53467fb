package com.intellij.air.shared.airIde

import java.nio.file.Path

/**
 * A native library at [path], and the name of its copy, if it has one.
 */
internal class LocatedLibrary(
    val path: Path,
    val copyName: String?)
