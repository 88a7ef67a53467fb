/*
 * Sets up a GraphML reader and writer for a graph. Each configure hook first calls the base
 * version, then adds handlers, value serializers, lookups, postprocessors and properties, some
 * only for a GraphView or a graph with a GroupModel. The constructor fills the realizer writer
 * list and registers fifteen serialization and fifteen deserialization handlers with the base
 * class. Other classes in the package reach the readers and writers lists through getReaders and
 * getWriters. Class objects used as lookup keys are loaded by name on first use and cached in
 * static fields, which every instance and RealizerWriterCallback share.
 */
package app.graphml.labels;

import java.util.LinkedList;
import java.util.List;

import w.C.BidirectionalHandler;
import w.C.CombinedHandler;
import w.C.GraphView;
import w.C.SharedHandler;
import w.C.grouping.GroupModel;
import w.C.io.InputExtension;
import w.C.io.OutputExtension;
import w.e.f.BaseGraphMLHandler;
import w.e.f.C.GraphMLWriter;
import w.e.f.C.OutputHandler;
import w.e.f.C.SerializationHandler;
import w.e.f.input.DeserializationHandler;
import w.e.f.input.GraphMLReader;
import w.e.f.input.InputHandler;
import w.e.f.input.RealizerReader;
import w.graph.Graph;

public class GraphMLHandler extends BaseGraphMLHandler {

  /**
   * Realizer deserializers, newest first because addReader inserts at the head; nothing in this
   * class's constructor adds to it, so it starts empty.
   */
  private List
      readers = new LinkedList();
  /**
   * Realizer serializers, newest first; the field initializer runs before the constructor body, so
   * the list already exists when registerDefaultSerializers calls addWriter.
   */
  private List
      writers = new LinkedList();

  /**
   * Returns a GroupDataProvider only for a GraphView that has a GroupModel; for any other graph it
   * returns null, and configureOutputLookups then registers no data provider.
   */
  protected w.e.f.C.O createDataProvider(Graph graph, GraphMLWriter output) {
    if (graph instanceof GraphView) {
      GroupModel groupModel = GroupModel.forGraph(graph);
      if (groupModel != null) {
        return new GroupDataProvider(groupModel, graph);
      }
    }

    return null;
  }

  /**
   * Node, edge, port and graph readers are added only for a GraphView, while the group reader is
   * added for every graph, after the base handlers.
   */
  protected void configureInputHandlers(Graph graph, GraphMLReader input) {
    super.configureInputHandlers(graph, input);
    if (graph instanceof GraphView) {
      input.addInputHandler(this.createNodeReader());
      input.addInputHandler(this.createEdgeReader());
      input.addInputHandler(this.createPortReader());
      input.addInputHandler(this.createGraphReader());
    }

    input.addInputHandler(this.createGroupReader());
  }

  /**
   * Graph, edge and node writers are added only for a GraphView; the realizer writer is added for
   * every graph and itself adds an attribute writer only when the realizer lookup key resolves.
   */
  protected void configureOutputHandlers(Graph graph, GraphMLWriter output) {
    super.configureOutputHandlers(graph, output);
    if (graph instanceof GraphView) {
      output.addOutputHandler(this.createGraphWriter());
      output.addOutputHandler(this.createEdgeWriter());
      output.addOutputHandler(this.createNodeWriter());
    }

    output.addOutputHandler(this.createRealizerWriter());
  }

  /**
   * Registers the same eleven value serializer types as configureDeserializers, with separate
   * instances for each side, so reading and writing cover the same value types.
   */
  protected void configureSerializers(Graph graph, GraphMLWriter output) {
    super.configureSerializers(graph, output);
    output.addSerializer(new ShapeSerializer());
    output.addSerializer(new FillSerializer());
    output.addSerializer(new LineTypeSerializer());
    output.addSerializer(new FontSerializer());
    output.addSerializer(new InsetsSerializer());
    output.addSerializer(new ArrowSerializer());
    output.addSerializer(new PointSerializer());
    output.addSerializer(new SizeSerializer());
    output.addSerializer(new ColorSerializer());
    output.addSerializer(new BendSerializer());
    output.addSerializer(new LabelModelSerializer());
  }

