package app.layout.clear;

import java.util.HashMap;

import app.algorithms.cleararea.LayoutSettings;
import app.graph.EdgeMap;
import app.graph.ElementCursor;
import app.graph.GraphElement;
import app.options.ConstraintBuilder;
import app.options.CoreOptions;
import app.options.OptionKey;
import app.options.OptionSet;
import app.realizer.LayoutGraph;
import app.util.MapFactory;

/**
 * A module that configures and runs the clear area layout on a graph
 */
public class ClearAreaLayout extends BaseLayoutAlgorithm {
	/** the algorithm ID */
	protected static final String ALGORITHM_ID = "CLEAR_AREA_LAYOUT";

	/** the preferred orientation of the drawing */
	protected static final String ORIENTATION_KEY = "ORIENTATION";
	/** orientation preference: top-to-bottom direction */
	protected static final String TOP_TO_BOTTOM_VALUE = "TOP_TO_BOTTOM";
	/** orientation preference: bottom-to-top direction */
	protected static final String BOTTOM_TO_TOP_VALUE = "BOTTOM_TO_TOP";
	/** orientation preference: left-to-right direction */
	protected static final String LEFT_TO_RIGHT_VALUE = "LEFT_TO_RIGHT";
	/** orientation preference: right-to-left direction */
	protected static final String RIGHT_TO_LEFT_VALUE = "RIGHT_TO_LEFT";
	/** orientation preference: detect main orientation */
	protected static final String AUTO_DETECT_VALUE = "AUTO_DETECT";
	/** orientation preference: no orientation */
	protected static final String NONE_VALUE = "NONE";
	
	
	/** the edge routing strategy */
	protected static final String ROUTING_STRATEGY_KEY = "ROUTING_STRATEGY";
	/** routing strategy: automatically determined routing */
	protected static final String AUTOMATIC_VALUE = "AUTOMATIC";
	/** routing strategy: orthogonal routing */
	protected static final String ORTHOGONAL_VALUE = "ORTHOGONAL";
	/** routing strategy: octilinear routing */
	protected static final String OCTILINEAR_VALUE = "OCTILINEAR";
	/** routing strategy: organic routing */
	protected static final String ORGANIC_VALUE = "ORGANIC";
	/** routing strategy: straight lines */
	protected static final String STRAIGHT_LINE_VALUE = "STRAIGHT_LINE";
		
	/** the component assignment strategy */
	protected static final String COMPONENT_STRATEGY_KEY = "COMPONENT_ASSIGNMENT_STRATEGY";
	/** component assignment strategy: a single component */
	protected static final String SINGLE_VALUE = "SINGLE";
	/** component assignment strategy: connected components */
	protected static final String CONNECTED_COMPONENTS_VALUE = "CONNECTED_COMPONENTS";
	/** component assignment strategy: clustering */
	protected static final String CLUSTERING_VALUE = "CLUSTERING";
	/** component assignment strategy: use labels to indicate multiple components*/
	protected static final String CUSTOM_FROM_LABELS_VALUE = "CUSTOM_FROM_LABELS";

	/** the spacing between nodes */
	protected static final String SPACING_KEY = "SPACING";
	/** the spacing of the grid */
	protected static final String GRID_SPACING_KEY = "GRID_SPACING";
	/** whether node labels should be considered during the layout */
	protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS";
	/** whether edge labels should be considered during the layout */
	protected static final String CONSIDER_EDGE_LABELS_KEY = "CONSIDER_EDGE_LABELS";
	/** whether ports should be fixed */
	protected static final String FIX_PORTS_KEY = "FIX_PORTS";

	/** the time duration the layout may require to compute */
	protected static final String MAXIMAL_DURATION_KEY = "MAXIMAL_DURATION";
	/** the layout strategy */
	protected static final String STRATEGY_KEY = "STRATEGY";
	
	/** layout strategy: preserve shapes */
	protected static final String PRESERVE_SHAPES_VALUE = "PRESERVE_SHAPES";
	/** layout strategy: local */
	protected static final String LOCAL_VALUE = "LOCAL";
	/** layout strategy: global */
	protected static final String GLOBAL_VALUE = "GLOBAL";

	/**
	 * Instantiates the layout module
	 */
	public ClearAreaLayout() {
		super(ALGORITHM_ID);
		// The module is enabled as soon as it is created.
		setEnabled(true);
	}
	
