/*
 * Builds a WorkspaceHistory for the Git repository around a folder from the IDE's loaded VCS log,
 * without running Git. readGitLogHistory finds the repository root, its log provider and its
 * GitRepository. readLog then reads the base branch from origin/HEAD and checks that the log's
 * HEAD matches the repository. It walks first parents from HEAD with firstParentLine and marks
 * each commit as pushed or in the base branch by searching down from remote branch heads. Commit
 * details come from the log's mini-details loader, and an unfinished graph, stale HEAD or missing
 * detail yields null rather than a partial history.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.backend.session.working.tree.api.WorkspaceCommit
import com.intellij.air.backend.session.working.tree.api.WorkspaceHistory
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.vcs.log.VcsCommitMetadata
import com.intellij.vcs.log.VcsRef
import com.intellij.vcs.log.data.VcsLogData
import com.intellij.vcs.log.data.VcsLogGraphData
import com.intellij.vcs.log.graph.api.EdgeFilter
import com.intellij.vcs.log.graph.api.LinearGraph
import com.intellij.vcs.log.graph.api.permanent.PermanentGraphInfo
import com.intellij.vcs.log.impl.VcsProjectLog
import git4idea.log.GitRefManager
import git4idea.repo.GitRepository
import git4idea.repo.GitRepositoryManager
import java.nio.file.Files
import java.nio.file.Path
import java.util.BitSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = logger<GitWorkspaceHistorySource>()

/** Git reports a symbolic origin/HEAD reference relative to this folder. */
private const val ORIGIN_HEAD_FILE = "refs/remotes/origin/HEAD"

suspend fun readGitLogHistory(project: Project, directory: Path, limit: Int): WorkspaceHistory? {
  val logData = VcsProjectLog.getInstance(project).logManager?.dataManager ?: return null
  // repositoryRootOf probes the file system, so it runs on the IO dispatcher.
  val path = withContext(Dispatchers.IO) { repositoryRootOf(directory) } ?: return null
  // The log provider root must be the same folder that repositoryRootOf found; otherwise there is
  // no history.
  val root = logData.logProviders.keys.firstOrNull { FileUtil.pathsEqual(it.path, path.toString()) }
             ?: return null
  val repository = GitRepositoryManager.getInstance(project).getRepositoryForRootQuick(root) ?: return null
  return withContext(Dispatchers.Default) {
    try {
      readLog(logData, root, repository, limit)
    }
    catch (e: Throwable) {
      // Control-flow exceptions such as cancellation propagate; every other failure is logged and
      // turned into null.
      rethrowControlFlowException(e)
      LOG.warn("The Git log cannot read the history of $root", e)
      null
    }
  }
}

/** The nearest folder at or above [directory] that holds a .git entry. */
fun repositoryRootOf(directory: Path): Path? =
  generateSequence(directory.toAbsolutePath().normalize(), Path::getParent)
    .firstOrNull { Files.exists(it.resolve(".git")) }

private suspend fun readLog(
  logData: VcsLogData,
  root: VirtualFile,
  repository: GitRepository,
  limit: Int,
): WorkspaceHistory? {
  // Unreadable drops the whole history, while Missing still gives a history with a null base
  // branch.
  val base = when (val origin = originHeadOf(repository.repositoryFiles.commonGitDir.toNioPath())) {
    OriginHead.Unreadable -> return null
    OriginHead.Missing -> null
    is OriginHead.Branch -> origin.name
  }
  val graphData = logData.graphData
  val graph = graphData.fullGraph() ?: run {
    LOG.info("The Git log of $root still loads its commits")
    return null
  }
  val refs = graphData.refsModel.refsByRoot[root] ?: return null
  val branches = refs.branches()?.toList() ?: return null
  // A null currentRevision or a log that lags behind the repository gives null, so the history
  // never shows a stale HEAD.
  val head = branches.currentHead(repository.currentRevision) ?: return null
  val remoteBranches = branches.filter { it.type == GitRefManager.REMOTE_BRANCH }
  val headIndex = logData.getCommitIndex(head.commitHash, root)
  val pushedHeads = remoteBranches.mapTo(HashSet()) { logData.getCommitIndex(it.commitHash, root) }
  // base is a name such as "origin/main" and is matched against remote branch names; with no
  // match, every commit has inBaseBranch false.
  val baseHead = remoteBranches.find { it.name == base }?.let { logData.getCommitIndex(it.commitHash, root) }
  val line = graph.firstParentLine(headIndex, pushedHeads, baseHead, limit)
  if (line.isEmpty()) {
    LOG.warn("The Git log of $root does not hold its HEAD ${head.commitHash.asString()}")
    return null
  }
  val metadata = HashMap<Int, VcsCommitMetadata>()
  // The callback fills the map keyed by commit index, which the next step reads back for each line
  // commit.
  coroutineToIndicator { indicator ->
    logData.miniDetailsGetter.loadCommitsDataSynchronously(line.map { it.commit }, indicator) { commit, details ->
      metadata[commit] = details
    }
  }
  val commits = line.map {
    // Because map is inline, this return leaves readLog, so one commit without details drops the
    // whole history.
    val details = metadata[it.commit] ?: run {
        LOG.warn("The Git log of $root has no details of commit ${it.commit}")
        return null
    }
    WorkspaceCommit(
      details.id.asString(),
      details.subject,
      details.author.name,
      details.authorTime,
      it.pushed,
      it.inBaseBranch,
    )
  }
  return WorkspaceHistory(
    repository.currentBranchName,
    base,
    commits,
  )
}

