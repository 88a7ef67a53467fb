package com.intellij.air.cloud.git

import com.intellij.air.backend.session.api.AirRepositoryCheckoutListener
import git4idea.repo.GitRepoInfo
import git4idea.repo.GitRepository
import git4idea.repo.GitRepositoryStateChangeListener

/**
 * Bridges the IDE's Git change detection to the generic [AirRepositoryCheckoutListener].
 * Does not gate on whether the changed repository is Cloud-owned.
 */
class AirCloudGitCheckoutBridge : GitRepositoryStateChangeListener {
    override fun repositoryChanged(repository: GitRepository, previousInfo: GitRepoInfo, info: GitRepoInfo) {
        // Skips repository changes that leave both revision and branch unchanged, so listeners
        // fire only on an actual checkout.
        if (!headMoved(previousInfo, info)) return
        // The sync publisher notifies listeners on the calling thread.
        repository.project.messageBus
            .syncPublisher(AirRepositoryCheckoutListener.TOPIC)
            .checkoutChanged()
    }
}
