/*
 * Configures a GraphML reader and writer through the base handler's configure hooks: value
 * serializers and deserializers, lookups, listeners, handler providers, properties and a graph
 * builder. Diagram-specific providers are added only when the graph is a DiagramGraph. Grouping
 * support is added only when GroupingInfo also finds data for that graph. Lookup keys are classes
 * loaded by name once and cached in static fields shared by all instances and by
 * LabelParameterDecorator. The constructor fills the realizer serializer lists that
 * GraphObjectWriter walks when writing node realizers.
 */
package app.graphml.serial;

import java.util.LinkedList;
import java.util.List;

import l.base.Solver;
import app.editor.AutoRotationLabelModelSerializer;
import app.editor.DiagramGraph;
import app.editor.GraphicsSerializer;
import app.editor.LabelSerializer;
import l.g.grouping.GroupingInfo;
import l.g.table.TableDeserializer;
import l.g.table.TableSerializer;
import l.k.l.GraphmlHandler;
import l.k.l.input.Deserializer;
import l.k.l.input.GraphBuilder;
import l.k.l.input.GraphmlParser;
import l.k.l.input.InputHandlerProvider;
import l.k.l.u.GraphmlWriter;
import l.k.l.u.OutputHandlerProvider;
import l.k.l.u.Serializer;
import l.k.l.u.s;

public class GraphmlIOHandler extends GraphmlHandler {
  /**
   * Holds node realizer serializers, newest first; GraphObjectWriter reads this list directly
   * through getInputSerializers.
   */
  private List inputSerializers = new LinkedList();
  /**
   * Holds edge realizer serializers, newest first, exposed through getOutputSerializers.
   */
  private List outputSerializers = new LinkedList();

	/**
	 * Lookup key classes, each loaded by loadClass on first use and reused afterwards; being
	 * static, one load serves every handler instance.
	 */
	static Class realizerInfoClass;
	static Class nodeRealizerClass;
	static Class labelModelClass;
	static Class nodeClass;
	static Class portClass;
	static Class labelRealizerClass;
	static Class labelPortClass;
	static Class labelDataClass;
	static Class configurableClass;
	static Class nodeLabelClass;
	static Class labelModelParameterClass;
	static Class labelModelListenerClass;
	static Class solverClass;

  protected void configureOutputLookups(Solver graph, GraphmlWriter context) {
    super.configureOutputLookups(graph, context);
    s info;

    // Realizer info exists only for a DiagramGraph with grouping data; otherwise no lookup is
    // registered for it.
    info = createRealizerInfo(graph, context);
    if (info != null) {
      Class clazz;

      if (realizerInfoClass == null) {
        clazz = realizerInfoClass =  loadClass("l.k.l.u.s");
      } else {
        clazz = realizerInfoClass;
      }
      context.setLookup(clazz, info);
    }

		Class clazz;

		// These two lookups are registered for every graph, not only diagram graphs, and
		// LabelParameterDecorator adds its handler only when the node realizer lookup is present.
		if (nodeRealizerClass == null) {
			clazz = nodeRealizerClass
							= loadClass("l.k.l.r.le");
		} else {
			clazz = nodeRealizerClass;
		}
		context.setLookup(clazz, new NodeRealizerHandler());

		if (labelModelClass == null) {
			clazz = labelModelClass
							= loadClass("l.k.l.U");
		} else {
			clazz = labelModelClass;
		}
		context.setLookup(clazz, new LabelModelHandler());


  }

  /**
   * Returns a GroupingRealizerInfo when the graph is a DiagramGraph and GroupingInfo.of finds
   * grouping data, and null in every other case; being protected, subclasses can override it.
   */
  protected s createRealizerInfo(Solver graph, GraphmlWriter context) {
    if (graph instanceof DiagramGraph) {
      GroupingInfo groupingInfo = GroupingInfo.of(graph);
      if (groupingInfo != null) {
        return new GroupingRealizerInfo(groupingInfo, graph);
      }
    }
    return null;
  }

  /**
   * Fills the node and edge realizer serializer lists first, then registers the writer serializers
   * and the reader deserializers with the base handler.
   */
  public GraphmlIOHandler() {
    registerRealizerSerializers();
    registerOutputSerializers();
    registerInputSerializers();

  }

