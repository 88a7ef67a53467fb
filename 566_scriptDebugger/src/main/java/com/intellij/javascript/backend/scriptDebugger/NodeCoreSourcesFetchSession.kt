/*
 * Runs a Node.js helper script with a debug port open, attaches a remote debugger to it, reads the
 * source of each loaded core-module script, and writes these sources into an output directory with
 * their function wrapper removed. The public static entry point creates a session only when a
 * connection factory service is registered. The session builds the command line, which also
 * creates the temporary working directory. It then starts the process, waits for a ready marker on
 * stdout, and attaches. Script fetching polls until the number of loaded scripts stops changing,
 * requests every source, and blocks on latches until the contents arrive.
 */
package com.intellij.javascript.backend.scriptDebugger

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.KillableColoredProcessHandler
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.process.ScriptRunnerUtil
import com.intellij.javascript.HelperFilesLocator
import com.intellij.javascript.nodejs.NodeCommandLineUtil
import com.intellij.javascript.nodejs.execution.NodeRunConfigurationAccessor
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter
import com.intellij.javascript.nodejs.library.core.NodeCoreModulesCatalog
import com.intellij.lang.javascript.JavaScriptBundle.message
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.OSAgnosticPathUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.TimeoutUtil
import com.intellij.util.Url
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.execution.ParametersListUtil
import com.intellij.util.net.NetUtils
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.createDirectories
import kotlin.io.path.deleteRecursively
import kotlin.io.path.writeText
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.Vm
import org.jetbrains.debugger.connection.RemoteVmConnection

private val LOG = logger<NodeCoreSourcesFetchSession>()