	/** 
	 * Creates the default configuration options of this module
	 * @return the container of configuration options 
	 */
	protected OptionSet createDefaultOptions() {
		// Defaults are taken from a fresh LayoutSettings so the options start out equal to the
		// settings' own defaults. The exceptions are the enums, which start at index 0, and the
		// duration, which starts at 5.
		OptionSet options = new OptionSet(getName());
		ConstraintBuilder builder = new ConstraintBuilder(options);
		LayoutSettings defaultValues = new LayoutSettings();

		//STRATEGY OPTIONS
		OptionKey visualDiffStrategy = options.addEnum(STRATEGY_KEY, new String[]{PRESERVE_SHAPES_VALUE, LOCAL_VALUE, GLOBAL_VALUE}, 0);
		
		//COMPONENT ASSIGNMENT STRATEGY OPTIONS
		OptionKey componentAssignmentStrategy = options.addEnum(COMPONENT_STRATEGY_KEY, new String[]{SINGLE_VALUE, CONNECTED_COMPONENTS_VALUE, CLUSTERING_VALUE, CUSTOM_FROM_LABELS_VALUE}, 0);
		
		//EDGE ROUTING OPTIONS
		//route edges either automatically, or with a specific technique
		options.addEnum(ROUTING_STRATEGY_KEY, new String[]{AUTOMATIC_VALUE, ORTHOGONAL_VALUE, OCTILINEAR_VALUE, ORGANIC_VALUE, STRAIGHT_LINE_VALUE}, 0);
		
		//PORTS
		options.addBool(FIX_PORTS_KEY, defaultValues.isFixPorts());
		
		//ORIENTATION OPTIONS
		options.addEnum(ORIENTATION_KEY, new String[]{NONE_VALUE, AUTO_DETECT_VALUE, TOP_TO_BOTTOM_VALUE, BOTTOM_TO_TOP_VALUE, LEFT_TO_RIGHT_VALUE, RIGHT_TO_LEFT_VALUE}, 0);
		
		//CONDITIONS
		//the component assignment strategy depends on the strategy being PRESERVE_SHAPES or GLOBAL
		builder.enableOnCondition(builder.isValue(visualDiffStrategy, PRESERVE_SHAPES_VALUE).or(builder.isValue(visualDiffStrategy, GLOBAL_VALUE)), componentAssignmentStrategy);
	
		//BODY OPTIONS
		options.addDouble(SPACING_KEY, defaultValues.getSpacing(), 0.0, 200.0);
		options.addDouble(GRID_SPACING_KEY, defaultValues.getGridSpacing(), 0.0, 200.0);
		options.addBool(CONSIDER_NODE_LABELS_KEY, defaultValues.isConsiderNodeLabels());
		options.addBool(CONSIDER_EDGE_LABELS_KEY, defaultValues.isConsiderEdgeLabels());
		// The duration has a lower bound of 0 and no upper bound. It is converted by DurationUtil
		// before being handed to the settings.
		options.addInt(MAXIMAL_DURATION_KEY, 5).setAttribute(CoreOptions.MIN_VALUE, new Integer(0));
		return options;
	}
	
	/** 
	 * Layouts the graph
	 */
	protected void layout() {
		LayoutGraph graph = getGraph();
		if (graph.isLayoutSuppressed()) {
			// Returning here also skips every backup, so there is nothing for the restore calls to
			// undo.
			return;
		}
		/* Nothing to lay out */
		if (graph.edges().hasCurrent() == false) {
			// A graph with no edges returns before applyOptions, so no provider is backed up or
			// replaced and the graph is left untouched.
			return;
		}			
		// A new settings object on every run means no values carry over from an earlier layout.
		LayoutSettings settings = new LayoutSettings();
		applyOptions(settings, getOptions(), graph);
		
		runLayout(settings);
		// Restoring here pairs with the two backups made in applyOptions and must come after
		// runLayout, which reads both providers. Both keys are restored even when no component map
		// was installed, because both are always backed up.
		restoreDataProvider(graph, LayoutSettings.COMPONENT_ID_KEY);
		restoreDataProvider(graph, LayoutSettings.MARKED_ELEMENTS_KEY);
	}
	