  protected void configureDeserializers(Graph graph, GraphMLReader input) {
    super.configureDeserializers(graph, input);
    input.addDeserializer(new ShapeSerializer());
    input.addDeserializer(new FillSerializer());
    input.addDeserializer(new LineTypeSerializer());
    input.addDeserializer(new FontSerializer());
    input.addDeserializer(new InsetsSerializer());
    input.addDeserializer(new ArrowSerializer());
    input.addDeserializer(new PointSerializer());
    input.addDeserializer(new SizeSerializer());
    input.addDeserializer(new ColorSerializer());
    input.addDeserializer(new BendSerializer());
    input.addDeserializer(new LabelModelSerializer());
  }

  /**
   * Appends the input postprocessor after those the base class adds; the postprocessor is given
   * this handler.
   */
  protected void configureInputPostprocessing(Graph graph, GraphMLReader input) {
    super.configureInputPostprocessing(graph, input);
    input.getPostprocessors().add(new InputPostprocessor(this));
  }

  /**
   * Picks the realizer reader by graph kind: a GraphView with a GroupModel gets
   * GroupedRealizerReader, a GraphView without one gets PlainRealizerReader, and any other graph
   * gets the base reader.
   */
  protected RealizerReader createRealizerReader(GraphMLReader input, Graph graph) {
    if (graph instanceof GraphView) {
      if (GroupModel.forGraph(graph) != null) {
        return new GroupedRealizerReader();
      }
      return new PlainRealizerReader();
    }
    return super.createRealizerReader(input, graph);
  }

  /**
   * Lookup key classes, loaded by name on first use and then reused by every instance;
   * realizerClass is also filled by RealizerWriterCallback if it is still null there.
   */
  static Class dataProviderClass;
  static Class realizerClass;
  static Class dataHandlerClass;

  /**
   * Registers up to three output lookups: the data provider only when createDataProvider returns
   * one, then the realizer and data handler lookups on every call.
   */
  protected void configureOutputLookups(Graph graph, GraphMLWriter output) {
    super.configureOutputLookups(graph, output);
    w.e.f.C.O provider = this.createDataProvider(graph, output);
    if (provider != null) {
      if (dataProviderClass == null) {
        dataProviderClass = loadClass("w.e.f.C.O");
      }

      output.register(dataProviderClass, provider);
    }

    if (realizerClass == null) {
      realizerClass = loadClass("w.e.f.e.f7");
    }

    output.register(realizerClass, new RealizerLookupWriter(null));
    // configureInputLookups may have loaded dataHandlerClass already; whichever method runs first
    // loads it.
    if (dataHandlerClass == null) {
      dataHandlerClass = loadClass("w.e.f.U");
    }

    output.register(dataHandlerClass, new DataHandlerLookup(null));
  }

  static Class groupClass;
  static Class nodeLabelClass;
  static Class portDataClass;
  static Class edgeDataClass;
  static Class imageClass;
  static Class arrowClass;
  static Class auxiliaryClass;
  static Class supplementaryClass;
  static Class additionalClass;

