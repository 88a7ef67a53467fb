package app.editor;

/**
 * A encapsulated function object to process graph elements.
 */
public interface ElementVisitor {

  /**
   * Processes the given element.
   * @param element the element to process
   */
  void visit(final GraphElement element);
}
