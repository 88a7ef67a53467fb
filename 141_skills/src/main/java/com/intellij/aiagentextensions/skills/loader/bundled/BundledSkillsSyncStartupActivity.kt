/*
 * On project startup, collects the project's bundled skill resource roots, then on the IO
 * dispatcher moves any legacy managed-skills layout into the system layout and syncs bundled
 * skills into it. When agent home sync is enabled, the same skills are also mirrored under the
 * user's home directory, using each skill's targets. Migration always runs before the bundled
 * sync. Cancellation is always rethrown, and other errors are logged unless home sync is on.
 */
package com.intellij.aiagentextensions.skills.loader.bundled

import com.intellij.aiagentextensions.skills.extension.AgentSkillRegistryProvider
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.util.SystemProperties
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BundledSkillsSyncStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Read once before the try so the catch block decides with the same value that chose whether
    // to sync.
    val syncToAgentHomes = AgentHomeSkillsSync.isEnabled()
    try {
      val bundledRoots = AgentSkillRegistryProvider.collectBundledResourceRoots(project)
      withContext(Dispatchers.IO) {
        val layout = IdeManagedSkillsLayout.system()
        // Runs first so the bundled sync writes into the migrated layout.
        IdeManagedSkillsLayoutMigration.migrateLegacyLayoutIfNeeded(layout = layout)
        BundledSkillsManager.syncBundledSkills(bundledRoots, layout)
        if (syncToAgentHomes) {
          AgentHomeSkillsSync.sync(
            layout,
            BundledSkillsManager.targetsBySkillName(bundledRoots),
            Path.of(SystemProperties.getUserHome()),
          )
        }
      }
    }
    catch (e: CancellationException) {
      // Rethrown so coroutine cancellation is not logged as a sync failure.
      throw e
    }
    catch (e: Exception) {
      // A failure is only tolerated when agent home sync is disabled
      if (syncToAgentHomes) {
        throw e
      }
      thisLogger().warn("Failed to synchronize bundled skills on startup", e)
    }
  }
}
