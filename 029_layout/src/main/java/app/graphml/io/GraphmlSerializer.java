/*
 * Sets up a serialization base for LayoutGraph objects. The constructor fills the reader and
 * writer registries and builds an ordered list of node serializers. The protected hooks then add
 * handlers, key implementations, listeners and class-keyed services to each reader or writer
 * context, usually calling super first and adding graph-specific entries only when the object is a
 * LayoutGraph. Class keys for context registration live in static fields and are resolved by name
 * on first use through loadClass, and registryClass is shared by the reader and writer
 * configuration. Package helpers reach the serializer lists through static accessors that hand out
 * the live lists.
 */
package app.graphml.io;

import java.util.LinkedList;
import java.util.List;

import o.graph.GraphObject;
import o.realizer.DefaultRegistration;
import o.realizer.GenericRegistration;
import app.realizer.LayoutGraph;
import app.realizer.SliderEdgeLabelModelHandler;
import o.realizer.hierarchy.PathOwner;
import o.u.i.SerializationBase;
import o.u.i.i.ReaderContext;
import o.u.i.i.ReaderHandler;
import o.u.i.i.ReaderRegistration;
import o.u.i.i.w;
import o.u.i.u.ElementWriter;
import o.u.i.u.WriterContext;
import o.u.i.u.WriterFactory;
import o.u.i.u.WriterHandler;

/**
 * Default GraphML serialization handler for <code>LayoutGraph</code> objects.
 */
public class GraphmlSerializer extends SerializationBase {
    /**
     * Newest-first list: addNodeSerializer inserts at index 0, so adding A and then B gives [B,
     * A]. Duplicates are kept.
     */
    private List nodeSerializers = new LinkedList();
    /**
     * Uses the same newest-first order as nodeSerializers and is filled only through
     * addEdgeSerializer; the constructor registers no edge serializers.
     */
    private List edgeSerializers = new LinkedList();
    // Class keys, resolved lazily by name on first use
    static Class contextClass;
    static Class implClass;
    /**
     * Shared key: configureReaders and configureWriters both register a ConstantsHandler under it,
     * and whichever runs first resolves and caches it.
     */
    static Class registryClass;
    static Class unusedClass;
    static Class nodeRealizerClass;
    static Class edgeRealizerWriterClass;
    static Class portWriterClass;
    static Class labelWriterClass;
    static Class groupWriterClass;
    static Class nodeWriterClass;
    static Class hierarchyWriterClass;
    static Class extraReaderClass;
    /**
     * Resolved and read by PortAndGroupListener to fetch the creation property map from an event
     * context.
     */
    static Class propertyMapClass;


    /**
     * Calls super, then registers a key reader only when createReader returns one. The
     * NodeReaderFactory and ConstantsHandler registrations that follow happen for every graph
     * object.
     */
    protected void configureReaders(GraphObject graphObject, ReaderContext context) {
        super.configureReaders(graphObject, context);
        w keyReader = this.createReader(graphObject, context);
        if (keyReader != null) {
            // The ternary resolves the key on first use and stores it in the static field, so
            // later calls reuse the cached Class; the other registrations follow the same pattern.
            context.register(
                    contextClass == null
                            ? (contextClass = GraphmlSerializer.loadClass("o.u.i.i.w"))
                            : contextClass,
                    keyReader);
        }
        context.register(
                implClass == null
                        ? (implClass = GraphmlSerializer.loadClass("o.u.i.o.im"))
                        : implClass,
                new NodeReaderFactory());
        context.register(
                registryClass == null
                        ? (registryClass = GraphmlSerializer.loadClass("o.u.i.C"))
                        : registryClass,
                new ConstantsHandler());
    }

    /**
     * Returns a PathKeyReader bound to the graph's PathOwner. It returns null when the object is
     * not a LayoutGraph or has no PathOwner, and null makes configureReaders skip the key reader
     * registration.
     */
    protected w createReader(GraphObject graphObject, ReaderContext context) {
        if (graphObject instanceof LayoutGraph) {
            PathOwner pathOwner = PathOwner.get(graphObject);
            if (pathOwner != null) {
                return new PathKeyReader(pathOwner, graphObject);
            }
        }
        return null;
    }