  protected void configureInputHandlerProviders(Solver graph, GraphmlParser context) {
    super.configureInputHandlerProviders(graph, context);
    // The four label and graphics providers apply only to diagram graphs, while the generic
    // element hook is added for any graph, after them.
    if (graph instanceof DiagramGraph) {
      context.addInputHandlerProvider(createLabelSerializer());
      context.addInputHandlerProvider(createEdgeLabelRegistrar());
      context.addInputHandlerProvider(createNodeLabelRegistrar());
      context.addInputHandlerProvider(createLabelRegistrar());
    }

    context.addInputHandlerProvider(createElementHook());
  }

  /**
   * Each create method builds a new provider bound to this handler, so a subclass can substitute
   * one provider by overriding its method.
   */
  protected InputHandlerProvider createLabelRegistrar() {
    return new LabelModelSerializerRegistrar(this);
  }

  protected InputHandlerProvider createLabelSerializer() {
    return new LabelSerializerProvider(this);
  }

  protected InputHandlerProvider createEdgeLabelRegistrar() {
    return new EdgeLabelRegistrar(this);
  }

  protected InputHandlerProvider createNodeLabelRegistrar() {
    return new NodeLabelRegistrar(this);
  }

  protected InputHandlerProvider createElementHook() {
    return new ElementSerializerHook(this);
  }

  protected void configureOutputHandlerProviders(Solver graph, GraphmlWriter context) {
    super.configureOutputHandlerProviders(graph, context);
    if (graph instanceof DiagramGraph) {
      context.addOutputHandlerProvider(createGraphicsModifier());
      context.addOutputHandlerProvider(createPortSerializer());
      context.addOutputHandlerProvider(createPortModifier());
    }
    // The realizer modifier is added for every graph, after the diagram-only providers.
    context.addOutputHandlerProvider(createRealizerModifier());
   }

  protected OutputHandlerProvider createRealizerModifier() {
    return new LabelParameterDecorator(this);
  }

  protected OutputHandlerProvider createPortModifier() {
    return new PortModifier(this);
  }

  protected OutputHandlerProvider createPortSerializer() {
    return new PortSerializerProvider(this);
  }

  protected OutputHandlerProvider createGraphicsModifier() {
    return new GraphicsModifier(this);
  }


  /**
   * Registers the same eleven value types as configureDeserializers, so each type has both a
   * writer and a reader; keep the two lists in step when adding a type.
   */
  protected void configureSerializers(Solver graph, GraphmlWriter context) {
    super.configureSerializers(graph, context);
    context.addSerializer(new LineTypeSerializer());
    context.addSerializer(new ColorSerializer());
    context.addSerializer(new FontSerializer());
    context.addSerializer(new InsetsSerializer());
    context.addSerializer(new PointSerializer());
    context.addSerializer(new DimensionSerializer());
    context.addSerializer(new ArrowSerializer());
    context.addSerializer(new FillSerializer());
    context.addSerializer(new BorderSerializer());
    context.addSerializer(new ShadowSerializer());
    context.addSerializer(new ImageSerializer());
  }

  protected void configureDeserializers(Solver graph, GraphmlParser context) {
    super.configureDeserializers(graph, context);
    context.addDeserializer(new LineTypeSerializer());
    context.addDeserializer(new ColorSerializer());
    context.addDeserializer(new FontSerializer());
    context.addDeserializer(new InsetsSerializer());
    context.addDeserializer(new PointSerializer());
    context.addDeserializer(new DimensionSerializer());
    context.addDeserializer(new ArrowSerializer());
    context.addDeserializer(new FillSerializer());
    context.addDeserializer(new BorderSerializer());
    context.addDeserializer(new ShadowSerializer());
    context.addDeserializer(new ImageSerializer());
  }

