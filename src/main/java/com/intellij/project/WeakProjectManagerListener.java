package com.intellij.project;

import java.lang.ref.WeakReference;

/**
 * Passes events on to a listener that it holds weakly, so that registering does not keep the
 * listener alive; once the listener is gone it removes itself from the manager.
 */
public class WeakProjectManagerListener implements ProjectManagerListener {
  private final ProjectManager projectManager;
  private final WeakReference listenerRef;

  public WeakProjectManagerListener(ProjectManager projectManager, ProjectManagerListener listener) {
    this.projectManager = projectManager;
    this.listenerRef = new WeakReference(listener);
  }

  public void projectOpened(ProjectManagerEvent event) {
    ProjectManagerListener listener = getListener();
    if (listener != null) listener.projectOpened(event);
  }

  public void projectClosed(ProjectManagerEvent event) {
    ProjectManagerListener listener = getListener();
    if (listener != null) listener.projectClosed(event);
  }

  private ProjectManagerListener getListener() {
    ProjectManagerListener listener = (ProjectManagerListener)listenerRef.get();
    if (listener == null) {
      projectManager.removeProjectManagerListener(this);
    }
    return listener;
  }
}