  /**
   * Registers seven lookups for any graph kind; the group and data handler lookups are built with
   * null, and the other five receive this handler.
   */
  protected void configureInputLookups(Graph graph, GraphMLReader input) {
    super.configureInputLookups(graph, input);
    if (groupClass == null) {
      groupClass = loadClass("w.e.f.e.fb");
    }

    input.register(groupClass, new GroupLookupReader(null));
    if (nodeLabelClass == null) {
      nodeLabelClass = loadClass("w.e.f.e.fX");
    }

    input.register(nodeLabelClass, new NodeLabelLookupReader(this));
    if (portDataClass == null) {
      portDataClass = loadClass("w.e.f.e.f2");
    }

    input.register(portDataClass, new PortDataLookupReader(this));
    if (edgeDataClass == null) {
      edgeDataClass = loadClass("w.e.f.e.w7");
    }

    input.register(edgeDataClass, new EdgeDataLookupReader(this));
    if (imageClass == null) {
      imageClass = loadClass("w.e.f.e.fB");
    }

    input.register(imageClass, new ImageLookupReader(this));
    if (arrowClass == null) {
      arrowClass = loadClass("w.e.f.e.V");
    }

    input.register(arrowClass, new ArrowLookupReader(this));
    if (dataHandlerClass == null) {
      dataHandlerClass = loadClass("w.e.f.U");
    }

    input.register(dataHandlerClass, new DataHandlerLookup(null));
  }

  static Class propertyClass;

  /**
   * Adds the output postprocessor after the base ones, then registers the property lookup writer
   * under its lazily loaded key.
   */
  protected void configureOutputPostprocessing(Graph graph, GraphMLWriter output) {
    super.configureOutputPostprocessing(graph, output);
    output.getPostprocessors().add(new OutputPostprocessor(this));
    if (propertyClass == null) {
      propertyClass = loadClass("w.e.f.C.Y");
    }

    output.register(propertyClass, new PropertyLookupWriter());
  }

  protected InputHandler createGraphReader() {
    return new GraphReader(this);
  }

  protected InputHandler createPortReader() {
    return new PortReader(this);
  }

  protected InputHandler createEdgeReader() {
    return new EdgeReader(this);
  }

  protected InputHandler createNodeReader() {
    return new NodeReader(this);
  }

  protected InputHandler createGroupReader() {
    return new GroupReader(this);
  }

  protected OutputHandler createRealizerWriter() {
    return new RealizerWriterCallback(this);
  }

  protected OutputHandler createNodeWriter() {
    return new NodeWriter(this);
  }

  protected OutputHandler createEdgeWriter() {
    return new EdgeWriter(this);
  }

  protected OutputHandler createGraphWriter() {
    return new GraphWriter(this);
  }

  /**
   * Each addWriter call inserts at the head, so the finished list of 14 entries runs in reverse:
   * GenericEdgeSerializer first and ShapeNodeSerializer last.
   */
  protected void registerDefaultSerializers() {
    this.addWriter(new ShapeNodeSerializer());
    this.addWriter(new ImageNodeSerializer());
    this.addWriter(new GenericNodeSerializer());
    this.addWriter(new GroupNodeSerializer());
    this.addWriter(new TableNodeSerializer());
    this.addWriter(new VectorNodeSerializer());
    this.addWriter(new ProxyNodeSerializer());
    this.addWriter(new CompositeNodeSerializer());
    this.addWriter(new PolylineEdgeSerializer());
    this.addWriter(new BezierEdgeSerializer());
    this.addWriter(new SplineEdgeSerializer());
    this.addWriter(new ArcEdgeSerializer());
    this.addWriter(new CurveEdgeSerializer());
    this.addWriter(new GenericEdgeSerializer());
  }

