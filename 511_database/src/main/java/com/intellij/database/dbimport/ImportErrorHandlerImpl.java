/*
 * Counts import errors and, when the import info names a path for error records, hands each
 * non-empty batch to a HandleErrorTask that runs on its own thread and reads from a blocking
 * queue. start launches that thread, handle enqueues batches, and stop enqueues the poison
 * element. Without a path the task and thread are null and only counting happens.
 */
package com.intellij.database.dbimport;

import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedTransferQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportErrorHandlerImpl implements ImportErrorHandler {

  private final BlockingQueue<List<ErrorRecord>> myQueue;
  private final Thread myThread;
  private final HandleErrorTask myErrorTask;
  private int myErrorsCount;

  public ImportErrorHandlerImpl(@NotNull Project project,
                                @NotNull ImportInfo importInfo) {
    // The queue must exist before createErrorTask runs, because the task is built with a reference
    // to it.
    myQueue = new LinkedTransferQueue<>();
    myErrorTask = createErrorTask(project, importInfo);
    myThread = shouldWriteErrorRecords() ? new Thread(myErrorTask, "Import error handler") : null;
  }

  @Override
  public void start() {
    if (shouldWriteErrorRecords()) {
      myThread.start();
    }
  }

  @Override
  public void stop() {
    if (shouldWriteErrorRecords()) {
      onStop();
    }
  }

  @Override
  public void handle(@NotNull List<ErrorRecord> record) {
    // Counting happens before the checks, so batches dropped after the task stops, or when nothing
    // is written, still add to the total. For example, batches of 3 and 0 records give a count of
    // 3.
    myErrorsCount += record.size();
    if (shouldWriteErrorRecords() && !myErrorTask.isStopped() && !record.isEmpty()) {
      myQueue.add(record);
    }
  }

  @Override
  public int getErrorsCount() {
    return myErrorsCount;
  }

  private boolean shouldWriteErrorRecords() {
    // The task is null exactly when the error task info has no error records path, and myThread is
    // null in the same case.
    return myErrorTask != null;
  }

  // the poison element tells the error task to finish
  private void onStop() {
    myQueue.add(HandleErrorTask.POISON);
  }

  private @Nullable HandleErrorTask createErrorTask(@NotNull Project project,
                                                    @NotNull ImportInfo importInfo) {
    var errorRecordsWriter = importInfo.getErrorTaskInfo().getErrorRecordsPath();
    return errorRecordsWriter == null ? null : new HandleErrorTask(project, myQueue, importInfo);
  }
}
