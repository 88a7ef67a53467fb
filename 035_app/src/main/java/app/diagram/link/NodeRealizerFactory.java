package app.diagram.link;

/**
 * Implementations return a new label for each model passed.
 */
public interface NodeRealizerFactory {
   /**
    * Creates a new label for the given model.
    * 
    * @param realizer the model to create the label for
    * @return a new label
    */
   public Label createRealizer(GraphModel realizer);
}
