/*
 * Base strategy for one kind of remote PHP interpreter. getInstance walks the remoteProcessManager
 * extensions and returns the first one whose accepts matches the SDK data. That instance then
 * supplies the process runner, helpers manager, file transfer, error detector, SDK properties and
 * remote host for the same data. Subclasses must implement those methods. Loading and saving the
 * data type return null by default, the settings form defaults to the generic in-place edit form,
 * and escape defaults to doubling backslashes.
 */
package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.config.interpreters.PhpSdkFileTransfer;
import com.jetbrains.php.config.interpreters.PhpSdkHelpersManager;
import com.jetbrains.php.debug.PhpDebugErrorDetector;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkTypeData;
import com.jetbrains.php.remote.interpreter.ui.PhpInplaceEditRemoteSdkForm;
import com.jetbrains.php.remote.interpreter.ui.PhpInplaceInterpreterForm;
import com.jetbrains.php.remote.interpreter.ui.PhpRemoteInterpreterComponent;

import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpRemoteProcessManager
{

	/**
	 * This method should not assume that provided arguments contain valid {@link PhpRemoteSdkTypeData}
	 */
	@Nullable
	public PhpRemoteSdkTypeData loadDataType(@NotNull final PhpRemoteSdkAdditionalData data, @Nullable final Element type)
	{
		// By default no type data is produced, so a subclass that persists a type has to override
		// both this method and saveDataType.
		return null;
	}

	@Nullable
	public Element saveDataType(@NotNull final String name, @NotNull final PhpRemoteSdkAdditionalData data)
	{
		return null;
	}

	private static final ExtensionPointName<PhpRemoteProcessManager> EP_NAME = ExtensionPointName.create("com.jetbrains.php.remote.remoteProcessManager");

	@NotNull
	public static PhpRemoteProcessManager getInstance(@NotNull final PhpRemoteSdkAdditionalData data)
			throws ExecutionException
	{
		// The first accepting extension wins, in the order the extension point returns them.
		for(PhpRemoteProcessManager runner : EP_NAME.getExtensions())
		{
			if(runner.accepts(data))
			{
				return runner;
			}
		}
		// This uses the same message key as the coverage lookup, and failure surfaces as an
		// ExecutionException, never as null.
		throw new ExecutionException(PhpRemoteSdkBundle.message("remote.interpreter.process.runner.was.not.found"));
	}

	public abstract boolean accepts(@NotNull final PhpRemoteSdkAdditionalData data);

	@NotNull
	public abstract PhpRemoteProcessRunner getRemoteProcessRunner(@NotNull final PhpRemoteSdkAdditionalData data);

	@NotNull
	public abstract PhpSdkHelpersManager getSdkHelpersManager(@NotNull final PhpRemoteSdkAdditionalData data);

	@NotNull
	public abstract PhpSdkFileTransfer getSdkFileTransfer(@NotNull final PhpRemoteSdkAdditionalData data);

	@Nullable
	public abstract PhpDebugErrorDetector newErrorDetector(@NotNull final Project project,
			@NotNull final PhpRemoteSdkAdditionalData additionalData);

	@NotNull
	public PhpInplaceInterpreterForm newSdkForm(@NotNull final Project project,

			@NotNull final PhpRemoteSdkAdditionalData data,
			@NotNull final PhpRemoteInterpreterComponent component)
	{
		// The default form ignores data, so a subclass that needs type-specific fields overrides
		// this method.
		return new PhpInplaceEditRemoteSdkForm(project, component);
	}

	@NotNull
	public abstract Map<String, String> getSdkProperties(@NotNull final PhpRemoteSdkAdditionalData data);


	@NotNull
	public abstract String getRemoteHost(@NotNull final Project project,
			@NotNull final String ideaKey,
			@NotNull final PhpRemoteSdkAdditionalData sdkData);

	/**
	 * Escape path
	 *
	 * @param path path to escape
	 * @return escaped path
	 */
	public String escape(@NotNull final String path)
	{
		// Each backslash is doubled, so the path a\b becomes a\\b.
		return StringUtil.escapeBackSlashes(path);
	}
}
