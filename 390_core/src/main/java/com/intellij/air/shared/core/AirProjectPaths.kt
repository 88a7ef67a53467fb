package com.intellij.air.shared.core

import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * The Air project's base directory, as resolved by [localPath]; nullable.
 * By default [localPath] is [Project.getBasePath].
 */
@ApiStatus.Internal
fun Project.airProjectBasePath(localPath: (Project) -> String? = Project::getBasePath): String? = localPath(this)

/**
 * An identifier of the workspace's home folder, as resolved by [localPath]; nullable.
 */
@ApiStatus.Internal
fun Project.airProjectIdentityPath(localPath: (Project) -> String?): String? = localPath(this)
