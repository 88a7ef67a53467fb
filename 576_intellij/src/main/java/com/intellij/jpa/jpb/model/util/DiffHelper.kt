/*
 * Decides whether a project or module uses Flyway or Liquibase by checking for the core library
 * jar first, then, through the short-circuiting ||, for a matching Maven plugin reported by
 * ExternalSystemInfo. Module variants pass module.project to the plugin check, so only the jar
 * lookup is module-scoped.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.java.library.JavaLibraryUtil
import com.intellij.jpa.jpb.model.core.es.ExternalSystemInfo
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import java.util.concurrent.Callable

object DiffHelper {

    /**
     * Matches on artifact id alone, ignoring group id and version; an empty plugin list gives
     * false.
     */
    private fun hasPlugin(project: Project, pluginId: String): Boolean {
        return ExternalSystemInfo.getPlugins(project)
            .any { it.artifact == pluginId }
    }

    fun isFlywaySupported(project: Project): Boolean {
        // The jar lookup runs as a non-blocking read action, but executeSynchronously makes the
        // caller wait for its result; the plugin check after it runs outside that action.
        val flywaysdsd = ReadAction.nonBlocking(Callable {
            JavaLibraryUtil.hasLibraryJar(project, "org.flywaydb:flyway-core")
        }).executeSynchronously()
        return flywaysdsd || hasPlugin(project, "flyway-maven-plugin")
    }


    /**
     * Unlike the project overload, this calls hasLibraryJar directly, without wrapping it in a
     * read action.
     */
    fun isFlywaySupported(module: Module): Boolean {
        val hasGradleOrMavenLib =
            JavaLibraryUtil.hasLibraryJar(module, "org.flywaydb:flyway-core") || hasPlugin(
                module.project,
                "flyway-maven-plugin"
            )
        return hasGradleOrMavenLib
    }

    fun isLiquibaseSupported(project: Project): Boolean {
        val hasGradleOrMavenLib = hasLiquibaseLibrary(project) || hasPlugin(project, "liquibase-maven-plugin")
        return hasGradleOrMavenLib
    }

    fun hasLiquibaseLibrary(project: Project) =
        JavaLibraryUtil.hasLibraryJar(project, "org.liquibase:liquibase-core")


    fun isLiquibaseSupported(module: Module): Boolean {
        val hasGradleOrMavenLib =
            hasLiquibaseLibrary(module) || hasPlugin(module.project, "liquibase-maven-plugin")
        return hasGradleOrMavenLib
    }

    fun hasLiquibaseLibrary(module: Module) =
        JavaLibraryUtil.hasLibraryJar(module, "org.liquibase:liquibase-core")

}
