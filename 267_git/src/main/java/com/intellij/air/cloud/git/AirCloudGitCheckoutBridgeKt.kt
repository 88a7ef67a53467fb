/*
 * Decides whether a repository state change moved HEAD, which gates the checkout notification.
 */
@file:JvmName("AirCloudGitCheckoutBridgeKt")

package com.intellij.air.cloud.git

import git4idea.repo.GitRepoInfo

/**
 * Either a new revision or a branch switch counts, even if the other is unchanged.
 */
internal fun headMoved(previous: GitRepoInfo, current: GitRepoInfo): Boolean =
    previous.currentRevision != current.currentRevision || previous.currentBranch != current.currentBranch
