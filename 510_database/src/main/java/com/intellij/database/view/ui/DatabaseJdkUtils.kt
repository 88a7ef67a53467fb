/*
 * Reports the running Java version and finds local JDK homes by their version.
 * getJavaHomesWithVersion pairs each suggested home path with its detected version string and
 * drops homes whose version cannot be detected. findJavaSpecificVersion then searches that list.
 */
package com.intellij.database.view.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.impl.JavaHomeFinder
import com.intellij.util.CurrentJavaVersion
import org.jetbrains.jps.model.java.JdkVersionDetector

class DatabaseJdkUtils {
  companion object {
    // pass true to get only the feature version like 8; the default false gives the whole version like 17.0.X
    @JvmOverloads
    fun getCurrentJavaVersion(featureVersion: Boolean = false): String {
      val currentVersion = CurrentJavaVersion.currentJavaVersion()
      if (featureVersion) {
        return currentVersion.feature.toString()
      }
      return currentVersion.toString()
    }

    fun getJavaHomesWithVersion(project: Project?) = JavaHomeFinder.suggestHomePaths(project).asSequence()
      .map { path ->
        val versionDetector = JdkVersionDetector.getInstance()
        versionDetector.detectJdkVersionInfo(path)?.let { path to it.version.toString() }
      }
      .filterNotNull()
      .toList()

    fun findJavaSpecificVersion(project: Project?, featureVersion: String): String? {
      val javaHomesWithVersion = getJavaHomesWithVersion(project)
      // Matches by string prefix and returns the path of the first match in suggestion order, or
      // null if nothing matches.
      return javaHomesWithVersion.firstOrNull { (_, version) -> version.startsWith(featureVersion) }?.component1()
    }

    fun getJavaFeatureVersion(path: String): Int? {
      val detector = JdkVersionDetector.getInstance()
      // Null if the version cannot be detected for this path.
      return detector.detectJdkVersionInfo(path)?.version?.feature
    }
  }

}
