package app.graph.edit;

/**
 * Runnable that forwards <code>run()</code> to the <code>runTask()</code>
 * method of its {@link DeferredUpdater}.
 */
class PendingTaskRunner implements Runnable
{
	/**
	 * The {@link DeferredUpdater} instance that
	 * receives the <code>runTask()</code> call.
	 */
	private final DeferredUpdater updater;

	/**
	 * Constructor, takes the receiver of the
	 * <code>runTask()</code> call.
	 *
	 * @param u where the <code>runTask()</code> call is dispatched to.
	 */
	PendingTaskRunner(DeferredUpdater u)
	{
		updater = u;
	}

	/**
	 * Calls <code>runTask()</code> on the updater given at construction time.
	 *
	 * @see DeferredUpdater#runTask
	 */
	public void run()
	{
		// Exceptions thrown by runTask propagate to whoever calls run.
		updater.runTask();
	}
}
