/*
 * Thread view host path is the project's open-project identity path.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.project.Project

private fun Project.threadViewHostProjectPath(): String {
  return resolveOpenProjectIdentityPath(this)
}
