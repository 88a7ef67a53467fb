/*
 * Extends GraphMLHandler so that reading and writing GraphML also covers canvas graphs: each
 * configure hook calls the superclass first, then adds lookups, input and output handlers, codecs,
 * event handlers and properties to the GraphMLWriter or GraphMLParser it is given. Several of
 * these additions depend on whether the graph is a RenderContext and whether
 * GraphHierarchy.forGraph finds a hierarchy for it. The constructor builds two per-instance lists
 * of ObjectSerializer and ObjectDeserializer and fills them with defaults. ObjectDispatcher reads
 * the serializer list through getSerializers while it writes Settings items. Class keys for
 * lookups are loaded by name on first use and cached in static fields shared by all instances.
 */
package graphml.serializer;

import H.canvas.CanvasDataHandler;
import H.canvas.CanvasPropertyHandler;
import H.canvas.CanvasResourceHandler;
import H.canvas.RenderContext;
import H.canvas.hierarchy.GraphHierarchy;
import H.canvas.table.TableDeserializationHandler;
import H.canvas.table.TableSerializationHandler;
import H.graph.Graph;
import H.o.H.GraphMLHandler;
import H.o.H.input.DeserializationHandler;
import H.o.H.input.GraphElementFactory;
import H.o.H.input.GraphMLParser;
import H.o.H.input.InputHandler;
import H.o.H.y.F;
import H.o.H.y.GraphMLWriter;
import H.o.H.y.OutputHandler;
import H.o.H.y.SerializationHandler;

import java.util.LinkedList;
import java.util.List;

public class GraphMLIOHandler extends GraphMLHandler {

  /**
   * Both lists are kept newest first, because addSerializer and addDeserializer insert at index 0.
   * ObjectDispatcher scans the serializers in this order, so a later registration wins over an
   * earlier one that also accepts the same item.
   */
  private List serializers;
  private List deserializers;

  /**
   * These lookup keys are resolved by loadClass the first time a configure method needs them and
   * reused after that. graphClass is shared by both configureLookup overloads.
   */
  static Class providerClass;
  static Class stateClass;
  static Class graphClass;
  static Class nodeClass;
  static Class attributeClass;
  static Class groupClass;
  static Class edgeClass;
  static Class labelClass;
  static Class hyperlinkClass;
  static Class bendClass;
  static Class imageClass;
  static Class resourceClass;
  static Class viewClass;
  
  /**
   * On the write side, the structure provider is registered only when createProvider returns one.
   * State and graph support objects are always registered under their class keys.
   */
  protected void configureLookup(final Graph graph,
                                    final GraphMLWriter context) {
    super.configureLookup(graph, context);
    F gop = createProvider(graph, context);
    if (gop != null)
      context.setLookup(providerClass == null ? (providerClass = loadClass("H.o.H.y.F")) : providerClass, gop);
    context.setLookup(stateClass == null ? (stateClass = loadClass("H.o.H.T.D"))
            : stateClass, new StateSupport(null));
    context.setLookup(graphClass == null ? (graphClass = loadClass("H.o.H.l"))
            : graphClass, new GraphSupport(null));
  }
  
  /**
   * Creates the provider for the graph structure, or null if the graph has no hierarchy.
   */
  protected F createProvider(final Graph graph,
                                                          GraphMLWriter context) {
    // Only a RenderContext graph that has a hierarchy yields a provider, and that provider uses
    // this graph as its element reference.
    if(graph instanceof RenderContext) {
      GraphHierarchy graphHelper = GraphHierarchy.forGraph(graph);
      if(graphHelper != null) {
        return new GraphObjectProvider(graphHelper, graph);
      }
    }
    return null;
  }

  public GraphMLIOHandler() {
    super();

    // Both lists must exist before registerDefaults runs, because it fills them through
    // addSerializer and addDeserializer; otherwise those calls would hit a null field.
    this.serializers = new LinkedList();
    this.deserializers = new LinkedList();

    this.registerDefaults();
    this.registerDefaultSerializationHandlers();
    this.registerDefaultDeserializationHandlers();
  }

