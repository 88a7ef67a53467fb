/*
 * Serves the Air agent-extensions API by reading skill presentations and hook definitions from the
 * IDE's services and copying them into Air's transfer objects, with paths turned into strings.
 * getSkillPresentations pairs the converted presentations with a scan of the local managed views
 * root, and getHookDefinitions maps each definition one to one. acpSkillViewsRoot finds where
 * skill views live on the machine behind a non-local session, and remoteSkillViewsRoot supplies
 * the layout under that machine's home directory.
 */
package com.intellij.air.acp.aiagentextensions

import com.intellij.aiagentextensions.hooks.AgentHookDefinition
import com.intellij.aiagentextensions.hooks.getEventNames
import com.intellij.aiagentextensions.skills.data.SkillPlacement
import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.presentation.SkillPresentation
import com.intellij.aiagentextensions.skills.presentation.SkillPresentations
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.air.acp.shared.AirAgentExtensionsApi
import com.intellij.air.acp.shared.AirHookDefinition
import com.intellij.air.acp.shared.AirHookFile
import com.intellij.air.acp.shared.AirSkillPresentations
import com.intellij.air.shared.prompt.AgentSkillIconDto
import com.intellij.air.shared.prompt.AgentSkillPlacement
import com.intellij.air.shared.prompt.AgentSkillPresentation
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.toEelApi
import java.nio.file.Files
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

private const val SKILLS_ROLLOUT_REGISTRY_KEY = "llm.agents.skills.air.acp.enabled"

internal class AirAgentExtensionsApiImpl : AirAgentExtensionsApi {
  /**
   * Falls back to false when the registry key is not defined.
   */
  override suspend fun isSkillsRolloutEnabled(): Boolean =
    Registry.`is`(SKILLS_ROLLOUT_REGISTRY_KEY, false)

  /**
   * The managed view roots are rescanned from disk on every call, so the result reflects the
   * directories present at that moment.
   */
  override suspend fun getSkillPresentations(): AirSkillPresentations =
    AgentSkillsService.getInstance().getPresentations().toAir(managedViewRoots())

  override suspend fun getHookDefinitions(): List<AirHookDefinition> =
    AgentHooksService.getInstance().getDefinitions().map { definition -> definition.toAirHookDefinition() }
}

// Converts the IDE skill presentations into Air's wire DTO; paths are carried as strings.
private fun SkillPresentations.toAir(
  managedViewRoots: List<String>,
): AirSkillPresentations {
  val layout = IdeManagedSkillsLayout.system()
  // The provider map has one entry per AgentSkillTarget keyed by its directoryName, and associate
  // keeps the last entry if two targets share a name.
  return AirSkillPresentations(
    presentationsByPath = presentationsByPath.entries
      // Path keys are converted to strings.
      .associate { (path, presentation) -> path.toString() to presentation.toAir() },
    presentationsByName = presentationsByName.mapValues { (_, presentation) ->
      presentation.toAir()
    },
    skillFilesByName = skillFilesByNames.mapValues { (_, skillFile) ->
      skillFile.toString()
    },
    iconsByKey = iconsByKey.mapValues { (_, icon) ->
      AgentSkillIconDto(
        light = icon.light,
        dark = icon.dark,
        extension = icon.extension,
      )
    },
    skillViewsRelativeDirsByProvider = AgentSkillTarget.entries.associate { target ->
      target.directoryName to layout.viewSkillsRelativePath(target).map { it.toString() }
    },
    managedViewRoots = managedViewRoots,
  )
}

// A managed view root is a directory exactly three levels below the views root.
private fun managedViewRoots(): List<String> {
  val viewsRoot = IdeManagedSkillsLayout.system().airViewsRoot
  // A missing root, or one that is not a directory, yields an empty list instead of letting
  // Files.walk throw.
  if (!Files.isDirectory(viewsRoot)) return emptyList()
  // The walk includes the root and the shallower levels, so the nameCount check keeps only
  // depth-three directories: views/a/b/c passes, while views/a/b (count 2) does not. use closes
  // the stream and the directory handles it holds.
  return Files.walk(viewsRoot, 3).use { stream ->
    stream.filter { path ->
      Files.isDirectory(path) && viewsRoot.relativize(path).nameCount == 3
    }.map { it.toString() }.toList()
  }
}

/**
 * The when has no else branch, so every placement value must be mapped here for this to compile.
 */
private fun SkillPresentation.toAir(): AgentSkillPresentation = AgentSkillPresentation(
  alias = alias,
  iconKey = iconKey,
  placement = when (placement) {
    SkillPlacement.SKILLS -> AgentSkillPlacement.SKILLS
    SkillPlacement.ROOT -> AgentSkillPlacement.ROOT
  },
  mentionHint = mentionHint,
)

/**
 * Every field and hook file is copied unchanged, but eventNames is computed from the definition at
 * conversion time.
 */
private fun AgentHookDefinition.toAirHookDefinition(): AirHookDefinition = AirHookDefinition(
  format = format,
  content = content,
  id = id,
  files = files.map { file ->
    AirHookFile(
      path = file.path,
      content = file.content,
      executable = file.executable,
    )
  },
  agentId = agentId,
  hookId = hookId,
  eventNames = getEventNames(),
)

// Resolves the skill-views root in the home directory of the machine that owns `sessionPath`.
// Returns null when the session path is local.
internal suspend fun acpSkillViewsRoot(sessionPath: Path): Path? {
  val eelDescriptor = sessionPath.getEelDescriptor()
  // The descriptor identifies the machine that owns the path.
  if (eelDescriptor == LocalEelDescriptor) return null
  // The remote machine's API is needed to learn the user's home directory there.
  val eel = eelDescriptor.toEelApi()

  // The remote home is exposed as an NIO path so that it can be resolved with ordinary Path calls.
  return remoteSkillViewsRoot(eel.userInfo.home.asNioPath())
}

// Skill-views root under the given home directory: `.cache/JetBrains/air/skill-views`.
@ApiStatus.Internal
internal fun remoteSkillViewsRoot(home: Path): Path = home.resolve(".cache")
  .resolve("JetBrains")
  .resolve("air")
  .resolve("skill-views")
