/*
 * Creates and removes the shared kernel ProjectEntity for a project that has no rd project id.
 * Both operations run inside withKernel, change and shared, so the entity is written to or deleted
 * from the shared part of the kernel.
 */
package com.intellij.platform.frontend.split.base.project

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.kernel.withKernel
import com.intellij.platform.project.ProjectEntity
import com.intellij.platform.project.projectId
import com.intellij.platform.project.frontend.split.FrontendProjectEntityCreator
import com.jetbrains.rd.platform.getRdProjectIdOrNull
import fleet.kernel.change
import fleet.kernel.rebase.shared

internal class EelBasedFrontendProjectEntityCreator : FrontendProjectEntityCreator {
  /**
   * A project that already has an rd project id is left to another creator.
   */
  override fun isApplicable(project: Project): Boolean = project.rdProjectIdOrNull == null

  override suspend fun createEntity(project: Project) {
    val projectId = project.projectId()
    withKernel {
      change {
        shared {
          // The upsert is keyed on projectIdValue, so calling createEntity again for the same
          // project updates the existing entity and does not add a second one.
          ProjectEntity.upsert(ProjectEntity.projectIdValue, projectId) {
            it[ProjectEntity.projectIdValue] = projectId
          }
        }
      }
    }
  }

  override suspend fun removeProjectEntity(project: Project) {
    withKernel {
      change {
        shared {
          val projectEntity = ProjectEntity.findById(project.projectId())
          // A missing entity is not an error: a warning is logged and nothing is thrown.
          if (projectEntity != null) {
            projectEntity.delete()
          }
          else {
            LOG.warn("ProjectEntity not found for ${project.projectId()} (${project.name}). Was not created from split environment era.")
          }
        }
      }
    }
  }

  companion object {
    private val LOG: Logger = Logger.getInstance(EelBasedFrontendProjectEntityCreator::class.java)
  }
}