class NodeCoreSourcesFetchSession private constructor(
  private val myProject: Project,
  private val myInterpreter: NodeJsInterpreter,
  private val myOutputDir: Path,
  private val myConnectionFactory: NodeVmConnectionFactory
) {
  private var myWorkingDirectory: Path? = null // temporary directory the loader runs in, deleted afterwards

  @OptIn(ExperimentalPathApi::class)
  private fun fetchSourcesSync() {
    // The start time is logged at the end, so the log shows how long the whole fetch took.
    val startNanoTime = System.nanoTime()
    // The same free port goes to the Node options and to the debugger attach, so it is chosen
    // before the command line is built.
    val debugPort = NetUtils.findAvailableSocketPort()
    val commandLine = createCommandLine(debugPort)
    LOG.info("Running ${commandLine.commandLineString}")
    val processHandler = KillableColoredProcessHandler(commandLine)
    try {
      val listener = MyProcessListener()
      processHandler.addProcessListener(listener)
      processHandler.startNotify()
      // Blocks until the loader prints its ready marker or the process exits. Attaching before the
      // loader has finished loading the modules would miss scripts.
      listener.awaitReady()
      attachDebuggerSync(debugPort)
    }
    finally {
      // Runs in finally, so the helper process is stopped even when waiting or fetching throws.
      terminateSync(processHandler)
    }
    myWorkingDirectory?.deleteRecursively()

    LOG.info("Done in ${TimeoutUtil.getDurationMillis(startNanoTime)} ms, located in ${myOutputDir.toAbsolutePath()}")
  }

  private fun attachDebuggerSync(debugPort: Int) {
    val connection: RemoteVmConnection<*> = myConnectionFactory.createVmConnection()
    val vm = NodeRemoteVmConnectionUtil.initRemoteVmConnectionSync(connection, debugPort)

    // Waits at most 120 s. A timeout, a null result or any other failure is rethrown as an
    // ExecutionException that carries the dialog message.
    val scripts: List<Pair<Url, String>> = try {
      checkNotNull(fetchScripts(vm)
        .blockingGet(120, TimeUnit.SECONDS))
    }
    catch (e: Exception) {
      throw ExecutionException(message("node.core.failed_to_fetch_node_core_modules.dialog.message"), e)
    }
    finally {
      // The connection is detached whether or not fetching succeeded. A failure to close it is
      // only logged, so the original exception or result still wins.
      try {
        connection.detachAndClose().blockingGet(5, TimeUnit.SECONDS)
      }
      catch (e: Exception) {
        LOG.error("Cannot terminate ${vm.javaClass} connected to ${connection.address}", e)
      }
    }

    val skippedScriptPaths = ArrayList<String>()
    for (script in scripts) {
      // A null name means the script is not saved. Skipped paths are collected so that they are
      // logged once, in a single line.
      val urlPath = getFileNameToSave(script.first, skippedScriptPaths) ?: continue
      val outFile = myOutputDir.resolve(urlPath)
      val content = refine(script.second)
      try {
        // Saved names can contain directory parts, so missing parent directories are created
        // first. A failed write is logged and the remaining scripts are still written.
        outFile.parent?.createDirectories()
        outFile.writeText(content)
      }
      catch (e: IOException) {
        LOG.error("Cannot write to $outFile", e)
      }
    }
    if (skippedScriptPaths.isNotEmpty()) {
      LOG.info("Skipped Node.js core scripts: $skippedScriptPaths")
    }
  }

  private fun createCommandLine(debugPort: Int): GeneralCommandLine {
    // Stored in the field so that fetchSourcesSync can delete the directory after the process has
    // been stopped.
    myWorkingDirectory = createWorkingDirectory()

    val commandLine = GeneralCommandLine()
      .withWorkingDirectory(myWorkingDirectory)
      .withCharset(StandardCharsets.UTF_8)
      .withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE)
      .withRedirectErrorStream(true)

    NodeCommandLineUtil.addNodeOptionsForDebugging(commandLine, emptyList(), debugPort, false, myInterpreter, true)
    if (enableExperimentalWorker()) {
      commandLine.addParameters(EXPERIMENTAL_WORKER)
    }

    val script = HelperFilesLocator.getFileRelativeToHelpersDir(LOADER_PATH)
    commandLine.addParameter(script.absolutePath)
    // Every public core module name is passed as an argument to the loader script.
    commandLine.addParameters(NodeCoreModulesCatalog.getPublicCoreModules())

    // The interpreter-specific configurator runs last and adjusts the command line that is already
    // complete.
    NodeCommandLineConfigurator.find(myInterpreter).configure(commandLine)

    return commandLine
  }

  // Returns false when the version is unknown or below 10.5.0, and true for 10.5.0 through 11.x.
  // From 12 on it returns true only when the project's template Node parameters already contain
  // the flag. For example, 11.2.0 gives true, and 12.0.0 with empty template parameters gives
  // false.
  private fun enableExperimentalWorker(): Boolean {
    val version = Ref.deref(myInterpreter.cachedVersion)
    if (version?.isGreaterOrEqualThan(10, 5, 0) != true) {
      return false
    }
    if (version.major <= 11) {
      return true
    }
    val accessor = NodeRunConfigurationAccessor.getInstance(myProject)
    val nodeParameters = accessor?.templateNodeParameters
    return nodeParameters?.let {
      ParametersListUtil.parse(it).contains(EXPERIMENTAL_WORKER)
    } == true
  }

  // Collects stdout and releases the latch once the ready marker appears. It also releases the
  // latch 2 s after the process ends, so that awaitReady does not wait the full timeout.
  // awaitReady then checks the marker again to tell an early exit apart from readiness.
  private class MyProcessListener : ProcessListener {
    companion object {
      private const val READY_MESSAGE = "@debugger: core modules loaded, ready for communication"
    }

    /**
     * StringBuffer is synchronized. Output is appended on the process reader thread and searched
     * on the thread that waits.
     */
    private val myStdOutBuffer = StringBuffer()
    private val myReadyLatch = CountDownLatch(1)

    /**
     * The whole accumulated buffer is searched, so the marker is still found when it arrives split
     * across several output chunks.
     */
    private val isReady: Boolean
      get() = (myStdOutBuffer.indexOf(READY_MESSAGE) >= 0)

    override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
      val text = event.text ?: ""
      // System messages are skipped. Stderr is logged only, and only stdout is searched for the
      // marker.
      if (text.isNotEmpty() && outputType != ProcessOutputTypes.SYSTEM) {
        val logPrefix = if (outputType == ProcessOutputTypes.STDERR) "[stderr] " else "[stdout] "
        LOG.info(logPrefix + text.removeSuffix("\n"))
        if (outputType == ProcessOutputTypes.STDOUT) {
          myStdOutBuffer.append(text)
          // Counting down again after the marker is harmless: the latch starts at 1 and cannot go
          // below zero.
          if (isReady) {
            myReadyLatch.countDown()
          }
        }
      }
    }

    override fun processTerminated(event: ProcessEvent) {
      LOG.info("Process terminated with exit code ${event.exitCode}")
      // release the waiter shortly after the process exits
      AppExecutorUtil.getAppScheduledExecutorService().schedule({
                                                                  myReadyLatch.countDown()
                                                                }, 2, TimeUnit.SECONDS)
    }

    @Throws(ExecutionException::class)
    fun awaitReady() {
      try {
        // The latch is released by either the marker or process termination. False means neither
        // happened within 60 s.
        val ready = myReadyLatch.await(60, TimeUnit.SECONDS)
        if (!ready) {
          throw ExecutionException(message("node.core.core_modules_fetch_timed_out.dialog.message"))
        }
        // The latch was released by termination, so the loader exited without printing the marker.
        if (!isReady) {
          throw ExecutionException(message("node.core.not_ready_for_core_modules_configuration.dialog.message"))
        }
      }
      catch (e: InterruptedException) {
        throw ExecutionException(e)
      }
    }
  }

  companion object {
    /**
     * Closing text of the module wrapper. refine removes it together with the header that
     * findPrefixToRemove finds.
     */
    private const val CONTENT_SUFFIX = "});"

    /**
     * Relative path of the helper loader. getFileNameToSave also uses it to leave the loader's own
     * script out of the output.
     */
    private const val LOADER_PATH = "node-core-modules/node-core-modules-loader.js"

    private const val EXPERIMENTAL_WORKER = "--experimental-worker"

    private const val DOT_JS = ".js"

    @JvmStatic
    @Throws(IOException::class, ExecutionException::class)
    fun fetchSourcesSync(project: Project, interpreter: NodeJsInterpreter, outputDir: Path) {
      // If the debugger plugin does not register this service, the method logs a warning and
      // returns without starting Node.
      val connectionFactory = ApplicationManager.getApplication().getService(NodeVmConnectionFactory::class.java)
      if (connectionFactory == null) {
        LOG.warn(message("node.core.make.sure.javascript.debugger.plugin.enabled.dialog.message"))
        return
      }
      val session = NodeCoreSourcesFetchSession(project, interpreter, outputDir, connectionFactory)
      session.fetchSourcesSync()
    }

    private fun terminateSync(processHandler: OSProcessHandler) {
      if (!processHandler.isProcessTerminated) {
        // Waits up to 2000 ms for termination. The log then records whether the process actually
        // ended.
        ScriptRunnerUtil.terminateProcessHandler(processHandler, 2000, null)
        LOG.info("Terminating ${processHandler.commandLineForLog}, terminated: ${processHandler.isProcessTerminated}")
      }
    }

    private fun fetchScripts(vm: Vm): Promise<List<Pair<Url, String>>> {
      val promise = AsyncPromise<List<Pair<Url, String>>>()
      // Starts with a previous count of 0, so the first poll runs after 200 ms.
      doWhenScriptLoadingSettlesDown(vm, System.currentTimeMillis(), 0, {
        val scripts = listLoadedScripts(vm)
        val data = CopyOnWriteArrayList<Pair<Url, String>>()
        // One count per script. Each onProcessed callback counts down whether or not content
        // arrived, so scripts without content do not hold up the wait.
        val contentsLatch = CountDownLatch(scripts.size)
        // Source requests are issued on a pooled thread while this scheduler thread waits on the
        // latch.
        ApplicationManager.getApplication().executeOnPooledThread {
          for (script in scripts) {
            val source = vm.scriptManager.getSource(script)
            source.onProcessed { content ->
              if (content == null) {
                LOG.info("Cannot load content for ${script.url}")
              }
              else {
                data.add(Pair.create(script.url, content))
              }
              contentsLatch.countDown()
            }
          }
        }
        try {
          // Waits up to 110 s, which is inside the caller's 120 s limit. The await result is not
          // checked, so on timeout the promise resolves with whatever was collected by then.
          contentsLatch.await(110, TimeUnit.SECONDS)
        }
        catch (e: Exception) {
          promise.setError(e)
        }
        LOG.info("Loaded ${data.size} scripts with content")
        promise.setResult(data)
      })
      return promise
    }

    /**
     * Re-schedules itself until the script count is nonzero and equal to the previous poll's
     * count, or until 10 s have passed since startTimeMillis. The first poll waits 200 ms and
     * later polls wait 700 ms. For example, counts of 40, 55 and 55 cause onReady to run on the
     * third poll.
     */
    private fun doWhenScriptLoadingSettlesDown(vm: Vm, startTimeMillis: Long, prevLoadedScriptCount: Int, onReady: Runnable) {
      AppExecutorUtil.getAppScheduledExecutorService().schedule({
                                                                  val scripts: List<Script?> = listLoadedScripts(vm)
                                                                  val loadedScriptCount = scripts.size
                                                                  LOG.info("Loaded $loadedScriptCount scripts, previously $prevLoadedScriptCount")
                                                                  if (loadedScriptCount > 0 && loadedScriptCount == prevLoadedScriptCount) {
                                                                    onReady.run()
                                                                    return@schedule
                                                                  }
                                                                  // This time cap runs onReady even when scripts are
                                                                  // still appearing or none have loaded.
                                                                  if (System.currentTimeMillis() - startTimeMillis > TimeUnit.SECONDS.toMillis(10)) {
                                                                    LOG.info("Stop waiting for new loaded scripts")
                                                                    onReady.run()
                                                                    return@schedule
                                                                  }
                                                                  doWhenScriptLoadingSettlesDown(vm, startTimeMillis, loadedScriptCount, onReady)
                                                                }, (if (prevLoadedScriptCount == 0) 200 else 700).toLong(), TimeUnit.MILLISECONDS)
    }

    private fun listLoadedScripts(vm: Vm): List<Script> {
      val scripts = ArrayList<Script>()
      // Returning true keeps the iteration going over all scripts. A null script fails the
      // non-null assertion.
      vm.scriptManager.forEachScript { script ->
        scripts.add(script!!)
        true
      }
      return scripts
    }

    /**
     * Returns a relative file name under the output directory, or null to skip the script. A
     * catalog replacement name wins over the other checks. Absolute paths and the loader script
     * are dropped silently. Relative paths that lack .js or contain characters from the reserved
     * set are recorded in skippedScriptPaths.
     */
    private fun getFileNameToSave(scriptUrl: Url, skippedScriptPaths: MutableList<String>): String? {
      var scriptPath = scriptUrl.path
      if ("node" == scriptUrl.scheme && !scriptPath.endsWith(DOT_JS)) {
        // node: URLs come without the .js extension
        scriptPath += DOT_JS
      }
      // For example, a node: URL with path "fs" reaches this lookup as "fs.js".
      val publicModuleName = NodeCoreModulesCatalog.getPublicReplacementName(scriptPath)
      if (publicModuleName != null) {
        return publicModuleName
      }

      // Only relative paths can be written below the output directory, so absolute ones are
      // skipped.
      if (!OSAgnosticPathUtil.isAbsolute(scriptPath)) {
        val s = FileUtil.toSystemIndependentName(scriptPath)
        if (s.endsWith(LOADER_PATH)) {
          // it is an internal file that is not required
          return null
        }
        if (!scriptPath.endsWith(DOT_JS)) {
          skippedScriptPaths.add(scriptPath)
          return null
        }
        else if (StringUtil.containsAnyChar(scriptPath, "<>:\"|?*")) {
          skippedScriptPaths.add(scriptPath)
          return null
        }
        return scriptPath
      }
      return null
    }

    /**
     * Trims the source. The wrapper header and the trailing "});" are cut only when both are
     * found; otherwise the trimmed source is returned unchanged.
     */
    private fun refine(source: String): String {
      var source = source
      source = source.trim()
      val prefix = findPrefixToRemove(source)
      if (prefix != null && source.endsWith(CONTENT_SUFFIX)) {
        source = source.substring(prefix.length, source.length - CONTENT_SUFFIX.length)
      }
      return source
    }

    /**
     * Matches a header such as "(function (exports, require, module) {" whose parameter list
     * contains "require" and which has only whitespace between ")" and "{". For "(function
     * (exports, require) {\n  x\n});" the prefix ends at and includes the newline. For "{ 'use
     * strict'" the scan stops at the quote and steps back one position, so the prefix keeps the
     * space but not the code.
     */
    private fun findPrefixToRemove(source: String): String? {
      val start = "(function ("
      if (!source.startsWith(start)) {
        return null
      }

      val paramsStartInd = start.length
      val paramsEndInd = source.indexOf(")", paramsStartInd)
      if (paramsEndInd == -1) {
        return null
      }
      val params = source.substring(paramsStartInd, paramsEndInd)
      if (!params.contains("require")) {
        return null
      }

      val openBraceInd = source.indexOf('{', paramsEndInd + 1)
      if (openBraceInd == -1) {
        return null
      }
      val s = source.substring(paramsEndInd + 1, openBraceInd)
      if (!s.isBlank()) {
        return null
      }

      var lastPrefixCharInd = openBraceInd + 1
      while (lastPrefixCharInd < source.length) {
        val ch = source[lastPrefixCharInd]
        if (ch == '\n') {
          break
        }
        if (!ch.isWhitespace()) {
          lastPrefixCharInd--
          break
        }
        lastPrefixCharInd++
      }
      // Only whitespace follows the brace, up to the end of the source without any newline, so
      // there is no body to keep.
      if (lastPrefixCharInd >= source.length) {
        return null
      }

      return source.substring(0, lastPrefixCharInd + 1)
    }

    @Throws(IOException::class)
    private fun createWorkingDirectory(): Path {
      // A fresh uniquely named temp directory, used as the loader's working directory.
      return Files.createTempDirectory("intellij-node-core-modules-")
    }
  }

}