    /**
     * Runs the three registrations in this order. registerNodeSerializers can be overridden, so a
     * subclass override runs here before the subclass's own field initializers. This class's lists
     * already exist at that point, since its field initializers run before the constructor body.
     */
    public GraphmlSerializer() {
        this.registerNodeSerializers();
        this.registerReaders();
        this.registerWriters();
    }

    /**
     * For a LayoutGraph, the key, port, data and graph handlers are added in that order before the
     * element handler. The element handler is added for every graph object.
     */
    protected void addWriterHandlers(GraphObject graphObject, WriterContext context) {
        super.addWriterHandlers(graphObject, context);
        if (graphObject instanceof LayoutGraph) {
            context.addHandler(this.createKeyHandler());
            context.addHandler(this.createPortHandler());
            context.addHandler(this.createDataHandler());
            context.addHandler(this.createGraphHandler());
        }
        context.addHandler(this.createElementHandler());
    }

    /**
     * Each of these overridable factories returns a new handler bound to this serializer on every
     * call.
     */
    protected WriterHandler createGraphHandler() {
        return new GraphHandler(this);
    }

    protected WriterHandler createKeyHandler() {
        return new KeyHandler(this);
    }

    protected WriterHandler createPortHandler() {
        return new PortHandler(this);
    }

    protected WriterHandler createDataHandler() {
        return new DataElementHandler(this);
    }

    protected WriterHandler createElementHandler() {
        return new ElementHandler(this);
    }

    /**
     * Mirrors addWriterHandlers: the group, port and node readers are added only for a
     * LayoutGraph, and the edge reader is added last for every graph object.
     */
    protected void addReaderHandlers(GraphObject graphObject, ReaderContext context) {
        super.addReaderHandlers(graphObject, context);
        if (graphObject instanceof LayoutGraph) {
            context.addHandler(this.createGroupReader());
            context.addHandler(this.createPortReader());
            context.addHandler(this.createNodeReader());
        }
        context.addHandler(this.createEdgeReader());
    }

    protected ReaderHandler createEdgeReader() {
        return new EdgeReader(this);
    }

    protected ReaderHandler createNodeReader() {
        return new NodeReader(this);
    }

    protected ReaderHandler createPortReader() {
        return new PortReader(this);
    }

    protected ReaderHandler createGroupReader() {
        return new GroupReader(this);
    }

    /**
     * Adds new instances of the same eleven key handlers as addWriterImplementations, so reading
     * and writing use the same set of keys.
     */
    protected void addReaderImplementations(GraphObject graphObject, ReaderContext context) {
        super.addReaderImplementations(graphObject, context);
        context.addHandler(new ShapeKey());
        context.addHandler(new ColorKey());
        context.addHandler(new FontKey());
        context.addHandler(new LineKey());
        context.addHandler(new PortKey());
        context.addHandler(new LabelKey());
        context.addHandler(new NodeKey());
        context.addHandler(new GroupKey());
        context.addHandler(new EdgeKey());
        context.addHandler(new SubgraphKey());
        context.addHandler(new ArrowKey());
    }

    protected void addWriterImplementations(GraphObject graphObject, WriterContext context) {
        super.addWriterImplementations(graphObject, context);
        context.addHandler(new ShapeKey());
        context.addHandler(new ColorKey());
        context.addHandler(new FontKey());
        context.addHandler(new LineKey());
        context.addHandler(new PortKey());
        context.addHandler(new LabelKey());
        context.addHandler(new NodeKey());
        context.addHandler(new GroupKey());
        context.addHandler(new EdgeKey());
        context.addHandler(new SubgraphKey());
        context.addHandler(new ArrowKey());
    }

