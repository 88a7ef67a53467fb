/*
 * Shows up to three action links (view changes, integrate, create pull request) for the results
 * branch in a thread's session metadata. The bar is hidden until `update` receives a complete
 * repository/branch/commit triple. Clicking a link disables it, shows a progress label and hands
 * the current target to a callback with a completion hook. The `target` and `targetVersion` pair
 * decides whether that hook may restore the link, so late completions for an older target have no
 * effect.
 */
package com.intellij.air.frontend.session.view.gui.ui.results

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.shared.session.view.gui.buildResultsBranchPullRequestUrl
import com.intellij.ide.BrowserUtil
import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.JBUI
import java.awt.FlowLayout

class ResultsBranchActionsBar internal constructor(
  private val onOpenLog: (repositoryUrl: String, branchName: String, commitHash: String, onCompleted: () -> Unit) -> Unit,
  private val onIntegrate: (repositoryUrl: String, branchName: String, commitHash: String, onCompleted: () -> Unit) -> Unit,
  private val onCreatePullRequest: (url: String, onCompleted: () -> Unit) -> Unit = { url, onCompleted ->
    try {
      BrowserUtil.browse(url)
    }
    finally {
      onCompleted()
    }
  },
) : OpaquePanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(8), 0)) {
  private var target: Target? = null
  // The counter catches a target that changes and then changes back. After A→B→A the target equals
  // A again, but the version differs, so a completion from the first A is ignored.
  private var targetVersion = 0L

  private val viewChangesLink = actionLink(
    labelKey = "thread.gui.results.branch.view.changes",
    progressKey = "thread.gui.results.branch.opening",
  ) { current, onCompleted -> onOpenLog(current.repositoryUrl, current.branchName, current.commitHash, onCompleted) }
  private val integrateLink = actionLink(
    labelKey = "thread.gui.results.branch.integrate",
    progressKey = "thread.gui.results.branch.merging",
  ) { current, onCompleted -> onIntegrate(current.repositoryUrl, current.branchName, current.commitHash, onCompleted) }
  private val createPrLink = actionLink(
    labelKey = "thread.gui.results.branch.create.pull.request",
    progressKey = "thread.gui.results.branch.opening",
  ) { current, onCompleted ->
    val url = buildResultsBranchPullRequestUrl(current.repositoryUrl, baseBranchName = null, current.branchName)
    // When no pull-request URL can be built, the action completes at once, which restores the
    // link.
    if (url != null) {
      onCreatePullRequest(url, onCompleted)
    } else {
      onCompleted()
    }
  }

  init {
    border = JBUI.Borders.empty(4, 8)
    add(viewChangesLink)
    add(integrateLink)
    add(createPrLink)
    isVisible = false
  }

  fun update(metadata: ThreadGuiSessionMetadata) {
    val branchName = metadata.resultsBranchName
    val commitHash = metadata.resultsCommitHash
    val repositoryUrl = metadata.resultsRepositoryUrl
    // All three fields are required. If any one is null, there is no target and the whole bar is
    // hidden.
    val current = if (branchName != null && commitHash != null && repositoryUrl != null) {
      Target(repositoryUrl = repositoryUrl, branchName = branchName, commitHash = commitHash)
    } else {
      null
    }
    // States are reset only on a real change, so repeated updates with the same metadata leave
    // in-progress links disabled.
    if (target != current) {
      targetVersion++
      resetActionStates()
    }
    target = current
    isVisible = current != null
    // The pull-request link is shown only when a URL can be built for this repository and branch.
    createPrLink.isVisible = current != null &&
      buildResultsBranchPullRequestUrl(
        repositoryUrl = current.repositoryUrl,
        baseBranchName = null,
        headBranchName = current.branchName,
      ) != null
  }

  private fun actionLink(
    labelKey: String,
    progressKey: String,
    action: (Target, () -> Unit) -> Unit,
  ): ActionLink {
    val link = ActionLink(ThreadGuiBundle.message(labelKey)).apply {
      // This keeps a disabled link visible while it shows its progress text.
      autoHideOnDisable = false
    }
    link.addActionListener {
      // This guard drops clicks that arrive while the action is still running.
      if (!link.isEnabled) return@addActionListener
      val current = target ?: return@addActionListener
      val version = targetVersion
      link.text = ThreadGuiBundle.message(progressKey)
      link.isEnabled = false
      action(current) {
        // Restore the link only if the target has not changed meanwhile
        if (target == current && targetVersion == version) {
          link.text = ThreadGuiBundle.message(labelKey)
          link.isEnabled = true
        }
      }
    }
    return link
  }

  // The message keys here must match the labelKey values passed to actionLink, or a reset would
  // show different text from the normal label.
  private fun resetActionStates() {
    viewChangesLink.text = ThreadGuiBundle.message("thread.gui.results.branch.view.changes")
    viewChangesLink.isEnabled = true
    integrateLink.text = ThreadGuiBundle.message("thread.gui.results.branch.integrate")
    integrateLink.isEnabled = true
    createPrLink.text = ThreadGuiBundle.message("thread.gui.results.branch.create.pull.request")
    createPrLink.isEnabled = true
  }

  private data class Target(
    val repositoryUrl: String,
    val branchName: String,
    val commitHash: String,
  )
}