  protected void configureInputHandlers(final Graph graph,
                                        final GraphMLParser context) {
    super.configureInputHandlers(graph, context);
    // The realizer, graph-settings and postprocessor input handlers apply only to RenderContext
    // graphs. The map handler is added for any graph, after the others.
    if (graph instanceof RenderContext) {
      context.addInputHandler(createNodeRealizerInputHandler());
      context.addInputHandler(createEdgeRealizerInputHandler());
      context.addInputHandler(createGraphSettingsInputHandler());
      context.addInputHandler(createPostprocessorInputHandler());
    }
    InputHandler maps = createMapInputHandler();
    context.addInputHandler(maps);
  }

  protected InputHandler createPostprocessorInputHandler() {
    return new PostprocessorInputHandler(this);
  }

  protected InputHandler createNodeRealizerInputHandler() {
    return new NodeRealizerInputHandler(this);
  }

  protected InputHandler createEdgeRealizerInputHandler() {
    return new EdgeRealizerInputHandler(this);
  }

  protected InputHandler createGraphSettingsInputHandler() {
    return new GraphSettingsInputHandler(this);
  }

  protected InputHandler createMapInputHandler() {
    return new MapInputHandler(this);
  }

  protected void configureOutputHandlers(final Graph graph,
                                        final GraphMLWriter context) {
    super.configureOutputHandlers(graph, context);
    // As on the read side, the realizer and graph-settings output handlers are added only for
    // RenderContext graphs, and the map output handler is added for every graph, last.
    if (graph instanceof RenderContext) {
      context.addOutputHandler(createNodeRealizerOutputHandler());
      context.addOutputHandler(createEdgeRealizerOutputHandler());
      context.addOutputHandler(createGraphSettingsOutputHandler());
    }
    OutputHandler maps = createMapOutputHandler();
    context.addOutputHandler(maps);
  }

  protected OutputHandler createMapOutputHandler() {
    return new MapOutputHandler(this);
  }

  protected OutputHandler createGraphSettingsOutputHandler() {
    return new GraphSettingsOutputHandler(this);
  }

  protected OutputHandler createEdgeRealizerOutputHandler() {
    return new EdgeRealizerOutputHandler(this);
  }

  protected OutputHandler createNodeRealizerOutputHandler() {
    return new NodeRealizerOutputHandler(this);
  }

  protected void configureSerializers(final Graph graph,
                                        final GraphMLWriter context) {
    super.configureSerializers(graph, context);
    // The same eleven codec types go to the writer here and to the parser in
    // configureDeserializers, each as a fresh instance on every call.
    context.addSerializer(new NodeStyleCodec());
    context.addSerializer(new EdgeStyleCodec());
    context.addSerializer(new LabelStyleCodec());
    context.addSerializer(new GroupStyleCodec());
    context.addSerializer(new ImageStyleCodec());
    context.addSerializer(new LineStyleCodec());
    context.addSerializer(new ArrowStyleCodec());
    context.addSerializer(new FontStyleCodec());
    context.addSerializer(new FillStyleCodec());
    context.addSerializer(new ShapeStyleCodec());
    context.addSerializer(new TableStyleCodec());
  }

  protected void configureDeserializers(final Graph graph,
                                        final GraphMLParser context) {
    super.configureDeserializers(graph, context);
    // Mirrors the codec list in configureSerializers in the same order, so each codec type
    // registered for writing is also registered for reading.
    context.addDeserializer(new NodeStyleCodec());
    context.addDeserializer(new EdgeStyleCodec());
    context.addDeserializer(new LabelStyleCodec());
    context.addDeserializer(new GroupStyleCodec());
    context.addDeserializer(new ImageStyleCodec());
    context.addDeserializer(new LineStyleCodec());
    context.addDeserializer(new ArrowStyleCodec());
    context.addDeserializer(new FontStyleCodec());
    context.addDeserializer(new FillStyleCodec());
    context.addDeserializer(new ShapeStyleCodec());
    context.addDeserializer(new TableStyleCodec());
  }