    /**
     * Registers writer factories with the base class in a fixed order, and the last four are bound
     * to this serializer. The casts pick the WriterFactory overload for types that are also passed
     * to registerReader.
     */
    private void registerWriters() {
        super.registerWriter((WriterFactory) new DefaultRegistration());
        super.registerWriter(new EdgeStyleWriter());
        super.registerWriter(new ResourceWriter());
        super.registerWriter(new ShapeWriter());
        super.registerWriter(new PolyLineWriter());
        super.registerWriter(new ColorWriter());
        super.registerWriter(new FontWriter());
        super.registerWriter(new LineTypeWriter());
        super.registerWriter(new o.realizer.io.RealizerWriterFactory());
        super.registerWriter((WriterFactory) new GenericRegistration());
        super.registerWriter((WriterFactory) new SliderEdgeLabelModelHandler());
        super.registerWriter(new NodeWriterFactory(this));
        super.registerWriter(new GroupWriterFactory(this));
        super.registerWriter(new LabelWriterFactory(this));
        super.registerWriter(new EdgeWriterFactory(this));
    }

    /**
     * Reader counterpart of registerWriters. DefaultRegistration, GenericRegistration and
     * SliderEdgeLabelModelHandler are registered on both sides, each time as a separate instance.
     */
    private void registerReaders() {
        super.registerReader((ReaderRegistration) new DefaultRegistration());
        super.registerReader(new ShapeReader());
        super.registerReader(new ColorReader());
        super.registerReader(new FontReader());
        super.registerReader(new LineReader());
        super.registerReader(new PortReaderImpl());
        super.registerReader(new LabelReader());
        super.registerReader(new NodeLabelReader());
        super.registerReader(new o.realizer.io.RealizerReader());
        super.registerReader((ReaderRegistration) new GenericRegistration());
        super.registerReader((ReaderRegistration) new SliderEdgeLabelModelHandler());
        super.registerReader(new NodeRealizerReader(this));
        super.registerReader(new EdgeRealizerReader(this));
        super.registerReader(new GroupRealizerReader(this));
        super.registerReader(new PortRealizerReader(this));
    }

    /**
     * Calls super, then registers writer implementations under six class keys, each resolved on
     * first use. It ends with the ConstantsHandler under the registryClass key that
     * configureReaders also uses.
     */
    protected void configureWriters(GraphObject graphObject, WriterContext context) {
        super.configureWriters(graphObject, context);
        context.register(
                edgeRealizerWriterClass == null
                        ? (edgeRealizerWriterClass = GraphmlSerializer.loadClass("o.u.i.o.of"))
                        : edgeRealizerWriterClass,
                new EdgeRealizerWriterImpl());
        context.register(
                portWriterClass == null
                        ? (portWriterClass = GraphmlSerializer.loadClass("o.u.i.o.i7"))
                        : portWriterClass,
                new PortWriterImpl(this));
        context.register(
                labelWriterClass == null
                        ? (labelWriterClass = GraphmlSerializer.loadClass("o.u.i.o.o5"))
                        : labelWriterClass,
                new LabelWriterImpl(this));
        context.register(
                groupWriterClass == null
                        ? (groupWriterClass = GraphmlSerializer.loadClass("o.u.i.o.G"))
                        : groupWriterClass,
                new GroupWriterImpl(this));
        context.register(
                nodeWriterClass == null
                        ? (nodeWriterClass = GraphmlSerializer.loadClass("o.u.i.o.M"))
                        : nodeWriterClass,
                new NodeWriterImpl(this));
        context.register(
                hierarchyWriterClass == null
                        ? (hierarchyWriterClass = GraphmlSerializer.loadClass("o.u.i.o.iV"))
                        : hierarchyWriterClass,
                new HierarchyWriterImpl(this));
        context.register(
                registryClass == null
                        ? (registryClass = GraphmlSerializer.loadClass("o.u.i.C"))
                        : registryClass,
                new ConstantsHandler());
    }

    /**
     * After the base class has added its own readers, this appends an ExtraDataListener to the
     * context's listener list and registers an ExtraReaderImpl under its class key.
     */
    protected void addExtraReaders(GraphObject graphObject, ReaderContext context) {
        super.addExtraReaders(graphObject, context);
        context.getListeners().add(new ExtraDataListener(this));
        context.register(
                extraReaderClass == null
                        ? (extraReaderClass = GraphmlSerializer.loadClass("o.u.i.i.e"))
                        : extraReaderClass,
                new ExtraReaderImpl());
    }

