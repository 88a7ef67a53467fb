package com.jetbrains.php.config.interpreters;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.jetbrains.php.run.remote.PhpInvalidSdkTypeException;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.awt.event.ActionListener;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text field with "..." button, click it to show local or remote file browser, depending on SDK provided
 * If sdk is remote -- the button is shown only if its paths can be browsed
 */
@ApiStatus.Internal
public class PhpTextFieldWithSdkBasedBrowse extends TextFieldWithBrowseButton
{
	private static final Logger LOG = Logger.getInstance(PhpTextFieldWithSdkBasedBrowse.class);
	private ActionListener myBrowseListener;

	/**
	 * @param sdkData     SDK. If remote -- it is checked whether its paths could be browsed
	 * @param title       title for file chooser dialog
	 * @param withFiles   choose files
	 * @param withFolders choose dirs
	 */
	public void init(@Nullable final Project project, @Nullable PhpSdkAdditionalData sdkData, @NotNull String title, boolean withFiles, boolean withFolders)
	{
		// init may run again for a new SDK. Dropping the old listener keeps one click from opening
		// two browsers.
		if(myBrowseListener != null)
		{
			removeActionListener(myBrowseListener);
			myBrowseListener = null;
		}

		// Reset here because an earlier init may have hidden the button.
		setButtonVisible(true);

		// A null SDK or any non-remote SDK gets the local file chooser.
		if(!(sdkData instanceof RemoteSdkAdditionalData))
		{
			myBrowseListener = installHostBrowse(project, withFiles, withFolders);
			return;
		}

		if(!PhpRemoteInterpreterManager.canBrowsePaths(sdkData))
		{
			setButtonVisible(false);
			return;
		}

		final PhpRemoteInterpreterManager manager = PhpRemoteInterpreterManager.getInstance();
		if(manager == null)
		{
			setButtonVisible(false);
			return;
		}

		try
		{
			// Folder-only mode is used only when files are excluded and folders are allowed.
			myBrowseListener = manager.createRemoteBrowserAction(project, sdkData, title, getTextField(), !withFiles && withFolders);
			addActionListener(myBrowseListener);
		}
		catch(PhpInvalidSdkTypeException e)
		{
			LOG.warn("Can not create browse action for sdk");
			// Without a usable remote browser the button is hidden rather than left doing nothing.
			setButtonVisible(false);
		}
	}

	@NotNull
	private ActionListener installHostBrowse(@Nullable Project project, boolean withFiles, boolean withFolders)
	{
		final TextBrowseFolderListener listener = new TextBrowseFolderListener(new FileChooserDescriptor(withFiles, withFolders, false, false, false, false), project);
		addBrowseFolderListener(listener);
		// The listener is returned so the next init can remove it.
		return listener;
	}
}
