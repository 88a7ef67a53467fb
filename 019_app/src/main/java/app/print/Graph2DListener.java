/*
 * Callback interface whose one method receives a Graph2DEvent.
 */
package app.print;

public abstract interface Graph2DListener
{
  public abstract void onGraph2DEvent(Graph2DEvent paramGraph2DEvent);
}
