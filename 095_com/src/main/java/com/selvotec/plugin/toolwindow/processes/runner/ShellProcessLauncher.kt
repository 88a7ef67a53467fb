/*
 * Turns a command string into a process handler that runs the command in a pseudo-terminal in the
 * Laravel project root. It checks project trust, rejects remote PHP interpreters, finds the root,
 * splits the string into arguments, and then builds the command line inside a modal blocking task.
 * Every failure returns null, which makes ProcessService drop the start. Most failures also show a
 * warning notification, but a failed trust check, a missing root or an empty argument list return
 * here without one.
 */
package com.selvotec.plugin.toolwindow.processes.runner

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.configurations.PtyCommandLine
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.openapi.project.Project
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInModalBlocking
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.misc.console.run.LaravelRunEnvironment
import com.selvotec.plugin.misc.console.run.MostlySilentProcessHandler

/**
 * Launches a shell command as a pseudo-terminal process in the Laravel
 * project root.
 */
object ShellProcessLauncher : ProcessLauncher {

    override fun buildHandler(project: Project, command: String): ProcessHandler? {
        if (!LaravelRunEnvironment.ensureTrusted(project)) return null

        val interpreter = PhpProjectConfigurationFacade.getInstance(project).interpreter
        // The check is `== true`, so when no interpreter is configured, shell commands can still
        // run.
        if (interpreter?.isRemote == true) {
            showNotificationWarning(
                project = project,
                title = LaravelBundle.get("notification.running.failed.title"),
                content = LaravelBundle.get("notification.running.remoteInterpreterNotSupported"),
            )
            return null
        }

        val root = LaravelRunEnvironment.laravelRootOrWarn(project) ?: return null
        // The string is split using quote rules. For example, "php artisan serve --port=8001"
        // becomes four arguments, and "php" is then looked up on the PATH.
        val args = ParametersListUtil.parse(command)
        if (args.isEmpty()) return null

        // Finding the executable and creating the PTY process both run under a modal progress with
        // a title, not directly on the caller's thread.
        return runInModalBlocking(project, LaravelBundle.get("job.startingProcess")) {
            buildHandler(project, root, args)
        }
    }

    private fun buildHandler(project: Project, root: String, args: List<String>): ProcessHandler? {
        // The first argument names the program, and the remaining arguments are passed through
        // unchanged after it.
        val exe = args.first()
        val program = resolveExecutable(exe) ?: run {
            showNotificationWarning(
                project = project,
                title = LaravelBundle.get("notification.running.failed.title"),
                content = LaravelBundle.get("notification.running.executableNotFound", exe),
            )
            return null
        }

        return try {
            // The resolved program replaces the first argument. The process runs in the Laravel
            // root with the console parent environment, and a termination listener is attached to
            // the handler.
            PtyCommandLine(
                GeneralCommandLine(listOf(program) + args.drop(1))
                    .withWorkDirectory(root)
                    .withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE)
            ).let { MostlySilentProcessHandler(project, it) }
                .also { ProcessTerminatedListener.attach(it, project, "") }
        } catch (e: ExecutionException) {
            // If the exception has no message, a generic "cannot start" text from the bundle is
            // shown instead.
            showNotificationWarning(
                project = project,
                title = LaravelBundle.get("notification.running.failed.title"),
                content = e.message ?: LaravelBundle.get("notification.running.cannotStartProcess"),
            )
            null
        }
    }

    /** Looks up bare program names on the PATH; paths are used as given. */
    private fun resolveExecutable(exe: String): String? =
        if ('/' in exe || '\\' in exe) exe
        else PathEnvironmentVariableUtil.findExecutableInPathOnAnyOS(exe)?.path
}
