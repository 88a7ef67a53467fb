/*
 * Turns a Python run configuration into a debugpy launch config. createConfig requires a local
 * interpreter and expands the interpreter options. It then builds the environment in layers: env
 * files, then the configuration's own variables, then the Python path entries, then the encoding
 * variables, so later layers override earlier keys. It sets the working directory only when it is
 * non-blank and finally lets the implementation add its own arguments. Providers are registered
 * under EP_NAME, and supports reports whether a provider handles a configuration.
 */
package com.intellij.python.dap.run.providers

import com.intellij.execution.EnvFilesOptions
import com.intellij.execution.ExecutionException
import com.intellij.execution.util.ProgramParametersConfigurator
import com.intellij.execution.util.configureEnvsFromFiles
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.python.dap.PythonDapBundle
import com.intellij.python.dap.run.DebugpyRunConfig
import com.intellij.util.PathUtil
import com.jetbrains.python.run.AbstractPythonRunConfiguration
import com.jetbrains.python.run.PythonCommandLineState
import com.jetbrains.python.sdk.PythonEnvUtil
import com.jetbrains.python.sdk.PythonSdkUtil
import kotlin.text.Charsets
import org.jetbrains.annotations.ApiStatus

/**
 * Extension point for [AbstractPythonRunConfiguration].
 * It responsible for creating [DebugpyRunConfig] from configuration
 */
@ApiStatus.Internal
interface DebugpyConfigProvider<C : AbstractPythonRunConfiguration<*>> {

  /**
   * Accepts any Python run configuration, not just C, so a provider can be asked before the
   * configuration is treated as C.
   */
  fun supports(configuration: AbstractPythonRunConfiguration<*>): Boolean

  /**
   * Create the [DebugpyRunConfig] from [configuration].
   */
  fun createConfig(configuration: C): DebugpyRunConfig {
    // A missing interpreter throws IllegalArgumentException, while a remote one throws
    // ExecutionException with a localized message.
    val sdk = requireNotNull(configuration.sdk) { "Python interpreter is not specified" }
    if (PythonSdkUtil.isRemote(sdk)) {
      throw ExecutionException(PythonDapBundle.message("pythonDap.run.configuration.remoteSdk.notSupported.error"))
    }
    val pythonPath = requireNotNull(PathUtil.toSystemDependentName(sdk.homePath)) { "Python interpreter path is not specified" }

    val pythonOptions = ProgramParametersConfigurator.expandMacrosAndParseParameters(configuration.interpreterOptions)
    // The cast requires the configuration to implement EnvFilesOptions. Variables from env files
    // form the base, and the configuration's own variables replace any with the same key.
    val env = configureEnvsFromFiles(configuration as EnvFilesOptions, true).toMutableMap()
    env.putAll(configuration.envs)

    // Path entries are added after the user's variables, so they win on equal keys.
    val pythonPathEnvs = PythonCommandLineState.buildPythonPath(configuration, true)
    env.putAll(pythonPathEnvs)

    // Runs last on the merged map, so the encoding variables are set for UTF-8.
    PythonEnvUtil.setupEncodingEnvs(env, Charsets.UTF_8)

    val commonDebugpyRunConfig = DebugpyRunConfig(
      pathToPython = pythonPath,
      pythonOptions = pythonOptions,
      envs = env,
      shouldDebugJustMyCode = configuration.shouldDebugJustMyCode(),
    )

    // A null working directory throws here, and a blank one leaves cwd at its default in
    // DebugpyRunConfig.
    val workingDirectory = configuration.workingDirectory!!
    if (workingDirectory.isNotBlank()) commonDebugpyRunConfig.cwd = workingDirectory
    // The implementation's result, not the common config, is what callers get back.
    return addCustomArgs(configuration, commonDebugpyRunConfig)
  }

  /**
   * Implementations can use this method to configure the [DebugpyRunConfig] using configuration specific settings.
   */
  fun addCustomArgs(configuration: C, commonConfig: DebugpyRunConfig): DebugpyRunConfig

  companion object {
    /**
     * Lets Java code read the extension point as a static member.
     */
    @JvmStatic
    val EP_NAME: ExtensionPointName<DebugpyConfigProvider<*>> = ExtensionPointName.create(
      "com.intellij.python.dap.run.debugpyConfigProvider",
    )
  }
}
