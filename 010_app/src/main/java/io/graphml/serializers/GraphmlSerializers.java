/*
 * Extends the GraphML I/O base with view-graph support. The constructor registers realizer
 * serializers and the default reader and writer codecs. Overridden hooks then attach input and
 * output handlers, lookups, listeners and properties to each reader or writer they are given.
 * Several hooks add their view-specific handlers only when the graph is a ViewGraph, while the
 * value-type serializers and the endpoint and attribute handlers are added for any graph. Class
 * objects used as lookup keys are loaded by name on first use and cached in static fields that all
 * instances share, while the serializer and handler lists belong to each instance.
 */
package io.graphml.serializers;

import b.graph.Graph;
import b.view.ViewEdgeCodec;
import b.view.ViewGraph;
import b.view.ViewLabelCodec;
import b.view.ViewNodeCodec;
import b.view.extra.ExtraDataReader;
import b.view.extra.ExtraDataWriter;
import b.view.meta.GraphMetadata;
import b.w.b.GraphmlIOBase;
import b.w.b.input.GraphBuilder;
import b.w.b.input.GraphmlReader;
import b.w.b.input.InputHandler;
import b.w.b.input.InputSerializer;
import b.w.b.o.GraphmlWriter;
import b.w.b.o.OutputHandler;
import b.w.b.o.OutputSerializer;
import b.w.b.o.g;

import java.util.LinkedList;
import java.util.List;

public class GraphmlSerializers extends GraphmlIOBase {

    // Class objects resolved by name on first use and cached
    static Class realizerDataClass;
    static Class realizerSerializerClass;
    static Class nodeRealizerClass;
    static Class graphClass;
    static Class edgeClass;
    static Class labelClass;
    static Class keyClass;
    static Class portClass;
    static Class nodeClass;
    static Class dataClass;
    static Class endpointClass;
    static Class writerClass;
    static Class readerClass;
    /**
     * Registered RealizerSerializer objects; addSerializer prepends, so iteration yields the
     * newest registration first.
     */
    private List serializers = new LinkedList();
    /**
     * Registered RealizerHandler objects, also kept newest first.
     */
    private List handlers = new LinkedList();

    /**
     * Writer hook that runs after the base defaults. It installs realizer data only when
     * findRealizerData returns some, then always installs the realizer-serializer and
     * node-realizer lookups, keyed by their loaded classes.
     */
    protected void configureDefaults(Graph graph, GraphmlWriter writer) {
        super.configureDefaults(graph, writer);
        g realizerData = this.findRealizerData(graph, writer);
        if (realizerData != null) {
            Class type;
            // Load the class on the first call and keep it in the static cache; later calls reuse
            // it.
            if (realizerDataClass == null) {
                type = realizerDataClass = loadClass("b.w.b.o.g");
            } else {
                type = realizerDataClass;
            }

            writer.setLookup(type, realizerData);
        }

        Class serializerType;
        if (realizerSerializerClass == null) {
            serializerType = realizerSerializerClass = loadClass("b.w.b.b.bb");
        } else {
            serializerType = realizerSerializerClass;
        }

        // Each configured writer gets a fresh lookup instance.
        writer.setLookup(serializerType, new RealizerSerializerLookup(null));
        Class realizerType;
        if (nodeRealizerClass == null) {
            realizerType = nodeRealizerClass = loadClass("b.w.b.H");
        } else {
            realizerType = nodeRealizerClass;
        }

        writer.setLookup(realizerType, new NodeRealizerLookup(null));
    }

    /**
     * Returns data only for a ViewGraph whose GraphMetadata exists; any other graph, or one
     * without metadata, yields null, and configureDefaults then skips that lookup.
     */
    protected g findRealizerData(Graph graph, GraphmlWriter writer) {
        if (graph instanceof ViewGraph) {
            GraphMetadata metadata = GraphMetadata.of(graph);
            if (metadata != null) {
                return new MetadataRealizerData(metadata, graph);
            }
        }

        return null;
    }

