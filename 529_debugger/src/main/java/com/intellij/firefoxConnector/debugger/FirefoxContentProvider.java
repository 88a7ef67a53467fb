/*
 * Supplies page content from the connected Firefox to the IDE's remote-file layer, but only for
 * the URL the browser currently shows. A handler registered in the constructor records each
 * location change that Firefox reports, and clears the saved URL so that earlier content counts as
 * stale. saveContent asks Firefox to write the page into the given file, chooses a file type, and
 * records the URL as saved. isUpToDate checks against that record. Both fields are read and
 * written under one lock so the handler and the callers see consistent values.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.firefoxConnector.commands.Commands;
import com.intellij.firefoxConnector.commands.responses.FirefoxResponseHandler;
import com.intellij.firefoxConnector.commands.responses.FirefoxResponseToRequestHandler;
import com.intellij.firefoxConnector.commands.responses.LocationChangedResponse;
import com.intellij.firefoxConnector.commands.responses.SavingContentResponse;
import com.intellij.javascript.debugger.impl.JsFileUtil;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.impl.http.RemoteContentProvider;
import com.intellij.openapi.vfs.impl.http.RemoteFileUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class FirefoxContentProvider extends RemoteContentProvider {
  /**
   * URL last reported through LocationChangedResponse; null until the first report arrives.
   */
  private String myCurrentLocation;
  /**
   * URL whose content was last saved successfully; cleared on every location change.
   */
  private String mySavedUrl;

  private final FirefoxDebugProcess myDebugProcess;

  private final Object myLock = new Object();

  public FirefoxContentProvider(FirefoxDebugProcess debugProcess) {
    myDebugProcess = debugProcess;
    // Registering here starts location tracking as soon as the provider exists, before any content
    // is requested.
    myDebugProcess.getFirefoxConnection().registerHandler(LocationChangedResponse.class, new LocationChangeHandler());
  }

  public String getCurrentLocation() {
    synchronized (myLock) {
      return myCurrentLocation;
    }
  }

  private void setCurrentLocation(String newLocation) {
    synchronized (myLock) {
      myCurrentLocation = newLocation;
      // Clearing this even when the new location equals the old one makes a reload of the same
      // page count as not up to date.
      mySavedUrl = null;
    }
  }

  private void setSavedUrl(String newUrl) {
    synchronized (myLock) {
      mySavedUrl = newUrl;
    }
  }

  public boolean canProvideContent(@NotNull String url) {
    // Only an exact string match is provided; a null current location or a URL that differs in its
    // query part yields false.
    return url.equals(getCurrentLocation());
  }

  public void saveContent(final String url, @NotNull File file, @NotNull final DownloadingCallback callback) {
    callback.setProgressText("Loading file from Firefox...", true);
    myDebugProcess.getFirefoxConnection().sendCommand(Commands.saveContent(file), new FirefoxResponseToRequestHandler<SavingContentResponse>() {
      public void onSuccess(@NotNull SavingContentResponse body) {
        // The response's content type decides first; otherwise the extension of the URL without
        // its parameters is tried, and only a JavaScript result is accepted. For example,
        // "a.js?v=2" gives "js", and "page.php" falls through to HTML.
        FileType fileType = RemoteFileUtil.getFileType(body.getContentType());
        if (fileType == null) {
          String extension = FileUtil.getExtension(JsFileUtil.trimUrlParameters(url));
          if (!extension.isEmpty()) {
            FileType ft = FileTypeManager.getInstance().getFileTypeByExtension(extension);
            if (ft == JavaScriptSupportLoader.JAVASCRIPT) {
              fileType = ft;
            }
          }
        }

        // The URL is recorded before finished is called, so an isUpToDate check made after the
        // callback already sees the file as current.
        setSavedUrl(url);

        callback.finished(fileType == null ? StdFileTypes.HTML : fileType);
      }
    });
  }

  public boolean isUpToDate(@NotNull String url, @NotNull VirtualFile file) {
    synchronized (myLock) {
      // Only the most recently saved URL counts; the file argument is not consulted.
      return url.equals(mySavedUrl);
    }
  }

  private class LocationChangeHandler extends FirefoxResponseHandler<LocationChangedResponse> {
    public void processResponse(LocationChangedResponse body) {
      setCurrentLocation(body.getUrl());
    }
  }
}