  private void registerInputSerializers() {
		// The casts choose the Deserializer role for these editor classes, which
		// registerOutputSerializers also registers as serializers.
		super.addDeserializer((Deserializer)new GraphicsSerializer());
		super.addDeserializer(new NodeLabelDeserializer());
		super.addDeserializer(new EdgeLabelDeserializer());
		super.addDeserializer(new PortDeserializer());
		super.addDeserializer(new BendDeserializer());
		super.addDeserializer(new ResourceDeserializer());
		super.addDeserializer(new StyleDeserializer());
		super.addDeserializer(new GeometryDeserializer());
		super.addDeserializer(new TableDeserializer());
		super.addDeserializer((Deserializer)new LabelSerializer());
		super.addDeserializer((Deserializer)new AutoRotationLabelModelSerializer());
    // These readers receive this handler, and each has a matching writer in
    // registerOutputSerializers.
    super.addDeserializer(new GroupStateDeserializer(this));
    super.addDeserializer(new EdgeObjectReader(this));
    super.addDeserializer(new GraphObjectReader(this));
    super.addDeserializer(new NestedGraphReader(this));
  }

  private void registerOutputSerializers() {
    super.addSerializer((Serializer)new GraphicsSerializer());
    super.addSerializer(new LabelModelSerializerBase());
    super.addSerializer(new EdgeLabelSerializer());
    super.addSerializer(new PortSerializer());

    super.addSerializer(new BendSerializer());
    super.addSerializer(new ResourceSerializer());
    super.addSerializer(new StyleSerializer());
    super.addSerializer(new GeometrySerializer());
    super.addSerializer(new TableSerializer());
    super.addSerializer((Serializer)new LabelSerializer());
    super.addSerializer((Serializer)new AutoRotationLabelModelSerializer());

    super.addSerializer(new GroupStateSerializer(this));
    super.addSerializer(new EdgeObjectWriter(this));
    // GraphObjectWriter reads this handler's node realizer list when it writes, so add and remove
    // calls made after construction still affect its choice.
    super.addSerializer(new GraphObjectWriter(this));
    super.addSerializer(new NestedGraphWriter(this));

  }


  /**
   * Each of the seven lookups below is keyed by a class loaded once by name; labelModelClass is
   * the same cache field that configureOutputLookups uses.
   */
  protected void configureInputLookups(Solver graph, GraphmlParser context) {
    Class clazz;

    super.configureInputLookups(graph, context);

		if (labelRealizerClass == null) {
			clazz = labelRealizerClass
							= loadClass("l.k.l.r.E");
		} else {
			clazz = labelRealizerClass;
		}
    context.setLookup(clazz, new LabelRealizerHandler());

		if (labelPortClass == null) {
			clazz = labelPortClass
							= loadClass("l.k.l.r.l_");
		} else {
			clazz = labelPortClass;
		}
    context.setLookup(clazz, new LabelPortHandler(this));

		if (labelDataClass == null) {
			clazz = labelDataClass
							= loadClass("l.k.l.r.lD");
		} else {
			clazz = labelDataClass;
		}
    context.setLookup(clazz, new LabelDataHandler(this));


		if (configurableClass == null) {
			clazz = configurableClass
							= loadClass("l.k.l.r.W");
		} else {
			clazz = configurableClass;
		}
    // PortGraphicsSerializer looks this ConfigurationResolver up under the same class name when a
    // port configuration is unknown.
    context.setLookup(clazz, new ConfigurationResolver(this));

		if (nodeLabelClass == null) {
			clazz = nodeLabelClass
							= loadClass("l.k.l.r.c");
		} else {
			clazz = nodeLabelClass;
		}
    context.setLookup(clazz, new NodeLabelHandler(this));

		if (labelModelParameterClass == null) {
			clazz = labelModelParameterClass
							= loadClass("l.k.l.r.la");
		} else {
			clazz = labelModelParameterClass;
		}
    context.setLookup(clazz, new LabelModelParameterHandler(this));

		if (labelModelClass == null) {
			clazz = labelModelClass
							= loadClass("l.k.l.U");
		} else {
			clazz = labelModelClass;
		}
    context.setLookup(clazz, new LabelModelHandler());
  }

  protected void configureOutputListeners(Solver graph, GraphmlWriter context) {
    Class clazz;

		super.configureOutputListeners(graph, context);

		if (labelModelListenerClass == null) {
			clazz = labelModelListenerClass
							= loadClass("l.k.l.u.I");
		} else {
			clazz = labelModelListenerClass;
		}

    // The write listener is appended to the writer's listener list for every graph type.
    context.getWriteListeners().add(new GraphWriteListener(this));
    context.setLookup(clazz, new DefaultLabelModelListener());

  }

