/*
 * Gathers registry URIs and bundled resource roots from every extension registered on the bundled
 * registry extension point, running providers one after another on the IO dispatcher. A provider
 * that throws is logged and skipped, so one broken contributor never hides the others, while
 * cancellation still propagates. URIs are deduplicated, and roots repeated across providers are
 * merged into one entry whose targets are the union, in first-seen order.
 */
package com.intellij.aiagentextensions.skills.extension

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.net.URI
import java.nio.file.Path
import java.util.concurrent.CancellationException

/**
 * Contributes bundled skill registry metadata.
 */
@ApiStatus.Internal
@ApiStatus.Experimental
interface AgentSkillRegistryProvider {
  /**
   * Both methods default to empty, so a provider can override just the one it contributes.
   */
  suspend fun collectRegistryLocations(project: Project): List<URI> = emptyList()

  suspend fun collectBundledResourceRoots(project: Project): List<ResourceRoot> = emptyList()

  companion object {
    private val logger = Logger.getInstance(AgentSkillRegistryProvider::class.java)

    val epName: ExtensionPointName<AgentSkillRegistryProvider> =
      ExtensionPointName.create<AgentSkillRegistryProvider>("com.intellij.aiagentextensions.skills.bundledRegistry")

    suspend fun collectRegistryLocations(project: Project): List<URI> {
      // distinct keeps the first occurrence of each URI and drops later duplicates.
      return collectProviderValues("bundled skill registries") { provider ->
        provider.collectRegistryLocations(project)
      }.distinct()
    }

    suspend fun collectBundledResourceRoots(project: Project): List<ResourceRoot> {
      val targetsByRoot = LinkedHashMap<Path, LinkedHashSet<AgentSkillTarget>>()
      val contributedRoots = collectProviderValues("bundled skill roots") { provider ->
        provider.collectBundledResourceRoots(project)
      }
      // Merge targets of roots contributed by several providers
      for ((root, targets) in contributedRoots) {
        // If one provider gives path p with CLAUDE and another gives p with CODEX, p ends up with
        // CLAUDE then CODEX.
        targetsByRoot.getOrPut(root) { linkedSetOf() }.addAll(targets)
      }
      return targetsByRoot.map { (root, targets) -> ResourceRoot(root, targets) }
    }

    private suspend fun <T> collectProviderValues(
      failureTarget: String,
      resolver: suspend (AgentSkillRegistryProvider) -> List<T>,
    ): List<T> = withContext(Dispatchers.IO) {
      val values = ArrayList<T>()
      // Yields no providers when the extension point is not registered, giving an empty result.
      for (provider in epName.extensionsIfPointIsRegistered) {
        try {
          values.addAll(resolver(provider))
        }
        catch (cancellationException: CancellationException) {
          // Rethrown before the Throwable catch so coroutine cancellation is not logged as a
          // provider failure.
          throw cancellationException
        }
        catch (failure: Throwable) {
          logger.warn("Failed to resolve $failureTarget from ${provider.javaClass.name}", failure)
        }
      }
      values
    }
  }
}
