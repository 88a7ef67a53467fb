package com.intellij.aiagentextensions.contrib

import com.intellij.aiagentextensions.skills.extension.AgentSkillRegistryProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolver for bundled skills.
 *
 * It collects registered skills from providers contributed to the `bundledRegistry` extension point.
 * Callers can resolve the enabled subset for a project, validate the allowlist,
 * or subscribe to extension point changes.
 *
 * @see BundledSkillsProvider for the per skill enablement contract.
 * @see BundledSkillsAllowlist for allowlist configuration.
 */
object ContribSkillToolResolver {

  private val logger: Logger = Logger.getInstance(ContribSkillToolResolver::class.java)

  private val bundledRegistryEp: ExtensionPointName<AgentSkillRegistryProvider> =
    ExtensionPointName.create("com.intellij.aiagentextensions.skills.bundledRegistry")

  /**
   * Resolves enabled skills for all currently open, non-disposed projects.
   *
   * @see resolveEnabledSkills for the per project resolution workflow.
   */
  suspend fun resolveEnabledSkillsForOpenProjects(): List<ContribRegisteredSkill> {
    // A listed project may already be closing, so only open, non-disposed ones are resolved.
    val openProjects = ProjectManager.getInstance()
      .openProjects
      .filter { it.isOpen && !it.isDisposed }
    if (openProjects.isEmpty()) return emptyList()

    // Providers are looked up once and shared across all projects.
    val providers = providers()
    return openProjects.flatMap { project ->
      resolveEnabledSkills(project, providers)
    }
  }

  /**
   * Resolves registered skills for the given project and returns only those enabled by their providers.
   *
   * Registered skills are collected from the given providers, and each one is checked for
   * enablement by its provider against the resolved allowlist.
   *
   * @param project Project context used for resolving skills and provider enablement.
   * @param providers Providers to collect skills from.
   * @see BundledSkillsAllowlist for allowlist configuration.
   */
  suspend fun resolveEnabledSkills(
    project: Project,
    providers: List<BundledSkillsProvider> = providers(),
  ): List<ContribRegisteredSkill> {
    return resolve(project, providers).enabled
  }

  /**
   * Validates that every explicitly allowlisted skill id is contributed by one of the providers.
   *
   * Throws [IllegalStateException] listing the unknown ids when the allowlist restricts to explicit ids.
   */
  suspend fun validateAllowlist(
    project: Project,
    providers: List<BundledSkillsProvider> = providers(),
  ) {
    val allowlist = BundledSkillsAllowlist.resolve()
    // A non-restrictive allowlist has nothing to verify, so providers are never queried.
    if (!allowlist.restrictsToExplicitIds) return

    val knownSkillIds = resolve(project, providers).known
    // Set difference: with an allowlist of {a, b} and known ids {a}, this yields {b} and the check
    // fails.
    val unknownAllowlistedIds = allowlist.explicitlyAllowedIds - knownSkillIds
    check(unknownAllowlistedIds.isEmpty()) {
      "Bundled skills allowlist ('llm.agents.contrib.bundled.skills.allowlist') references unknown skill id(s): " +
      "$unknownAllowlistedIds. Known skill ids for this IDE: $knownSkillIds"
    }
  }

  /**
   * Subscribes to changes in the `bundledRegistry` extension point for the provided scope.
   */
  fun subscribeToProviderChanges(coroutineScope: CoroutineScope, onChange: () -> Unit) {
    // If the extension point is not registered, no listener is added and onChange never fires.
    ApplicationManager.getApplication()
      .extensionArea
      .getExtensionPointIfRegistered(bundledRegistryEp.name)
      ?.addChangeListener(coroutineScope) {
        onChange()
      }
  }

  private fun providers(): List<BundledSkillsProvider> {
    // This yields an empty list when the extension point is unregistered. Extensions that are not
    // BundledSkillsProvider are dropped.
    return bundledRegistryEp.extensionsIfPointIsRegistered.filterIsInstance<BundledSkillsProvider>()
  }

  private suspend fun resolve(project: Project, providers: List<BundledSkillsProvider>): Resolution {
    // Provider calls run on the IO dispatcher, not on the caller's context.
    return withContext(Dispatchers.IO) {
      // The allowlist is resolved once and shared by every provider and skill in this pass.
      val allowlist = BundledSkillsAllowlist.resolve()
      val known = LinkedHashSet<String>()
      val enabled = mutableListOf<ContribRegisteredSkill>()

      providers
        .forEach { provider ->
          // Cancellation is rethrown; any other provider failure degrades to "contributes nothing".
          val skills = try {
            if (provider.isProviderAvailable(project)) provider.registeredSkills(project) else emptyList()
          }
          catch (e: CancellationException) {
            throw e
          }
          catch (t: Throwable) {
            logger.warn("Failed to resolve registered skills for ${provider::class.java.name}", t)
            emptyList()
          }

          skills.forEach { skill ->
            known += skill.skillId.trim()
            val isEnabled = try {
              provider.isSkillEnabledAndAvailable(project, skill, allowlist)
            }
            catch (e: CancellationException) {
              throw e
            }
            catch (t: Throwable) {
              logger.warn("Failed to evaluate enablement for '${skill.skillId}' in ${provider::class.java.name}", t)
              // A throwing enablement check excludes only this skill. Its provider's other skills
              // are still evaluated.
              false
            }
            if (isEnabled) {
              enabled += skill
            }
          }
        }

      logger.info("Bundled skills resolved=${known}, enabled=${enabled.map { it.skillId }}")
      Resolution(known = known, enabled = enabled)
    }
  }

  private class Resolution(val known: Set<String>, val enabled: List<ContribRegisteredSkill>)
}
