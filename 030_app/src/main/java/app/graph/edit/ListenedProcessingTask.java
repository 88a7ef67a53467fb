/*
 * Runs a deferred processing task, then refreshes the view's root items, passes a non-null result
 * to the listener if one was given, and finally runs the completion runnable if one was given;
 * handleResult hands the processed graph to the drag controller for the view.
 */
package app.graph.edit;

import graph.support.LayoutOptions;
import graph.support.ProcessResult;

/**
 * A processing task which notifies a listener object upon
 * the completion of the work.
 */
class ListenedProcessingTask extends DeferredUpdater
{
	private final ResultListener listener;
	private final Runnable completionRunnable;
	private final DragController dragController;
	
	ListenedProcessingTask(final DragController dc, 
						   final EditorView view,
						   final GraphView graph, 
						   LayoutOptions options,
						   final boolean asDatalayout,
						   final ResultListener listener,
						   final Runnable completionRunnable)
	{
		super( dc, view, graph, options, asDatalayout );
		dragController = dc;
		this.listener = listener;
		this.completionRunnable = completionRunnable;
	}
	
	protected void handleResult(ProcessResult res) 
	{
		dragController.applyResult( this.view, res.getGraph() );
	}
	
	protected void runTask() 
	{
		super.runTask();
		this.view.updateRootItems();
		
		// The listener is skipped when either the result or the listener is null, but the
		// completion runnable still runs.
		if(this.result != null && this.listener != null) 
		{
			this.listener.onResult( this.result );
		}
		
		if(this.completionRunnable != null) 
		{
			this.completionRunnable.run();
		}
	}

}