/** The HEAD reference of the log, or null when the log does not show the repository's current revision as HEAD. */
fun Collection<VcsRef>.currentHead(currentRevision: String?): VcsRef? {
  val head = find { it.type == GitRefManager.HEAD } ?: return null
  if (head.commitHash.asString() != currentRevision) {
    LOG.info("The Git log of ${head.root} shows ${head.commitHash.asString()} as HEAD, and the repository is at $currentRevision")
    return null
  }
  return head
}

/** The permanent graph info, or null while the graph is not full. */
fun VcsLogGraphData.fullGraph(): PermanentGraphInfo<Int>? =
  if (isFull) permanentGraph as? PermanentGraphInfo<Int> else null

/**
 * Walks at most [limit] first parents down from [head] and marks which of them can be reached from [remoteHeads]
 * and from [baseHead].
 */
fun PermanentGraphInfo<Int>.firstParentLine(
  head: Int,
  remoteHeads: Set<Int>,
  baseHead: Int?,
  limit: Int,
): List<LogLineCommit> {
  val graph = linearGraph
  val nodes = buildList {
    // A negative node id means the commit is not in the graph, and it becomes null so the walk
    // yields an empty list.
    var node = permanentCommitsInfo.getNodeId(head).takeIf { it >= 0 }
    while (node != null && size < limit) {
      add(node)
      node = graph.firstParent(node)
    }
  }
  if (nodes.isEmpty()) return emptyList()
  // With limit 3 and a walk of nodes 10, 12, 15, bottom is 15, and the searches below never set
  // bits past node 15.
  val bottom = nodes.last()
  val pushed = graph.reachableDown(permanentCommitsInfo.convertToNodeIds(remoteHeads), bottom)
  // A missing base head gives no starts; a negative node id from getNodeId is dropped by the range
  // check in reachableDown.
  val trunk = graph.reachableDown(baseHead?.let { setOf(permanentCommitsInfo.getNodeId(it)) }.orEmpty(), bottom)
  return nodes.map {
    LogLineCommit(
      commit = permanentCommitsInfo.getCommitId(it),
      pushed = pushed[it],
      inBaseBranch = trunk[it],
    )
  }
}

private fun LinearGraph.firstParent(node: Int): Int? {
  // Edges whose upper end is this node lead down to its parents, and the first such edge counts as
  // the first parent; a null down index ends the walk.
  return getAdjacentEdges(node, EdgeFilter.ALL).firstOrNull { it.upNodeIndex == node }?.downNodeIndex
}

/** The nodes down to [bottom] that can be reached from [starts] along the normal down edges. */
private fun LinearGraph.reachableDown(starts: Collection<Int>, bottom: Int): BitSet {
  val result = BitSet()
  val stack = ArrayDeque<Int>()
  for (start in starts) {
    // Starts outside 0..bottom are ignored, and a duplicate start is pushed only once.
    if (start in 0..bottom && !result.get(start)) {
      result.set(start)
      stack.addLast(start)
    }
  }
  while (stack.isNotEmpty()) {
    val node = stack.removeLast()
    for (edge in getAdjacentEdges(node, EdgeFilter.NORMAL_DOWN)) {
      // Edges without a down node have nothing to follow and are skipped.
      val down = edge.downNodeIndex ?: continue
      // Nodes below bottom cannot affect the walked line, so the depth-first search prunes them.
      if (down > bottom) continue
      if (!result.get(down)) {
        result.set(down)
        stack.addLast(down)
      }
    }
  }
  return result
}

/** Reads origin/HEAD from its loose reference file; a repository with a reftable cannot be read this way. */
fun originHeadOf(gitDirectory: Path): OriginHead {
  // With a reftable folder present, loose reference files cannot be relied on, so the result is
  // Unreadable.
  if (Files.isDirectory(gitDirectory.resolve("reftable"))) return OriginHead.Unreadable
  val file = gitDirectory.resolve(ORIGIN_HEAD_FILE)
  if (!Files.isRegularFile(file)) return OriginHead.Missing
  // "ref: refs/remotes/origin/main" becomes "origin/main"; a detached hash or another remote does
  // not start with "origin/" and gives Missing.
  val target = Files.readString(file).trim().removePrefix("ref: refs/remotes/")
  return if (target.startsWith("origin/")) OriginHead.Branch(target) else OriginHead.Missing
}