  protected void configureInputListeners(Solver graph, GraphmlParser context) {
    super.configureInputListeners(graph, context);
    context.getParseListeners().add(new GraphParseListener(this));
  }

	/**
	 * Picks GroupedGraphBuilder for a DiagramGraph with grouping data, DiagramGraphBuilder for one
	 * without, and the base builder for any other graph.
	 */
	protected GraphBuilder createGraphBuilder(GraphmlParser context,Solver graph) {
    GraphBuilder basic = null;
    if (graph instanceof DiagramGraph) {
      if (GroupingInfo.of(graph) != null) {
        basic = new GroupedGraphBuilder();
      } else {
        basic = new DiagramGraphBuilder();
      }
    } else {
      basic = super.createGraphBuilder(context,graph);
    }
    return basic;
  }

  protected void registerRealizerSerializers() {
    // Because the add methods prepend, the last one added is tried first: the node list ends as
    // UmlClass, Proxy, Svg, Table, Group, Generic, Image, Shape, and the edge list runs from
    // GenericEdgeSerializer to PolyLineEdgeSerializer.
    addInputSerializer(new ShapeNodeSerializer());
    addInputSerializer(new ImageNodeSerializer());
    addInputSerializer(new GenericNodeSerializer());

    addInputSerializer(new GroupNodeSerializer());
    addInputSerializer(new TableNodeSerializer());
    addInputSerializer(new SvgNodeSerializer());
    addInputSerializer(new ProxyNodeSerializer());
    addInputSerializer(new UmlClassNodeSerializer());

    addOutputSerializer(new PolyLineEdgeSerializer());
    addOutputSerializer(new QuadCurveEdgeSerializer());
    addOutputSerializer(new SplineEdgeSerializer());
    addOutputSerializer(new ArcEdgeSerializer());
    addOutputSerializer(new BezierEdgeSerializer());
    addOutputSerializer(new GenericEdgeSerializer());
  }

  protected void configureOutputProperties(Solver graph, GraphmlWriter context) {
    super.configureOutputProperties(graph, context);
    // Lets unknown realizers be written; this is the property that
    // FallbackNodeRealizerSerializer.canHandle checks.
    context.setProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS",Boolean.TRUE);
  }

  protected void configureInputProperties(Solver graph,GraphmlParser context) {
    super.configureInputProperties(graph,context);
    // All three input flags are set to true, so parsing runs with unknown realizers, resource
    // errors and postprocessor errors marked to be ignored.
    context.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS",Boolean.TRUE);
				context.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS",Boolean.TRUE);
    context.setProperty("y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS",Boolean.TRUE);
  }
  
  /**
   * Rejects null with IllegalArgumentException and inserts at the front, so a serializer added
   * later takes precedence over earlier ones; adding the same serializer twice keeps both entries.
   */
  public void addInputSerializer(NodeRealizerSerializer s) {
    if (s == null) {
      throw new IllegalArgumentException("serializer may not be null");
    }
    inputSerializers.add(0, s);
  }

  public void addOutputSerializer(EdgeRealizerSerializer s) {
    if (s == null) {
      throw new IllegalArgumentException("serializer may not be null");
    }
    outputSerializers.add(0, s);
  }

  /**
   * Removes only the first equal entry; a serializer that is not in the list leaves it unchanged.
   */
  public void removeInputSerializer(NodeRealizerSerializer s) {
    inputSerializers.remove(s);
  }

  public void removeOutputSerializer(EdgeRealizerSerializer s) {
    outputSerializers.remove(s);
  }

  /**
   * Turns a missing class into NoClassDefFoundError carrying the original message, so callers
   * handle no checked exception.
   */
  static Class loadClass(String class_) {
    try {
      return Class.forName(class_);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Returns the live list rather than a copy, so changes made through it alter the handler's
   * serializer order.
   */
  static List getInputSerializers(GraphmlIOHandler outer) {
    return outer.inputSerializers;
  }

  static List getOutputSerializers(GraphmlIOHandler outer) {
    return outer.outputSerializers;
  }

}