  // handlers used when reading GraphML
  private void registerDefaultDeserializationHandlers() {
    // Any Throwable from a handler constructor is passed on unchanged through rethrow, so checked
    // exceptions escape without this method declaring them.
    try {
      // The canvas handlers are cast to DeserializationHandler here and to SerializationHandler in
      // the write-side method, so the same classes serve both directions.
      super.addDeserializationHandler((DeserializationHandler) new CanvasDataHandler());
      super.addDeserializationHandler(new NodeDeserializationHandler());
      super.addDeserializationHandler(new EdgeDeserializationHandler());
      super.addDeserializationHandler(new AttributeDeserializationHandler());
      super.addDeserializationHandler(new LabelDeserializationHandler());
      super.addDeserializationHandler(new GroupDeserializationHandler());
      super.addDeserializationHandler(new ImageDeserializationHandler());
      super.addDeserializationHandler(new GraphDeserializationHandler());
      super.addDeserializationHandler(new TableDeserializationHandler());
      super.addDeserializationHandler((DeserializationHandler) new CanvasResourceHandler());
      super.addDeserializationHandler((DeserializationHandler) new CanvasPropertyHandler());
      super.addDeserializationHandler(new ResourceDeserializationHandler(this));
      super.addDeserializationHandler(new SettingsDeserializationHandler(this));
      super.addDeserializationHandler(new ObjectDeserializationHandler(this));
      super.addDeserializationHandler(new ViewDeserializationHandler(this));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // handlers used when writing GraphML
  private void registerDefaultSerializationHandlers() {
    // Uses the same scheme as the read side, with each writer class paired to a reader class at
    // the same position. ObjectDispatcher fills the slot held by ObjectDeserializationHandler
    // there.
    try {
      super.addSerializationHandler((SerializationHandler) new CanvasDataHandler());
      super.addSerializationHandler(new NodeSerializationHandler());
      super.addSerializationHandler(new EdgeSerializationHandler());
      super.addSerializationHandler(new AttributeSerializationHandler());
      super.addSerializationHandler(new LabelSerializationHandler());
      super.addSerializationHandler(new GroupSerializationHandler());
      super.addSerializationHandler(new ImageSerializationHandler());
      super.addSerializationHandler(new GraphSerializationHandler());
      super.addSerializationHandler(new TableSerializationHandler());
      super.addSerializationHandler((SerializationHandler) new CanvasResourceHandler());
      super.addSerializationHandler((SerializationHandler) new CanvasPropertyHandler());
      super.addSerializationHandler(new ResourceSerializationHandler(this));
      super.addSerializationHandler(new SettingsSerializationHandler(this));
      super.addSerializationHandler(new ObjectDispatcher(this));
      super.addSerializationHandler(new ViewSerializationHandler(this));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * On the read side, support objects are registered under class keys. Edge, label, hyperlink,
   * bend and image support receive this handler, while group and graph support are built with
   * null.
   */
  protected void configureLookup(final Graph graph,
                                        final GraphMLParser context) {
    super.configureLookup(graph, context);
    context.setLookup(groupClass == null ? (groupClass = loadClass("H.o.H.T.Hq"))
            : groupClass, new GroupSupport(null));
    context.setLookup(edgeClass == null ? (edgeClass = loadClass("H.o.H.T.wL"))
            : edgeClass, new EdgeSupport(this));
    context.setLookup(labelClass == null ? (labelClass = loadClass("H.o.H.T.H8"))
            : labelClass, new LabelSupport(this));
    context.setLookup(hyperlinkClass == null ? (hyperlinkClass = loadClass("H.o.H.T.H2"))
            : hyperlinkClass, new HyperlinkSupport(this));
    context.setLookup(bendClass == null ? (bendClass = loadClass("H.o.H.T.wI"))
            : bendClass, new BendSupport(this));
    context.setLookup(imageClass == null ? (imageClass = loadClass("H.o.H.T.HA"))
            : imageClass, new ImageSupport(this));
    context.setLookup(graphClass == null ? (graphClass = loadClass("H.o.H.l"))
            : graphClass, new GraphSupport(null));
  }

  protected void configureEventHandlers(final Graph graph,
                                        final GraphMLWriter context) {
    super.configureEventHandlers(graph, context);
    // Adds the writer event handler and registers resource support under its lookup key, after the
    // superclass event handlers are in place.
    context.getWriteEventHandlers().addHandler(new WriterEventHandler(this));
    context.setLookup(resourceClass == null ? (resourceClass = loadClass("H.o.H.y.u"))
            : resourceClass, new ResourceSupport());
  }

  protected void configureEventHandlers(final Graph graph,
                                        final GraphMLParser context) {
    super.configureEventHandlers(graph, context);
    context.getParseEventHandlers().addHandler(new ParserEventHandler(this));
  }

  protected GraphElementFactory createGraphElementFactory(final GraphMLParser context,
                                       final Graph graph) {
    // A RenderContext graph gets a GroupingElementFactory when it has a hierarchy and a
    // ViewElementFactory otherwise; any other graph falls back to the superclass factory.
    if (graph instanceof RenderContext) {
      return GraphHierarchy.forGraph(graph) != null ? new GroupingElementFactory()
          : new ViewElementFactory();
    }
    return super.createGraphElementFactory(context, graph);
  }

  /**
   * Called from the constructor. Because each add prepends, GraphSettingsSerializer ends up first
   * in the serializer list and NodeSettingsSerializer last. Eight serializers are registered but
   * only six deserializers, with no bend or hyperlink deserializer.
   */
  protected void registerDefaults() {
    this.addSerializer(new NodeSettingsSerializer());
    this.addSerializer(new EdgeSettingsSerializer());
    this.addSerializer(new LabelSettingsSerializer());
    this.addSerializer(new GroupSettingsSerializer());
    this.addSerializer(new ImageSettingsSerializer());
    this.addSerializer(new BendSettingsSerializer());
    this.addSerializer(new HyperlinkSettingsSerializer());
    this.addSerializer(new GraphSettingsSerializer());

    this.addDeserializer(new NodeSettingsDeserializer());
    this.addDeserializer(new EdgeSettingsDeserializer());
    this.addDeserializer(new LabelSettingsDeserializer());
    this.addDeserializer(new GroupSettingsDeserializer());
    this.addDeserializer(new ImageSettingsDeserializer());
    this.addDeserializer(new GraphSettingsDeserializer());
  }

  protected void configureSerializationProperties(Graph graph, GraphMLWriter context) {
    super.configureSerializationProperties(graph, context);
    // This is set after the superclass defaults, so it is the last value written for this key.
    context.setSerializationProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
  }

  protected void configureDeserializationProperties(final Graph graph,
                                        final GraphMLParser context) {
    super.configureDeserializationProperties(graph, context);
    // Three parser flags are set to Boolean.TRUE after the superclass defaults. Their keys name
    // unknown realizers, resource errors and postprocessor errors.
    context.setDeserializationProperty("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
    context.setDeserializationProperty("y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS", Boolean.TRUE);
    context.setDeserializationProperty("y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS", Boolean.TRUE);
  }

  public void addSerializer(final ObjectSerializer serializer) {
    // Null is rejected up front. A valid serializer goes to the front of the list, so it is
    // consulted before every serializer added earlier.
    if (serializer == null) {
      throw new IllegalArgumentException(
          "serializer may not be null");
    }
    serializers.add(0, serializer);
  }

  public void addDeserializer(final ObjectDeserializer deserializer) {
    if (deserializer == null) {
      throw new IllegalArgumentException(
          "serializer may not be null");
    }
    // Uses the same front insertion as addSerializer, for the deserializer list.
    deserializers.add(0, deserializer);
  }

  public void removeSerializer(ObjectSerializer serializer) {
    // Removes the first element equal to the argument; an unregistered serializer leaves the list
    // unchanged.
    serializers.remove(serializer);
  }

  public void removeDeserializer(ObjectDeserializer deserializer) {
    deserializers.remove(deserializer);
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      // A missing class becomes a NoClassDefFoundError carrying the original message. It is an
      // Error, so the configure methods need not declare it.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  static List getSerializers(GraphMLIOHandler handler) {
    // Returns the live list, not a copy, so later additions and removals are seen by
    // ObjectDispatcher on its next write.
    return handler.serializers;
  }

  static List getDeserializers(GraphMLIOHandler handler) {
    return handler.deserializers;
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
    // return type only lets callers write throw rethrow(...), so the compiler sees that branch
    // end.
    throw (T) thrown;
  }
}
