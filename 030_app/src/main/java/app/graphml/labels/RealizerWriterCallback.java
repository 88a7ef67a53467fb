/*
 * Output handler that adds a RealizerAttributeWriter at default precedence when the write
 * context's lookup returns a value for the realizer key class. If GraphMLHandler's shared static
 * cache does not yet hold that key, it loads the key and stores it there.
 */
package app.graphml.labels;

import w.e.f.Precedence;
import w.e.f.C.OutputContext;
import w.e.f.C.OutputHandler;

class RealizerWriterCallback implements OutputHandler {
  private final GraphMLHandler handler;

  RealizerWriterCallback(GraphMLHandler handler) {
    this.handler = handler;
  }

  public void write(OutputContext context) {
    Class realizerClass;
    if (GraphMLHandler.realizerClass != null) {
      realizerClass = GraphMLHandler.realizerClass;
    } else {
      GraphMLHandler.realizerClass = GraphMLHandler.loadClass("w.e.f.e.f7");
      realizerClass = GraphMLHandler.realizerClass;
    }

    if (context.getLookup().lookup(realizerClass) != null) {
      context.addHandler(new RealizerAttributeWriter(null), Precedence.DEFAULT);
    }

  }

}