	/**
	 * Helper method that translates the configuration settings
	 * @param settings the layout settings to configure
	 * @param options the configuration options to read
	 * @param graph the graph that receives the data providers
	 */
	private void applyOptions(LayoutSettings settings, OptionSet options, LayoutGraph graph) {
		settings.setSpacing(options.getDouble(SPACING_KEY));
		settings.setGridSpacing(options.getDouble(GRID_SPACING_KEY));
		settings.setConsiderNodeLabels(options.getBool(CONSIDER_NODE_LABELS_KEY));
		settings.setConsiderEdgeLabels(options.getBool(CONSIDER_EDGE_LABELS_KEY));
		settings.setFixPorts(options.getBool(FIX_PORTS_KEY));
		// The integer option is passed through DurationUtil rather than given to the settings
		// directly.
		settings.setMaximumDuration(DurationUtil.toDuration(options.getInt(MAXIMAL_DURATION_KEY)));
		
		// orientation codes expected by the settings
		String orientation = options.getString(ORIENTATION_KEY);
		// These checks are independent and at most one can match. If none matches, the value from
		// the fresh LayoutSettings stays in place. Each code must stay in step with what
		// LayoutSettings expects for that name.
		if (NONE_VALUE.equals(orientation)) {
			settings.setOrientation((byte) -1);
		}
		if (AUTO_DETECT_VALUE.equals(orientation)) {
			settings.setOrientation((byte) 5);
		}
		if (TOP_TO_BOTTOM_VALUE.equals(orientation)) {
			settings.setOrientation((byte) 0);
		}
		if (BOTTOM_TO_TOP_VALUE.equals(orientation)) {
			settings.setOrientation((byte) 2);
		}
		if (LEFT_TO_RIGHT_VALUE.equals(orientation)) {
			settings.setOrientation((byte) 1);
		}
		if (RIGHT_TO_LEFT_VALUE.equals(orientation)) {
			settings.setOrientation((byte) 3);
		}

		// edge routing codes expected by the settings
		String routing = options.getString(ROUTING_STRATEGY_KEY);
		if (AUTOMATIC_VALUE.equals(routing)) {
			settings.setEdgeRoutingStrategy((byte) 2);
		}
		if (ORTHOGONAL_VALUE.equals(routing)) {
			settings.setEdgeRoutingStrategy((byte) 0);
		}
		if (OCTILINEAR_VALUE.equals(routing)) {
			settings.setEdgeRoutingStrategy((byte) 4);
		}
		if (ORGANIC_VALUE.equals(routing)) {
			settings.setEdgeRoutingStrategy((byte) 3);
		}
		if (STRAIGHT_LINE_VALUE.equals(routing)) {
			settings.setEdgeRoutingStrategy((byte) 1);
		}

		// component assignment codes expected by the settings
		String componentAssignmentStrategy = options.getString(COMPONENT_STRATEGY_KEY);
		if (SINGLE_VALUE.equals(componentAssignmentStrategy)) {
			settings.setComponentAssignmentStrategy((byte) 0);
		}
		if (CONNECTED_COMPONENTS_VALUE.equals(componentAssignmentStrategy)) {
			settings.setComponentAssignmentStrategy((byte) 1);
		}
		if (CLUSTERING_VALUE.equals(componentAssignmentStrategy)) {
			settings.setComponentAssignmentStrategy((byte) 2);
		}
		if (CUSTOM_FROM_LABELS_VALUE.equals(componentAssignmentStrategy)) {
			settings.setComponentAssignmentStrategy((byte) 3);
		}
		
		// strategy codes expected by the settings
		String strategy = options.getString(STRATEGY_KEY);
		if (GLOBAL_VALUE.equals(strategy)) {
			settings.setStrategy((byte) 4);
		}		
		if (PRESERVE_SHAPES_VALUE.equals(strategy)) {
			settings.setStrategy((byte) 2);
		}		
		if (LOCAL_VALUE.equals(strategy)) {
			settings.setStrategy((byte) 0);
		}
		
		// The existing marked-elements provider is saved before being replaced, so the caller's
		// data comes back after the run.
		backupDataProvider(graph, LayoutSettings.MARKED_ELEMENTS_KEY);
		EdgeMap needsSorting = MapFactory.createEdgeMap();
		graph.addDataProvider(LayoutSettings.MARKED_ELEMENTS_KEY, needsSorting);

		// Every edge is marked, so the marked set always holds all edges of the graph.
		ElementCursor edges = graph.edges();
		while (edges.hasCurrent()) {
			needsSorting.setBool(edges.current(), true);
			edges.next();
		}
		// This is backed up for every strategy, not only CUSTOM_FROM_LABELS, so the unconditional
		// restore in layout always has a matching backup.
		backupDataProvider(graph, LayoutSettings.COMPONENT_ID_KEY);

		if (CUSTOM_FROM_LABELS_VALUE.equals(componentAssignmentStrategy)) {
			EdgeMap componentIndicatorMap = MapFactory.createEdgeMap();
			graph.addDataProvider(LayoutSettings.COMPONENT_ID_KEY, componentIndicatorMap);
			
			// Nodes with the same label text share one indicator object, and that object's
			// identity is what groups them. For example, labels "A", "B", "A" give two objects,
			// with the first and third nodes sharing one.
			HashMap componentIndicatorObjects = new HashMap();
			
			ElementCursor cursor = graph.nodes();
			while (cursor.hasCurrent()) {
				GraphElement element = cursor.current();
				String label = graph.getLabelText(element);
				// Nodes with a null or empty label get no entry in the component map.
				if (label != null && !label.isEmpty()) {
					Object indicator = componentIndicatorObjects.get(label);
					if (indicator == null) {
						indicator = new Object();
						componentIndicatorObjects.put(label, indicator);
					}
					componentIndicatorMap.set(element, indicator);
				}
				cursor.next();
			}
		}
	}
	
}
