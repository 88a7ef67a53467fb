/*
 * Emits true once the application's running pids are seeded, then false after the last tracked pid
 * is removed, letting callers wait for full termination.
 */
package com.intellij.junie.rpc.ide.android

import com.intellij.junie.rpc.ide.android.api.AndroidDeviceWrapper
import com.intellij.junie.rpc.ide.android.api.AndroidPluginApi
import com.intellij.junie.rpc.ide.android.api.AndroidProcessEvent
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onStart

internal fun AndroidPluginApi.monitorAndAwaitProcessTermination(
    project: Project,
    device: AndroidDeviceWrapper,
    applicationId: String
): Flow<Boolean> {
    return channelFlow {
        // pids of the application's processes that are still alive
        val pids = mutableSetOf<Int>()

        // onStart seeds pids before any event is collected, so processes that were already running
        // can later be matched by Removed events.
        trackDeviceProcesses(project, device).onStart {
            pids += findPids(device, applicationId)
            send(true)
        }.collect { event ->
            when (event) {
                is AndroidProcessEvent.Added -> {
                    if (event.applicationId == applicationId) {
                        pids += event.pid
                    }
                }

                is AndroidProcessEvent.Removed -> {
                    if (pids.contains(event.pid)) {
                        pids -= event.pid

                        // Only a Removed event for a tracked pid reaches this check, so if no pid
                        // was ever tracked, false is never sent.
                        if (pids.isEmpty()) {
                            // signal termination
                            send(false)
                            // After close, false is the last value that collectors receive.
                            close()
                        }
                    }
                }
            }
        }
    }
}