    /**
     * Appends the PortAndGroupListener, which marks folder and group nodes and attaches ports to
     * nodes and edges.
     */
    protected void addElementListeners(GraphObject graphObject, WriterContext context) {
        super.addElementListeners(graphObject, context);
        context.getListeners().add(new PortAndGroupListener(this));
    }

    /**
     * Chooses the element writer by graph kind. A LayoutGraph with a PathOwner gets a
     * HierarchyElementWriter, a LayoutGraph without one gets a DefaultElementWriter, and any other
     * graph object gets the base class's writer.
     */
    protected ElementWriter createElementWriter(WriterContext context, GraphObject graphObject) {
        if (graphObject instanceof LayoutGraph) {
            Object pathOwner = PathOwner.get(graphObject);
            if (pathOwner != null) {
                return new HierarchyElementWriter();
            }
            return new DefaultElementWriter();
        }
        return super.createElementWriter(context, graphObject);
    }

    /**
     * Because addNodeSerializer prepends, the list ends up in reverse registration order, with
     * NodeExtraSerializer first and ShapeNodeSerializer last.
     */
    protected void registerNodeSerializers() {
        this.addNodeSerializer(new ShapeNodeSerializer());
        this.addNodeSerializer(new ImageNodeSerializer());
        this.addNodeSerializer(new GenericNodeSerializer());
        this.addNodeSerializer(new ProxyNodeSerializer());
        this.addNodeSerializer(new TableNodeSerializer());
        this.addNodeSerializer(new SvgNodeSerializer());
        this.addNodeSerializer(new GroupNodeSerializer());
        this.addNodeSerializer(new FolderNodeSerializer());
        this.addNodeSerializer(new NodeLabelSerializer());
        this.addNodeSerializer(new NodeStyleSerializer());
        this.addNodeSerializer(new NodeColorSerializer());
        this.addNodeSerializer(new NodeBorderSerializer());
        this.addNodeSerializer(new NodeShapeSerializer());
        this.addNodeSerializer(new NodeExtraSerializer());
    }

    /**
     * Sets the property to Boolean.TRUE after super runs, so it replaces any value the base class
     * put under the same key.
     */
    protected void setSerializationProperties(GraphObject graphObject, ReaderContext context) {
        super.setSerializationProperties(graphObject, context);
        context.setProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
    }

    /**
     * All three flags are set to Boolean.TRUE after super runs, replacing any base class values
     * under those keys.
     */
    protected void setDeserializationProperties(GraphObject graphObject, WriterContext context) {
        super.setDeserializationProperties(graphObject, context);
        context.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
        context.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS", Boolean.TRUE);
        context.setProperty("y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS", Boolean.TRUE);
    }

    /**
     * Rejects null with IllegalArgumentException, then prepends, so the newest serializer comes
     * first. Adding the same instance twice keeps both entries.
     */
    public void addNodeSerializer(NodeSerializer ser) {
        if (ser == null) {
            throw new IllegalArgumentException("serializer may not be null");
        }

        this.nodeSerializers.add(0, ser);
    }

    public void addEdgeSerializer(EdgeSerializer ser) {
        if (ser == null) {
            throw new IllegalArgumentException("serializer may not be null");
        }

        this.edgeSerializers.add(0, ser);
    }

    /**
     * Removes the first entry equal to ser and does nothing when ser is absent. A serializer added
     * twice needs two calls to remove.
     */
    public void removeNodeSerializer(NodeSerializer ser) {
        this.nodeSerializers.remove(ser);
    }

    public void removeEdgeSerializer(EdgeSerializer ser) {
        this.edgeSerializers.remove(ser);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so the lazy key
     * lookups need no checked exception handling. The message is kept, but the exception is not
     * attached as a cause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers act directly on this
     * serializer's list.
     */
    static List getNodeSerializers(GraphmlSerializer graphmlSerializer) {
        return graphmlSerializer.nodeSerializers;
    }

    static List getEdgeSerializers(GraphmlSerializer graphmlSerializer) {
        return graphmlSerializer.edgeSerializers;
    }
}
