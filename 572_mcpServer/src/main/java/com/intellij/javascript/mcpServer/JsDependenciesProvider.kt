/*
 * Lists a project's JavaScript dependencies by reading each valid package.json the project's
 * PackageJsonFileManager reports and mapping its dependency entries to McpProjectDependency
 * records.
 */
package com.intellij.javascript.mcpServer

import com.intellij.javascript.nodejs.PackageJsonData
import com.intellij.javascript.nodejs.packageJson.PackageJsonFileManager
import com.intellij.mcpserver.McpProjectDependenciesProvider
import com.intellij.mcpserver.McpProjectDependency
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project

internal class JsDependenciesProvider : McpProjectDependenciesProvider {
  override suspend fun collectDependencies(project: Project): List<McpProjectDependency> {
    // All files are read inside one read action and flattened into one list without deduplication,
    // so a package declared in two package.json files appears twice.
    return readAction {
      PackageJsonFileManager.getInstance(project).validPackageJsonFiles
        .flatMap { packageJson ->
          val data = PackageJsonData.getOrCreateWithPreferredProject(project, packageJson)
          // An empty version range becomes a null version, and the scope is the dependency type's
          // name.
          data.allDependencyEntries.values.map { dep ->
            McpProjectDependency(
              name = dep.name,
              version = dep.versionRange.takeIf { it.isNotEmpty() },
              scope = dep.dependencyType.name,
              ecosystem = "javascript",
            )
          }
        }
    }
  }
}
