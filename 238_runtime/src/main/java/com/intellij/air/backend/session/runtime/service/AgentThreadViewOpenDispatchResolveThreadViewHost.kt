/*
 * Returns the receiver project itself as the thread view host.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.project.Project

private fun Project.threadViewHostProject(): Project = this
