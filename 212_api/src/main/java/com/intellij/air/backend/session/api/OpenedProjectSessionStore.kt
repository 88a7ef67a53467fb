/*
 * Returns the project's directory as a normalized path, giving airProjectBasePath the guessed
 * project directory with '/' separators as its lambda, and a null or blank result yields null.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.vfs.toNioPathOrNull

import kotlin.io.path.invariantSeparatorsPathString

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun openedProjectDirectory(project: Project): String? =
  project.airProjectBasePath {
    guessProjectDir()
      ?.toNioPathOrNull()
      ?.invariantSeparatorsPathString
  }?.normalizeAirPath()?.takeIf { it.isNotBlank() }
