/*
 * Pairs a view root path with its skill names, which may be null as distinct from empty.
 */
package com.intellij.aiagentextensions.skills.loader.bundled

import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
data class SyncedSkillView(val root: Path, val skillNames: List<String>?)