    /**
     * Registration order is base serializers, then writers, then readers. registerBaseSerializers
     * is protected, so a subclass override runs here before the subclass's own field initializers
     * have run.
     */
    public GraphmlSerializers() {
        this.registerBaseSerializers();
        this.registerDefaultWriters();
        this.registerDefaultReaders();
    }

    /**
     * Despite its name, this attaches input handlers to the reader: the edge, port, label and
     * group handlers only for a ViewGraph, and the endpoint handler for every graph.
     */
    protected void addWriteHandlers(Graph graph, GraphmlReader reader) {
        super.addWriteHandlers(graph, reader);
        if (graph instanceof ViewGraph) {
            reader.addInputHandler(this.createEdgeHandler());
            reader.addInputHandler(this.createPortHandler());
            reader.addInputHandler(this.createLabelHandler());
            reader.addInputHandler(this.createGroupHandler());
        }

        reader.addInputHandler(this.createEndpointHandler());
    }

    /**
     * Each create...Handler factory returns a new handler bound to this object, so a subclass can
     * override one to substitute its own.
     */
    protected InputHandler createGroupHandler() {
        return new GroupHandler(this);
    }

    protected InputHandler createEdgeHandler() {
        return new EdgeHandler(this);
    }

    protected InputHandler createPortHandler() {
        return new PortHandler(this);
    }

    protected InputHandler createLabelHandler() {
        return new LabelHandler(this);
    }

    protected InputHandler createEndpointHandler() {
        return new EndpointHandler(this);
    }

    /**
     * Despite its name, this adds output handlers to the writer: the graph, data and key writers
     * only for a ViewGraph, and the attribute writer always, in that order.
     */
    protected void setWriteProperties(Graph graph, GraphmlWriter writer) {
        super.setWriteProperties(graph, writer);
        if (graph instanceof ViewGraph) {
            writer.addOutputHandler(this.createGraphWriter());
            writer.addOutputHandler(this.createDataWriter());
            writer.addOutputHandler(this.createKeyWriter());
        }

        writer.addOutputHandler(this.createAttributeWriter());
    }

    /**
     * Each create...Writer factory returns a new output handler bound to this object, so a
     * subclass can override one to replace it.
     */
    protected OutputHandler createAttributeWriter() {
        return new AttributeWriter(this);
    }

    protected OutputHandler createKeyWriter() {
        return new KeyWriter(this);
    }

    protected OutputHandler createDataWriter() {
        return new DataWriter(this);
    }

    protected OutputHandler createGraphWriter() {
        return new GraphWriter(this);
    }

    /**
     * Adds one value-type serializer per type to the writer; registerDefaultSerializers adds the
     * same eleven types in the same order to the reader, so both directions cover the same set.
     */
    protected void registerWriters(Graph graph, GraphmlWriter writer) {
        super.registerWriters(graph, writer);
        writer.addOutputHandler(new StringTypeSerializer());
        writer.addOutputHandler(new IntegerTypeSerializer());
        writer.addOutputHandler(new LongTypeSerializer());
        writer.addOutputHandler(new BooleanTypeSerializer());
        writer.addOutputHandler(new DoubleTypeSerializer());
        writer.addOutputHandler(new ShortTypeSerializer());
        writer.addOutputHandler(new ByteTypeSerializer());
        writer.addOutputHandler(new CharTypeSerializer());
        writer.addOutputHandler(new FloatTypeSerializer());
        writer.addOutputHandler(new ColorTypeSerializer());
        writer.addOutputHandler(new EnumTypeSerializer());
    }

