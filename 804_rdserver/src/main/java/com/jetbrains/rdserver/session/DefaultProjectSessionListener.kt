/*
 * Default-project listener that, when the default project implementation is created, binds that
 * project to the remote app session under the stored lifetime definition by delegating to
 * ProjectBinder.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.DefaultProjectListener
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl

class DefaultProjectSessionListener(
    private val session: RemoteAppSessionImpl,
    private val lifetimeDefinition: LifetimeDefinition,
) : DefaultProjectListener {
    /**
     * Session and lifetime are fixed at construction, so each callback binds to those same two.
     */
    override fun defaultProjectImplCreated(defaultProject: Project) {
        ProjectBinder.bindDefaultProject(
            session,
            lifetimeDefinition,
            defaultProject
        )
    }
}
