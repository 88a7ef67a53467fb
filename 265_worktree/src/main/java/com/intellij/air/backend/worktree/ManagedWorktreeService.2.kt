/*
 * Application-level service that reports whether a project directory can host managed Git
 * worktrees, prepares a directory so that it can, validates a requested temporary branch name and
 * starts worktree creation. The public suspend methods switch to the IO dispatcher, resolve the
 * origin project from the source, and hand Git work to the shared git operations object held in a
 * field. Both capabilities and initializeRepository end in capabilitiesOnIo, so initialization
 * returns the same kind of capabilities result a later inspection would give. initializeRepository
 * runs one caller at a time per normalized project root, using a map of mutexes shared by all
 * calls.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCreationOrigin
import com.intellij.air.shared.worktree.AirManagedWorktreeRequest
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationRequest
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationResult
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.air.shared.worktree.AirWorktreeUnsupportedReason
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import git4idea.repo.GitRepositoryManager
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class ManagedWorktreeService(private val scope: CoroutineScope) {
    private val git = AirGitWorktreeOperations.getInstance()
    /**
     * Keyed by the absolute normalized root string, so "/a/b/../b" and "/a/b" share one mutex.
     * Entries are created on demand and are never removed here.
     */
    private val repositoryInitializationLocks = ConcurrentHashMap<String, Mutex>()

    suspend fun capabilities(source: AirWorktreeSource): AirWorktreeCapabilities = withContext(Dispatchers.IO) {
        val project = resolveProject(source)
        LOG.debug(
            "Inspecting AIR worktree capabilities: projectPath=${source.projectPath}, originProject=${project.locationHash}"
        )
        capabilitiesOnIo(project, source.projectPath).also { capabilities ->
            LOG.debug(
                "AIR worktree capabilities resolved: projectPath=${source.projectPath}, supported=${capabilities.supported}, " +
                    "reason=${capabilities.unsupportedReason}, repositoryPath=${capabilities.repositoryPath}, " +
                    "hasRevision=${capabilities.currentRevision != null}, branches=${capabilities.branches.size}"
            )
        }
    }

    suspend fun initializeRepository(source: AirWorktreeSource): AirWorktreeCapabilities = withContext(Dispatchers.IO) {
        val originProject = resolveProject(source)
        val projectRoot = Path.of(source.projectPath).toAbsolutePath().normalize()
        // One lock per project root so concurrent initializations of the same directory don't race.
        val lock = repositoryInitializationLocks.computeIfAbsent(projectRoot.toString()) { Mutex() }
        lock.withLock {
            LOG.debug(
                "Initializing Git for AIR worktrees: projectPath=$projectRoot, originProject=${originProject.locationHash}"
            )
            try {
                require(Files.isDirectory(projectRoot)) { "Project directory does not exist: $projectRoot" }
                // Reuses an enclosing repository if one is found. Otherwise it initializes Git at
                // the project root and then requires that a repository root is reported, failing
                // with IllegalStateException if none is.
                val repository = git.repositoryRoot(projectRoot, originProject)
                    ?: run {
                        git.initializeRepository(originProject, projectRoot)
                        checkNotNull(git.repositoryRoot(projectRoot, originProject)) {
                            "Git repository initialization did not create a repository at $projectRoot"
                        }
                    }
                // Any failure to resolve HEAD is treated as having no commit yet, which is the
                // state right after a fresh init. An empty commit is then created so worktrees
                // have a revision to start from.
                val existingRevision = runCatching { git.exactRevision(repository, "HEAD", originProject) }.getOrNull()
                val revision = existingRevision ?: run {
                    LOG.debug("Creating empty initial Git commit for AIR worktrees: repositoryPath=$repository")
                    git.createEmptyInitialCommit(repository, originProject)
                }
                val capabilities = capabilitiesOnIo(originProject, projectRoot.toString())
                // Confirms that capabilitiesOnIo agrees with what was just done: the root must be
                // supported, and its revision must equal the one found or created. A layout issue
                // reported for this root, for example, ends in IllegalStateException.
                check(capabilities.supported && capabilities.currentRevision == revision) {
                    "Git repository is not ready for worktrees after initialization: $projectRoot"
                }
                LOG.debug(
                    "Git initialized for AIR worktrees: projectPath=$projectRoot, repositoryPath=$repository, revision=$revision"
                )
                capabilities
            } catch (error: Throwable) {
                // Control-flow exceptions such as coroutine cancellation are rethrown before
                // logging, so only other failures log a warning. Those are still rethrown after
                // the warning.
                rethrowControlFlowException(error)
                LOG.warn("Cannot initialize Git for AIR worktrees: projectPath=$projectRoot", error)
                throw error
            }
        }
    }

    /**
     * Checks run in a fixed order: the path parses, the directory exists, there is no layout
     * issue, a repository is present, and HEAD resolves. The first failing check decides the
     * reason. Because the layout check comes before the null-repository check, a layout issue is
     * reported even when no repository was found.
     */
    private fun capabilitiesOnIo(originProject: Project, projectPath: String): AirWorktreeCapabilities {
        // An unparseable path string makes Path.of throw. That case is reported as
        // SOURCE_PATH_MISSING, the same as a directory that does not exist.
        val project = runCatching { Path.of(projectPath).toAbsolutePath().normalize() }
            .getOrNull() ?: return AirWorktreeCapabilities(
            supported = false,
            unsupportedReason = AirWorktreeUnsupportedReason.SOURCE_PATH_MISSING
        )
        if (!Files.isDirectory(project)) {
            return AirWorktreeCapabilities(
                supported = false,
                unsupportedReason = AirWorktreeUnsupportedReason.SOURCE_PATH_MISSING
            )
        }
        val configuredRepositories = configuredRepositoryRoots(originProject)
        val repository = git.repositoryRoot(project, originProject)
        val layoutIssue = resolveWorktreeRepositoryLayoutIssue(project, repository, configuredRepositories)
        if (layoutIssue != null) {
            return AirWorktreeCapabilities(
                supported = false,
                unsupportedReason = layoutIssue
            )
        }
        if (repository == null) {
            return AirWorktreeCapabilities(
                supported = false,
                unsupportedReason = AirWorktreeUnsupportedReason.NOT_A_GIT_REPOSITORY
            )
        }
        // When HEAD cannot be resolved, the result still carries the repository path, so callers
        // can offer initialization for that repository.
        val revision = runCatching { git.exactRevision(repository, "HEAD", originProject) }
            .getOrNull()
            ?: return AirWorktreeCapabilities(
                supported = false,
                repositoryPath = repository.toString(),
                unsupportedReason = AirWorktreeUnsupportedReason.INITIAL_COMMIT_MISSING
            )
        // The branch suggestion and branch lists are queried only once every check has passed.
        val branchSuggestion = git.temporaryBranchSuggestion(repository, project = originProject)
        return AirWorktreeCapabilities(
            supported = true,
            repositoryPath = repository.toString(),
            currentRevision = revision,
            sourceBranch = branchSuggestion.sourceBranch,
            branchName = branchSuggestion.branchName,
            availableLocalBranches = git.availableLocalBranches(repository, originProject),
            branches = git.sourceBranches(repository, originProject)
        )
    }

    /**
     * Lists the roots registered with the project's Git repository manager, normalized the same
     * way as the project path so the layout check can compare them. Roots whose path cannot be
     * converted are dropped, and a null project yields an empty list.
     */
    private fun configuredRepositoryRoots(project: Project?): List<Path> {
        if (project == null) return emptyList()
        return GitRepositoryManager.getInstance(project)
            .repositories
            .mapNotNull { repository ->
                runCatching {
                    Path.of(repository.root.path).toAbsolutePath().normalize()
                }.getOrNull()
            }
    }

    suspend fun validateTemporaryBranch(
        request: AirWorktreeBranchValidationRequest,
    ): AirWorktreeBranchValidationResult = withContext(Dispatchers.IO) {
        val project = resolveProject(request.source)
        // Unlike capabilitiesOnIo, an unparseable path or a missing repository throws here instead
        // of producing a result.
        val sourcePath = Path.of(request.source.projectPath).toAbsolutePath().normalize()
        val repository = git.repositoryRoot(sourcePath, project)
            ?: error("Source project is not in a Git repository")
        git.validateTemporaryBranch(repository, request.branchName, project).also { result ->
            LOG.debug(
                "Validated AIR temporary branch: sourceProjectPath=$sourcePath, branch=${request.branchName}, error=${result.error}"
            )
        }
    }

    /**
     * Wraps createManagedImpl in telemetry capture. The event factory receives the caller's origin
     * together with the resulting status or the thrown error, either of which may be null.
     */
    suspend fun createManaged(
        projectPath: String,
        request: AirManagedWorktreeRequest,
        originProjectId: ProjectId?,
        telemetryOrigin: AgentWorktreeCreationOrigin,
        copySourceChanges: Boolean,
    ): ManagedWorktreeStatus =
        AirWorktreeTelemetry.capture({ status: ManagedWorktreeStatus?, error: Throwable? ->
            AgentWorktreeTelemetryEvent(origin = telemetryOrigin, status = status, error = error)
        }) {
            createManagedImpl(projectPath, request, originProjectId, copySourceChanges)
        }

}
