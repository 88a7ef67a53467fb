/*
 * Builds the process for a FastAPI run configuration, which runs the chosen ASGI server as a
 * Python module. generateCommandLine serves the local command line and buildPythonExecution the
 * target environment. Both add the same arguments in the same order: the server module, its
 * optional extra parameter, the app name from getAppName, then the additional options split into
 * separate arguments.
 */
package com.intellij.python.pro.fastapi

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.ParametersList
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.target.TargetEnvironment
import com.intellij.execution.target.TargetEnvironmentRequest
import com.intellij.execution.target.value.TargetEnvironmentFunctions
import com.jetbrains.python.PythonProBundle
import com.jetbrains.python.run.PythonCommandLineState
import com.jetbrains.python.run.PythonExecution
import com.jetbrains.python.run.PythonModuleExecution
import com.jetbrains.python.run.PythonScriptCommandLineState
import com.jetbrains.python.run.target.HelpersAwareTargetEnvironmentRequest
import com.jetbrains.python.sdk.basePath
import java.nio.file.Path
import java.nio.file.Paths
import java.util.function.Function

internal class FastApiRunServerCommandLineState(private val configuration: FastApiRunConfiguration,
                                       environment: ExecutionEnvironment) : PythonCommandLineState(configuration, environment) {
  /**
   * The fastapi dev server takes the file path itself as its argument, so a missing file stops the
   * launch with an error linking back to the run configuration; the other servers get the value
   * from getAppName(configuration).
   */
  private fun getAppName(): String = when {
    configuration.fastApiOptions.asgi == Asgi.FASTAPI_DEV -> configuration.fastApiOptions.file
                                                               ?: throw FastApiExecutionException(
                                                                 PythonProBundle.message("fastapi.run.invalid.file.error.notification"),
                                                                 createRunConfigurationHyperlinkListener(configuration))
    else -> getAppName(configuration)
  }

  override fun generateCommandLine(): GeneralCommandLine {
    val cmd = super.generateCommandLine()

    // This expects the base command line to already hold the "Exe Options" and "Module" groups;
    // the interpreter options string is split into separate arguments.
    val execOptions = cmd.parametersList.getParamsGroup("Exe Options")!!
    execOptions.addParametersString(configuration.interpreterOptions)

    val group = cmd.parametersList.getParamsGroup("Module")!!
    // Order matters: FASTAPI_DEV with file main.py and options --reload gives -m fastapi dev
    // main.py --reload, while UVICORN gives -m uvicorn <app> --reload.
    group.addParameter("-m")
    group.addParameter(configuration.fastApiOptions.asgi.command)
    configuration.fastApiOptions.asgi.param?.let { group.addParameter(it) }
    group.addParameter(getAppName())
    configuration.fastApiOptions.additionalOptions?.let { group.addParametersString(it) }

    cmd.workDirectory = Paths.get(configuration.workingDirectorySafe).toFile()

    return cmd
  }

  override fun buildPythonExecution(helpersAwareRequest: HelpersAwareTargetEnvironmentRequest): PythonExecution {
    val module = PythonModuleExecution()
    module.moduleName = configuration.fastApiOptions.asgi.command

    configuration.fastApiOptions.asgi.param?.let { module.addParameter(it) }
     module.addParameter(getAppName())
    configuration.fastApiOptions.additionalOptions?.let {
      // The options are parsed into separate arguments, matching addParametersString on the local
      // path.
      ParametersList.parse(it).forEach { o -> module.addParameter(o) }
    }

    return module
  }

  /**
   * This uses the expanded working directory when one is set, otherwise the module base path,
   * mapped into the target; with neither, the result is null.
   */
  override fun getPythonExecutionWorkingDir(targetEnvironmentRequest: TargetEnvironmentRequest): Function<TargetEnvironment?, String?>? =
    (if (!configuration.workingDirectory.isNullOrBlank()) {
      PythonScriptCommandLineState.getExpandedWorkingDir(configuration)
    } else configuration.module?.basePath)?.let {
      TargetEnvironmentFunctions.targetPath(Path.of(it))
    }
}
