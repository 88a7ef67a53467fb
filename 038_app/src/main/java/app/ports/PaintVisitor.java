/*
 * A painter that can also be handed a paint target to visit.
 */
package app.ports;

public interface PaintVisitor extends Painter {

  void visit(PaintTarget ctx);
  
}
