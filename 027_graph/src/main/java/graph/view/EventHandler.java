/*
 * Single-method callback that receives one GraphEvent per call.
 */
package graph.view;

interface EventHandler
{
    void handle(final GraphEvent event);
}
