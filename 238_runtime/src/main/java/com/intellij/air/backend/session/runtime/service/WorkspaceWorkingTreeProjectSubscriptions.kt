/*
 * Keeps one tracker subscription per project. Each tracker is created outside the shared lock and
 * published under it, so concurrent callers end up with a single tracker. Each subscription owns a
 * child coroutine scope. That scope forwards tracker invalidations to a per-project callback and
 * turns VCS mapping changes into a full invalidation. Projects marked closing are refused by
 * subscribe and hidden from contains until marked closed. remove and detachAll hand subscriptions
 * back to the caller without cancelling their scopes.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.workingtree.OpenProjectVcsSnapshotTracker
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vcs.VcsMappingListener
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

internal class WorkspaceWorkingTreeProjectSubscriptions(
    private val serviceScope: CoroutineScope,
    private val lifecycleLock: Any,
    private val trackerFactory: (Project, CoroutineScope) -> OpenProjectVcsSnapshotTracker,
    private val isClosed: () -> Boolean,
    private val invalidateProject: (Project) -> Unit,
    private val invalidateAll: () -> Unit,
    private val unsubscribeProject: (Project) -> Unit,
) {
    private val subscriptionsByProject = ConcurrentHashMap<Project, ProjectSubscription>()
    private val closingProjects = ConcurrentHashMap.newKeySet<Project>()

    fun subscribe(project: Project): OpenProjectVcsSnapshotTracker? {
        synchronized(lifecycleLock) {
            // Fast path under the lock: closed, disposed or closing projects get null, and an
            // existing subscription's tracker is returned without building another.
            if (isClosed() || project.isDisposed || project in closingProjects) return null
            subscriptionsByProject[project]
        }?.let { return it.tracker }
        val projectScope = serviceScope.childScope("WorkspaceWorkingTree source project ${project.locationHash}")
        // The tracker is built outside the lock; if the factory throws, the new scope is cancelled
        // before rethrowing so it is not left behind.
        val subscription = try {
            ProjectSubscription(projectScope, trackerFactory(project, projectScope))
        } catch (failure: Throwable) {
            projectScope.cancel()
            throw failure
        }
        // State is checked again because closing may have started meanwhile; computeIfAbsent keeps
        // whatever subscription another thread published first.
        val published = synchronized(lifecycleLock) {
            if (isClosed() || project.isDisposed || project in closingProjects) {
                null
            } else {
                subscriptionsByProject.computeIfAbsent(project) { subscription }
            }
        }
        // This call lost the race or the project began closing, so its scope is cancelled and the
        // winner's tracker, or null, is returned.
        if (published !== subscription) {
            projectScope.cancel()
            return published?.tracker
        }

        // Collectors and listeners attach only after publication, so a discarded subscription
        // never forwards invalidations.
        projectScope.launch {
            subscription.tracker.invalidations.collect { invalidateProject(project) }
        }
        project.messageBus.connect(projectScope).subscribe(ProjectLevelVcsManager.VCS_CONFIGURATION_CHANGED, VcsMappingListener {
            invalidateAll()
        })
        // Disposal during setup would leave a published subscription behind, so cleanup is handed
        // to unsubscribeProject.
        if (project.isDisposed) {
            unsubscribeProject(project)
            return null
        }
        return subscription.tracker
    }

    fun markClosing(project: Project) = synchronized(lifecycleLock) { closingProjects += project }

    fun markClosed(project: Project) = synchronized(lifecycleLock) { closingProjects -= project }

    fun remove(project: Project): ProjectSubscription? = synchronized(lifecycleLock) {
        subscriptionsByProject.remove(project)
    }

    fun detachAll(): List<ProjectSubscription> = synchronized(lifecycleLock) {
        subscriptionsByProject.values.toList().also { subscriptionsByProject.clear() }
    }

    fun contains(project: Project): Boolean = synchronized(lifecycleLock) {
        project !in closingProjects && subscriptionsByProject.containsKey(project)
    }
}