  /**
   * Runs after the base properties; the unknown-realizer flag is set to Boolean.TRUE for every
   * graph kind.
   */
  protected void configureOutputProperties(Graph graph, GraphMLWriter output) {
    super.configureOutputProperties(graph, output);
    output.setProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS",
        Boolean.TRUE);
  }

  /**
   * Sets three flags on the reader for every graph kind, covering unknown realizers, resource
   * errors and postprocessor errors.
   */
  protected void configureInputProperties(Graph graph, GraphMLReader input) {
    super.configureInputProperties(graph, input);
    input.setProperty(
        "y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS",
        Boolean.TRUE);
    input.setProperty(
        "y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS",
        Boolean.TRUE);

       input.setProperty("y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS", Boolean.TRUE);

  }

  /**
   * Fills the realizer writer list first, then registers serialization and deserialization
   * handlers with the base class.
   */
  public GraphMLHandler() {
    this.registerDefaultSerializers();
    this.registerWriters();
    this.registerReaders();
  }

  /**
   * Inserts at index zero so the newest reader comes first; null is rejected with
   * IllegalArgumentException, and a reader already present is added again rather than rejected.
   */
  public void addReader(RealizerDeserializer reader) {
    if (reader == null) {
      throw new IllegalArgumentException("serializer may not be null");
    } else {
      this.readers.add(0, reader);
    }
  }

  /**
   * Same rules as addReader: head insertion, null rejected, duplicates kept.
   */
  public void addWriter(RealizerSerializer writer) {
    if (writer == null) {
      throw new IllegalArgumentException("serializer may not be null");
    } else {
      this.writers.add(0, writer);
    }
  }

  /**
   * Removes the first equal entry; a reader that is not in the list leaves the list unchanged.
   */
  public void removeReader(RealizerDeserializer reader) {
    this.readers.remove(reader);
  }

  public void removeWriter(RealizerSerializer writer) {
    this.writers.remove(writer);
  }

  /**
   * Registers fifteen deserialization handlers, matching registerWriters type for type and in the
   * same order, each side with its own instances; the four realizer input handlers receive this
   * handler.
   */
  private void registerReaders() {
    super.addDeserializationHandler((DeserializationHandler) new CombinedHandler());
    super.addDeserializationHandler(new GraphDeserializer());
    super.addDeserializationHandler(new NodeDeserializer());
    super.addDeserializationHandler(new EdgeDeserializer());
    super.addDeserializationHandler(new PortDeserializer());
    super.addDeserializationHandler(new LabelDeserializer());
    super.addDeserializationHandler(new GroupDeserializer());
    super.addDeserializationHandler(new GeometryDeserializer());
    super.addDeserializationHandler(new InputExtension());
    super.addDeserializationHandler((DeserializationHandler) new SharedHandler());
    super.addDeserializationHandler((DeserializationHandler) new BidirectionalHandler());
    super.addDeserializationHandler(new RealizerInputHandler(this));
    super.addDeserializationHandler(new NodeRealizerInputHandler(this));
    super.addDeserializationHandler(new EdgeRealizerInputHandler(this));
    super.addDeserializationHandler(new GroupRealizerInputHandler(this));
  }

  /**
   * Fifteen serialization handlers, in the same order as registerReaders; the four realizer output
   * handlers receive this handler.
   */
  private void registerWriters() {
    super.addSerializationHandler((SerializationHandler) new CombinedHandler());
    super.addSerializationHandler(new GraphSerializer());
    super.addSerializationHandler(new NodeSerializer());
    super.addSerializationHandler(new EdgeSerializer());
    super.addSerializationHandler(new PortSerializer());
    super.addSerializationHandler(new LabelSerializer());
    super.addSerializationHandler(new GroupSerializer());
    super.addSerializationHandler(new GeometrySerializer());
    super.addSerializationHandler(new OutputExtension());
    super.addSerializationHandler((SerializationHandler) new SharedHandler());
    super.addSerializationHandler((SerializationHandler) new BidirectionalHandler());
    super.addSerializationHandler(new RealizerOutputHandler(this));
    super.addSerializationHandler(new NodeRealizerOutputHandler(this));
    super.addSerializationHandler(new EdgeRealizerOutputHandler(this));
    super.addSerializationHandler(new GroupRealizerOutputHandler(this));
  }

  /**
   * Returns the live list, not a copy, so callers see later addReader and removeReader changes and
   * can change the list themselves.
   */
  static List getReaders(GraphMLHandler handler) {
    return handler.readers;
  }

  static List getWriters(GraphMLHandler handler) {
    return handler.writers;
  }

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error that keeps only the
   * message, so each lazy key load fails with an Error when the name cannot be resolved.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
