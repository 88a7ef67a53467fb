/*
 * Pairs one diff side with its frontend content and the file path it belongs to.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.diff.frontend.FrontendDiffContent
import com.intellij.diff.util.Side

import java.nio.file.Path

internal data class CurrentDiffContent(
    val side: Side,
    val content: FrontendDiffContent,
    val path: Path,
)
