/*
 * Application-wide service holding one flag that says whether quality tool notifications are on or
 * muted; it starts ON.
 */
package com.jetbrains.php.tools.quality;

import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class QualityToolsNotifier {
  private Status myStatus = Status.ON;

  public static QualityToolsNotifier getInstance() {
    return ApplicationManager.getApplication().getService(QualityToolsNotifier.class);
  }

  public Status getStatus() {
    return myStatus;
  }

  public void setStatus(Status status) {
    this.myStatus = status;
  }

  enum Status {
    ON,
    MUTED
  }
}
