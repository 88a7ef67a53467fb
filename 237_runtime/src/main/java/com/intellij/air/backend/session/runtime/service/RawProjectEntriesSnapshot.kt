/*
 * Immutable snapshot of project entries read together with their recent paths, an optional map
 * from recent path to project directory, and paths remembered before the read.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.ProjectEntry

data class RawProjectEntriesSnapshot(
    val entries: List<ProjectEntry>,
    val recentPaths: Set<String>,
    val authoritativeProjectDirectoriesByRecentPath: Map<String, String> = emptyMap(),
    val rememberedPathsBeforeRead: Set<String> = emptySet(),
)