    /**
     * Each reader gets its own fresh serializer instances rather than ones shared with a writer.
     */
    protected void registerDefaultSerializers(Graph graph, GraphmlReader reader) {
        super.registerDefaultSerializers(graph, reader);
        reader.addInputHandler(new StringTypeSerializer());
        reader.addInputHandler(new IntegerTypeSerializer());
        reader.addInputHandler(new LongTypeSerializer());
        reader.addInputHandler(new BooleanTypeSerializer());
        reader.addInputHandler(new DoubleTypeSerializer());
        reader.addInputHandler(new ShortTypeSerializer());
        reader.addInputHandler(new ByteTypeSerializer());
        reader.addInputHandler(new CharTypeSerializer());
        reader.addInputHandler(new FloatTypeSerializer());
        reader.addInputHandler(new ColorTypeSerializer());
        reader.addInputHandler(new EnumTypeSerializer());
    }

    /**
     * The three view codecs are cast to InputSerializer to select the reader overload of register;
     * registerDefaultWriters casts them to OutputSerializer for the writer side.
     */
    private void registerDefaultReaders() {
        super.register((InputSerializer) new ViewNodeCodec());
        super.register(new ShapeReader());
        super.register(new ImageReader());
        super.register(new GenericNodeReader());
        super.register(new GroupNodeReader());
        super.register(new PolylineReader());
        super.register(new SplineReader());
        super.register(new ArcReader());
        super.register(new ExtraDataReader());
        super.register((InputSerializer) new ViewEdgeCodec());
        super.register((InputSerializer) new ViewLabelCodec());
        super.register(new NodeRealizerReader(this));
        super.register(new EdgeRealizerReader(this));
        super.register(new NodeStyleReader(this));
        super.register(new EdgeStyleReader(this));
    }

    private void registerDefaultWriters() {
        super.register((OutputSerializer) new ViewNodeCodec());
        super.register(new ShapeWriter());
        super.register(new ImageWriter());
        super.register(new GenericNodeWriter());
        super.register(new GroupNodeWriter());
        super.register(new PolylineWriter());
        super.register(new SplineWriter());
        super.register(new ArcWriter());
        super.register(new ExtraDataWriter());
        super.register((OutputSerializer) new ViewEdgeCodec());
        super.register((OutputSerializer) new ViewLabelCodec());
        super.register(new NodeRealizerWriter(this));
        super.register(new EdgeRealizerWriter(this));
        super.register(new NodeStyleWriter(this));
        super.register(new EdgeStyleWriter(this));
    }

    /**
     * Installs one reader lookup per helper type, each keyed by a class loaded on first use. The
     * node-realizer key shares its cache field with configureDefaults, so whichever hook runs
     * first loads it.
     */
    protected void addDeserializers(Graph graph, GraphmlReader reader) {
        super.addDeserializers(graph, reader);
        // Each conditional loads the class only while its cache field is null, stores it there,
        // and otherwise reuses the cached value.
        reader.setLookup(labelClass == null ? (labelClass = loadClass("b.w.b.b.m")) : labelClass, new LabelLookup(null));
        reader.setLookup(keyClass == null ? (keyClass = loadClass("b.w.b.b.b6")) : keyClass, new KeyLookup(this));
        reader.setLookup(portClass == null ? (portClass = loadClass("b.w.b.b.bt")) : portClass, new PortLookup(this));
        reader.setLookup(nodeClass == null ? (nodeClass = loadClass("b.w.b.b.l")) : nodeClass, new NodeLookup(this));
        reader.setLookup(dataClass == null ? (dataClass = loadClass("b.w.b.b.bv")) : dataClass, new DataLookup(this));
        reader.setLookup(endpointClass == null ? (endpointClass = loadClass("b.w.b.b.oF")) : endpointClass, new EndpointLookup(this));
        reader.setLookup(nodeRealizerClass == null ? (nodeRealizerClass = loadClass("b.w.b.H")) : nodeRealizerClass, new NodeRealizerLookup(null));
    }

    /**
     * Despite its name, this configures a writer: it adds a write-event listener bound to this
     * object and installs the writer lookup.
     */
    protected void setReadProperties(Graph graph, GraphmlWriter writer) {
        super.setReadProperties(graph, writer);
        writer.getEventSupport().addListener(new WriteListener(this));
        writer.setLookup(writerClass == null ? (writerClass = loadClass("b.w.b.o.Y")) : writerClass, new WriterLookup());
    }

