/*
 * Looks up the coverage handler for a remote PHP interpreter. getInstance walks the extensions
 * registered under the remoteProcessCoverageManager point and returns the first one whose accepts
 * matches the SDK data. That handler then supplies the coverage result manager for the same data.
 */
package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.jetbrains.php.phpunit.coverage.PhpCoverageResultManager;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import org.jetbrains.annotations.NotNull;

public interface PhpRemoteProcessCoverageManager
{
	public static final ExtensionPointName<PhpRemoteProcessCoverageManager> EP_NAME = ExtensionPointName.create("com.jetbrains.php.remote.remoteProcessCoverageManager");

	@NotNull
	static PhpRemoteProcessCoverageManager getInstance(@NotNull final PhpRemoteSdkAdditionalData data)
			throws ExecutionException
	{
		// The extensions are checked in the order the extension point returns them, and the first
		// one that accepts is returned.
		for(PhpRemoteProcessCoverageManager runner : EP_NAME.getExtensions())
		{
			if(runner.accepts(data))
			{
				return runner;
			}
		}
		// When no extension accepts, including when none are registered, this throws an
		// ExecutionException instead of returning null, which keeps the @NotNull contract.
		throw new ExecutionException(PhpRemoteSdkBundle.message("remote.interpreter.process.runner.was.not.found"));
	}

	@NotNull
	PhpCoverageResultManager getCoverageResultManager(@NotNull final PhpRemoteSdkAdditionalData data);

	boolean accepts(@NotNull final PhpRemoteSdkAdditionalData data);
}
