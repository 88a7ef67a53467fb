/*
 * Single-method callback through which a model change is handed over as a ModelEvent.
 */
package app.diagram;

import app.graph.ModelEvent;

interface ChangeCallback {
   void onModelChange(ModelEvent event);
}