    /**
     * Adds a read-event listener bound to this object after the base handlers.
     */
    protected void addReadHandlers(Graph graph, GraphmlReader reader) {
        super.addReadHandlers(graph, reader);
        reader.getEventSupport().addListener(new ReadListener(this));
    }

    /**
     * Chooses the graph builder. A ViewGraph gets MetadataGraphBuilder when GraphMetadata exists
     * and DefaultGraphBuilder otherwise; any other graph falls back to the base builder.
     */
    protected GraphBuilder createSerializerFor(GraphmlReader reader, Graph graph) {
        return graph instanceof ViewGraph?(GraphMetadata.of(graph) != null?new MetadataGraphBuilder():new DefaultGraphBuilder()):super.createSerializerFor(reader, graph);
    }

    /**
     * Because addSerializer prepends, the list ends up reversed: EdgeLabelSerializer comes first
     * and ShapeNodeSerializer last, and any serializer added later goes ahead of all fourteen.
     */
    protected void registerBaseSerializers() {
        this.addSerializer(new ShapeNodeSerializer());
        this.addSerializer(new ImageNodeSerializer());
        this.addSerializer(new GenericNodeSerializer());
        this.addSerializer(new GroupNodeSerializer());
        this.addSerializer(new TableNodeSerializer());
        this.addSerializer(new SvgNodeSerializer());
        this.addSerializer(new PolylineEdgeSerializer());
        this.addSerializer(new SplineEdgeSerializer());
        this.addSerializer(new ArcEdgeSerializer());
        this.addSerializer(new BezierEdgeSerializer());
        this.addSerializer(new QuadCurveEdgeSerializer());
        this.addSerializer(new GenericEdgeSerializer());
        this.addSerializer(new NodeLabelSerializer());
        this.addSerializer(new EdgeLabelSerializer());
    }

    /**
     * Set after the base call, for every graph type rather than only ViewGraph.
     */
    protected void addSerializers(Graph graph, GraphmlWriter writer) {
        super.addSerializers(graph, writer);
        writer.setProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
    }

    protected void registerDefaultDeserializers(Graph graph, GraphmlReader reader) {
        super.registerDefaultDeserializers(graph, reader);
        // Tolerate unknown realizers, resource errors and postprocessor errors while reading
        reader.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
        reader.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS", Boolean.TRUE);
        reader.setProperty("y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS", Boolean.TRUE);
    }

    /**
     * Null is rejected with IllegalArgumentException. Duplicates are not checked, so adding the
     * same serializer twice puts it in the list twice.
     */
    public void addSerializer(RealizerSerializer serializer) {
        if (serializer == null) {
            throw new IllegalArgumentException("serializer may not be null");
        } else {
            // inserted at the front of the list
            this.serializers.add(0, serializer);
        }
    }

    /**
     * Follows the same contract as addSerializer: null is rejected, duplicates are kept and the
     * newest handler goes first.
     */
    public void addHandler(RealizerHandler handler) {
        if (handler == null) {
            throw new IllegalArgumentException("serializer may not be null");
        } else {
            // inserted at the front of the list
            this.handlers.add(0, handler);
        }
    }

    /**
     * LinkedList.remove drops only the first occurrence matched by equals; removing an absent
     * serializer does nothing.
     */
    public void removeSerializer(RealizerSerializer serializer) {
        this.serializers.remove(serializer);
    }

    /**
     * Drops only the first matching occurrence; an absent handler leaves the list unchanged.
     */
    public void removeHandler(RealizerHandler handler) {
        this.handlers.remove(handler);
    }

    /**
     * Both accessors return the live list, not a copy, so callers see later additions and
     * removals, and any change they make alters this instance.
     */
    static List getSerializers(GraphmlSerializers owner) {
        return owner.serializers;
    }

    static List getHandlers(GraphmlSerializers owner) {
        return owner.handlers;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error carrying the same
     * message, so the cached-class expressions need no try blocks.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
