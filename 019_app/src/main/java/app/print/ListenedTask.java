/*
 * Process task that hands each output's data to its owner's applyResult; on finish it refreshes
 * the graph, passes a non-null result to the listener, and then runs the done callback.
 */
package app.print;

class ListenedTask extends ProcessTask
{
  private final TaskOwner owner;
  private final ResultListener listener;
  private final Runnable doneListener;

  ListenedTask(TaskOwner owner, ProcessParent parent, GraphCanvas canvas, S.engine.TaskInput input, boolean blocking, ResultListener listener, Runnable doneListener)
  {
    super(owner, parent, canvas, input, blocking);
    this.owner = owner;
    this.listener = listener;
    this.doneListener = doneListener;
  }

  protected void onResult(S.engine.TaskOutput output)
  {
    owner.applyResult(graph, output.getData());
  }

  protected void finish()
  {
    // The base finish runs before the refresh and both callbacks.
    super.finish();
    graph.refresh();
    if (result != null && listener != null)
      listener.resultReady(result);
    if (doneListener != null)
      doneListener.run();
  }
}
