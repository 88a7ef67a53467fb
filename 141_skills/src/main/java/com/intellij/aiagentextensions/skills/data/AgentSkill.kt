/*
 * Models an agent skill as parsed properties, a body text and a source that is either a local
 * directory or a remote location, plus flags for install and enable state. Getters derive the
 * path, local directory and install state from the source. withEnabled uses SkillDirectoryLayout
 * to map a local skill between the enabled and disabled roots, carrying along any icon stored
 * inside the skill directory. fromPath builds a skill with placeholder properties from a parsed
 * location string.
 */
package com.intellij.aiagentextensions.skills.data

import com.intellij.aiagentextensions.skills.SkillDirectoryLayout
import com.intellij.aiagentextensions.skills.utils.parsing.AgentSkillLocation
import com.intellij.aiagentextensions.skills.utils.parsing.AgentSkillLocationParser
import java.net.URI
import java.nio.file.Path

data class AgentSkill(
    val properties: Properties,
    val body: String,
    val source: SkillSource,
    val filePaths: List<String> = emptyList(),
    val iconSource: IconSource? = null,
    val url: URI? = null,
    val isInstalledInIde: Boolean = false,
    val isBundled: Boolean = false,
    val isEnabled: Boolean = true,
) {
    val path: String
        get() = source.path
    val localDirectoryPath: Path?
        get() = (source as? SkillSource.Local)?.directory
    val isInstalled: Boolean
        get() = source is SkillSource.Local

    internal val directoryName: String
        get() = properties.name
    internal val directoryPath: String
        get() = path
    internal val directoryEnabled: Boolean
        get() = isEnabled

    // Returns a copy whose local source and icon path point into the enabled or disabled root.
    internal fun withEnabled(enabled: Boolean): AgentSkill {
        // Skills with a non-local source come back unchanged, and their isEnabled flag is not
        // updated either.
        if (!isInstalled) return this
        val local = source as? SkillSource.Local ?: return copy(isEnabled = enabled)
        val currentDirectory = local.directory.toAbsolutePath()
        // The root is the recorded rootDirectory if there is one, otherwise the directory's
        // parent, so /skills/foo with no root uses /skills. Whenever the root, the layout or the
        // relative path cannot be resolved, only the flag changes.
        val rootDirectory = local.rootDirectory?.toAbsolutePath() ?: currentDirectory.parent?.toAbsolutePath() ?: return copy(isEnabled = enabled)
        val roots = SkillDirectoryLayout.resolveRoots(rootDirectory) ?: return copy(isEnabled = enabled)
        val relativePath = SkillDirectoryLayout.resolveRelativePath(currentDirectory, rootDirectory) ?: return copy(isEnabled = enabled)
        val targetRoot = if (enabled) roots.enabledRoot.toAbsolutePath() else roots.disabledRoot.toAbsolutePath()
        // With relative path foo and enabled false, the target is disabledRoot/foo.
        val targetDirectory = targetRoot.resolve(relativePath)
        return copy(
            source = SkillSource.Local(targetDirectory.toString(), targetDirectory, if (enabled) roots.enabledRoot.toAbsolutePath() else roots.disabledRoot.toAbsolutePath()),
            iconSource = when (val currentIcon = iconSource) {
                is IconSource.Local -> currentIcon.path.toAbsolutePath().takeIf { it.startsWith(currentDirectory) }?.let { IconSource.Local(targetDirectory.resolve(currentDirectory.relativize(it))) } ?: currentIcon
                else -> currentIcon
            },
            isEnabled = enabled,
        )
    }

    data class Properties(
        val name: String,
        val description: String,
        val license: String?,
        val compatibility: String?,
        val metadata: Map<String, String>,
        val allowedTools: List<String>,
    ) {
        /**
         * Blank metadata values count as absent, so they read as null here.
         */
        val shortDescription: String?
            get() = metadata[SHORT_DESCRIPTION_METADATA_KEY]?.takeIf { it.isNotBlank() }
        val author: String?
            get() = metadata[AUTHOR_METADATA_KEY]?.takeIf { it.isNotBlank() }
        val source: String?
            get() = metadata[SOURCE_METADATA_KEY]?.takeIf { it.isNotBlank() }
        val version: String?
            get() = metadata[VERSION_METADATA_KEY]?.takeIf { it.isNotBlank() }

        /**
         * Falls back to the full description when no non-blank short description is set.
         */
        val listDescription: String
            get() = shortDescription ?: description

        private companion object {
            const val SHORT_DESCRIPTION_METADATA_KEY = "short-description"
            const val AUTHOR_METADATA_KEY = "author"
            const val SOURCE_METADATA_KEY = "source"
            const val VERSION_METADATA_KEY = "version"
        }
    }

    sealed interface SkillSource {
        val path: String

        data class Local(
            override val path: String,
            val directory: Path,
            val rootDirectory: Path? = null,
        ) : SkillSource
        data class Remote(
            override val path: String,
            val owner: String? = null,
            val repository: String? = null,
            val reference: String? = null,
            val rootPath: String? = null,
        ) : SkillSource
    }

    sealed interface IconSource {
        data class Local(val path: Path) : IconSource
        data class Remote(val uri: URI) : IconSource
    }

    companion object {
        /**
         * The path string is parsed into a location, and the rest of the skill is built from that
         * location.
         */
        internal fun fromPath(name: String, path: String, enabled: Boolean = true): AgentSkill = fromLocation(
            name = name,
            location = AgentSkillLocationParser.parse(path),
            enabled = enabled,
        )

        private fun fromLocation(
            name: String,
            location: AgentSkillLocation,
            enabled: Boolean,
        ): AgentSkill = AgentSkill(
            properties = Properties(
                name = name,
                description = location.canonicalValue,
                license = null,
                compatibility = null,
                metadata = emptyMap(),
                allowedTools = emptyList(),
            ),
            body = "",
            source = location.toSkillSource(),
            url = (location as? AgentSkillLocation.RemoteUrl)?.uri,
            isEnabled = enabled,
        )
    }
}
