/*
 * Receives SpecifyFinishedPresentationCommand events from the project remote topic and hands each
 * to the project-level SpecifyFinishedPresentationService, which presents it asynchronously.
 */
package com.intellij.air.sdd.wysiwyg.specFiles.presentation

import com.intellij.air.shared.sdd.presentation.SPECIFY_FINISHED_PRESENTATION_TOPIC
import com.intellij.air.shared.sdd.presentation.SpecifyFinishedPresentationCommand
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import com.intellij.platform.rpc.topics.ProjectRemoteTopicListener

class SpecifyFinishedPresentationRemoteTopicListener :
    ProjectRemoteTopicListener<SpecifyFinishedPresentationCommand> {

    override val topic: ProjectRemoteTopic<SpecifyFinishedPresentationCommand>
        get() = SPECIFY_FINISHED_PRESENTATION_TOPIC

    override fun handleEvent(project: Project, event: SpecifyFinishedPresentationCommand) {
        // A disposed project is skipped so that no presentation work starts for a project that has
        // already been closed.
        if (project.isDisposed) return
        project.service<SpecifyFinishedPresentationService>().present(event)
    }
}
