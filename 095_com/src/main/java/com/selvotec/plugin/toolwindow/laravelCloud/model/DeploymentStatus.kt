/*
 * Maps the status strings the deployment API returns onto a fixed set of states, each with a
 * localized label, a badge colour pair and a finished flag. fromApiValue is the entry point for
 * raw strings, and anything it does not match becomes UNKNOWN, which counts as finished and is
 * drawn with the cancelled colours.
 */
package com.selvotec.plugin.toolwindow.laravelCloud.model

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.laravelCloud.ui.Colors
import com.selvotec.plugin.toolwindow.laravelCloud.ui.LabelColors
import org.jetbrains.annotations.PropertyKey

enum class DeploymentStatus(
    val apiValue: String,
    @param:PropertyKey(resourceBundle = "messages.LaravelBundle") private val displayNameKey: String,
) {
    PENDING("pending", "toolwindow.laravelCloud.deploymentStatus.pending"),
    BUILD_PENDING("build.pending", "toolwindow.laravelCloud.deploymentStatus.buildPending"),
    BUILD_CREATED("build.created", "toolwindow.laravelCloud.deploymentStatus.buildCreated"),
    BUILD_QUEUED("build.queued", "toolwindow.laravelCloud.deploymentStatus.buildQueued"),
    BUILD_RUNNING("build.running", "toolwindow.laravelCloud.deploymentStatus.buildRunning"),
    BUILD_SUCCEEDED("build.succeeded", "toolwindow.laravelCloud.deploymentStatus.buildSucceeded"),
    BUILD_FAILED("build.failed", "toolwindow.laravelCloud.deploymentStatus.buildFailed"),
    CANCELLED("cancelled", "toolwindow.laravelCloud.deploymentStatus.cancelled"),
    FAILED("failed", "toolwindow.laravelCloud.deploymentStatus.failed"),
    DEPLOYMENT_PENDING("deployment.pending", "toolwindow.laravelCloud.deploymentStatus.deployPending"),
    DEPLOYMENT_CREATED("deployment.created", "toolwindow.laravelCloud.deploymentStatus.deployCreated"),
    DEPLOYMENT_QUEUED("deployment.queued", "toolwindow.laravelCloud.deploymentStatus.deployQueued"),
    DEPLOYMENT_RUNNING("deployment.running", "toolwindow.laravelCloud.deploymentStatus.deploying"),
    DEPLOYMENT_SUCCEEDED("deployment.succeeded", "toolwindow.laravelCloud.deploymentStatus.deployed"),
    DEPLOYMENT_FAILED("deployment.failed", "toolwindow.laravelCloud.deploymentStatus.deployFailed"),
    UNKNOWN("unknown", "toolwindow.laravelCloud.deploymentStatus.unknown"),
    ;

    /**
     * Resolved through LaravelBundle on every read rather than stored on the constant.
     */
    val displayName: String get() = LaravelBundle.get(displayNameKey)

    val labelColors: LabelColors
        get() = when (this) {
            // The when names every constant and has no else branch, so a new constant that is not
            // put in a group stops compilation.
            PENDING, BUILD_PENDING, BUILD_CREATED, BUILD_QUEUED,
            DEPLOYMENT_PENDING, DEPLOYMENT_CREATED, DEPLOYMENT_QUEUED -> Colors.STATUS_DEPLOYMENT_PENDING

            BUILD_RUNNING, DEPLOYMENT_RUNNING -> Colors.STATUS_DEPLOYMENT_RUNNING

            BUILD_SUCCEEDED, DEPLOYMENT_SUCCEEDED -> Colors.STATUS_DEPLOYMENT_SUCCESS

            BUILD_FAILED, DEPLOYMENT_FAILED, FAILED -> Colors.STATUS_DEPLOYMENT_FAILED

            CANCELLED, UNKNOWN -> Colors.STATUS_DEPLOYMENT_CANCELLED
        }

    /**
     * BUILD_SUCCEEDED and every pending, created, queued and running state return false. UNKNOWN
     * returns true, so an unrecognised API value never leaves a deployment looking active.
     */
    fun isFinished(): Boolean = this == CANCELLED || this == FAILED ||
            this == BUILD_FAILED || this == DEPLOYMENT_SUCCEEDED ||
            this == DEPLOYMENT_FAILED || this == UNKNOWN

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Build.Failed" or " failed" both fall through
         * to UNKNOWN.
         */
        fun fromApiValue(value: String): DeploymentStatus =
            entries.firstOrNull { it.apiValue == value } ?: UNKNOWN
    }
}
