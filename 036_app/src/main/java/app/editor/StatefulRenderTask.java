package app.editor;

/**
 * Render task holding the render state of its source, seeded with a single pending entry.
 */
class StatefulRenderTask extends RenderTask {

  /**
   * Field initializers run after the superclass constructor, so context and source are already
   * set.
   */
  private final j.core.State renderState = context.stateFor(source);


  StatefulRenderTask(SourceSpec aSpecifier, j.j.context.RenderContext context, int renderType) {
    super(aSpecifier, context, renderType);
  }


  void populate() {
    // The single starting entry, with a null second argument.
    pending.add(new PendingEntry(this, null));
  }


  static j.core.State renderStateOf(StatefulRenderTask task) {
    return task.renderState;
  }

}
