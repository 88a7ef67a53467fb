/*
 * Forwards the platform's default-project creation event into remote session setup: the created
 * project is handed to initDefaultProject together with the app session and lifetime captured at
 * construction.
 */
package com.jetbrains.rdserver.documents

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.DefaultProjectListener
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl

internal class ProjectListenerAdapter(
  private val appSession: RemoteAppSessionImpl,
  private val lifetimeDefinition: LifetimeDefinition,
) : DefaultProjectListener {
  override fun defaultProjectImplCreated(defaultProject: Project) {
    initDefaultProject(appSession, lifetimeDefinition, defaultProject)
  }
}
