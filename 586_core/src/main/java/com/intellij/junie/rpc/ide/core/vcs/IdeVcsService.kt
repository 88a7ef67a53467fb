/*
 * Wraps IntelliJ VCS services for a given project: one method reads the change list manager's
 * uncommitted changes, and the other turns off add and remove confirmation prompts for every VCS
 * the project manager lists.
 */
package com.intellij.junie.rpc.ide.core.vcs

import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vcs.VcsConfiguration
import com.intellij.openapi.vcs.VcsShowConfirmationOption
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ChangeListManager

class IdeVcsService {
    fun getUncommittedChanges(project: Project): List<Change> {
        val changeListManager = ChangeListManager.getInstance(project)
        // toList copies the collection into a new list, so callers get a snapshot of the changes.
        return changeListManager.allChanges.toList()
    }

    fun suppressVcsDialogs(project: Project) {
        val vcsManager = ProjectLevelVcsManager.getInstance(project)
        for (vcsDescriptor in vcsManager.allVcssDoNotUse) {
            val vcs = vcsManager.findVcsByName(vcsDescriptor.name)
            // DO_NOTHING_SILENTLY on both ADD and REMOVE stops those confirmation dialogs; other
            // confirmation types are left unchanged.
            vcsManager.getStandardConfirmation(VcsConfiguration.StandardConfirmation.ADD, vcs).value = VcsShowConfirmationOption.Value.DO_NOTHING_SILENTLY
            vcsManager.getStandardConfirmation(VcsConfiguration.StandardConfirmation.REMOVE, vcs).value = VcsShowConfirmationOption.Value.DO_NOTHING_SILENTLY
        }
    }
}
