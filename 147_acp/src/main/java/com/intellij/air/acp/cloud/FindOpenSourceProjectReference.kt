/*
 * Wraps findOpenSourceProject in a file-private lambda from a String to a nullable Project.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.openapi.project.Project

private val findOpenSourceProjectReference: (String) -> Project?
    get() = { findOpenSourceProject(it) }
