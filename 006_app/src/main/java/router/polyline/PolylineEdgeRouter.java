/*
 * Builds the polyline edge router's option set and turns the chosen options into settings on a
 * fresh sd for each layout run. createOptions takes its defaults from a new sd, and runLayout
 * later hands a configured sd to launchLayouter. The instance fields record whether this router
 * added the selection providers, so that removeHooks undoes only what installHooks added.
 * applyOptions backs up the graph's descriptor and bus data providers before replacing them, and
 * removeHooks restores them under the same conditions.
 */
package router.polyline;

import J.H.Jr;
import J.m.Hv;
import J.m.Y;
import J.m.ho;
import J.m.s7;
import J.m.sC;
import J.m.sP;
import J.m.ss;
import J.Y.h.J.sU;
import J.Y.h.J.sb;
import J.Y.h.J.sd;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class PolylineEdgeRouter extends EdgeRouterBase {

    //***********************************************
    // This is the register key of this routing algorithm.
    //***********************************************
    private static final String routerKey = "POLYLINE_EDGE_ROUTER";


    //***********************************************
    // General options
    //***********************************************

    protected static final String layoutKey = "LAYOUT";

    /**
     * The scope, policy, strategy, routing, bus and monotonic keys each name a choice whose value
     * strings are compared in applyOptions, so a renamed value string must be renamed there as
     * well.
     */
    protected static final String scopeKey = "SCOPE";

    protected static final String scopeAllEdgesOption = "SCOPE_ALL_EDGES";

    protected static final String scopeSelectedEdgesOption = "SCOPE_SELECTED_EDGES";

    protected static final String scopeEdgesAtSelectedNodesOption = "SCOPE_EDGES_AT_SELECTED_NODES";

    protected static final String policyKey = "POLICY";

    protected static final String policyAlwaysOption = "POLICY_ALWAYS";

    protected static final String policyPathAsNeededOption = "POLICY_PATH_AS_NEEDED";

    protected static final String policySegmentsAsNeededOption = "POLICY_SEGMENTS_AS_NEEDED";

    protected static final String optimizationStrategyKey = "OPTIMIZATION_STRATEGY";

    protected static final String strategyBalancedOption = "STRATEGY_BALANCED";

    protected static final String strategyMinimizeBendsOption = "STRATEGY_MINIMIZE_BENDS";

    protected static final String strategyMinimizeCrossingsOption = "STRATEGY_MINIMIZE_CROSSINGS";

    protected static final String edgeRoutingKey = "EDGE_ROUTING";

    protected static final String edgeRoutingOrthogonalOption = "EDGE_ROUTING_ORTHOGONAL";

    protected static final String edgeRoutingOctilinearOption = "EDGE_ROUTING_OCTILINEAR";


    protected static final String edgeRoutingCurvedOption = "EDGE_ROUTING_CURVED";

    protected static final String curveUTurnSymmetryKey = "CURVE_U_TURN_SYMMETRY";

    protected static final String monotonicRestrictionKey = "MONOTONIC_RESTRICTION";

    protected static final String monotonicNoneOption = "MONOTONIC_NONE";

    protected static final String monotonicHorizontalOption = "MONOTONIC_HORIZONTAL";

    protected static final String monotonicVerticalOption = "MONOTONIC_VERTICAL";

    protected static final String monotonicBothOption = "MONOTONIC_BOTH";

    //***********************************************
    // Group: minimal distances
    //***********************************************

    protected static final String minimalDistancesKey = "MINIMAL_DISTANCES";

    protected static final String minimalEdgeToEdgeDistanceKey = "MINIMAL_EDGE_TO_EDGE_DISTANCE";

    protected static final String minimalNodeToEdgeDistanceKey = "MINIMAL_NODE_TO_EDGE_DISTANCE";

    protected static final String minimalNodeCornerDistanceKey = "MINIMAL_NODE_CORNER_DISTANCE";

    protected static final String minimalFirstSegmentLengthKey = "MINIMAL_FIRST_SEGMENT_LENGTH";

    protected static final String minimalLastSegmentLengthKey = "MINIMAL_LAST_SEGMENT_LENGTH";


    //***********************************************
    // Group: Grid settings
    //***********************************************

    protected static final String gridSettingsKey = "GRID_SETTINGS";

    protected static final String gridEnabledKey = "GRID_ENABLED";

    protected static final String gridSpacingKey = "GRID_SPACING";

    protected static final String considerNodeLabelsKey = "CONSIDER_NODE_LABELS";

    protected static final String considerEdgeLabelsKey = "CONSIDER_EDGE_LABELS";

    protected static final String enableReroutingKey = "ENABLE_REROUTING";

    protected static final String useBendsAsIntermediatePointsKey = "USE_BENDS_AS_INTERMEDIATE_POINTS";

    protected static final String maximalDurationKey = "MAXIMAL_DURATION";

    protected static final String busRoutingKey = "BUS_ROUTING";

    protected static final String noBusOption = "NO_BUS";

    protected static final String selectedEdgesBusOption = "SELECTED_EDGES";

    protected static final String singleBusOption = "SINGLE_BUS";

    protected static final String byColorOption = "BY_COLOR";

    protected static final String byLabelOption = "BY_LABEL";

    /**
     * Set by installHooks only when the graph had no provider under J.Y.v.s_2, so that removeHooks
     * never removes a provider it did not add.
     */
    private boolean ownsSelectedEdgesHook;

    /**
     * The same ownership flag as the one above, kept for the provider under J.Y.v.J_3.
     */
    private boolean ownsSelectedNodesHook;

 
    /**
     * Edges drawn in exactly this color are left out of every bus when buses are formed by color.
     */
    protected static final Color blackColor = Color.BLACK;

    protected static final String preferredPolylineSegmentLengthKey = "PREFERRED_POLYLINE_SEGMENT_LENGTH";

    protected static final String curveConnectionStyleKey = "CURVE_CONNECTION_STYLE";

    protected static final String curveConnectionStyleDefaultOption = "CURVE_CONNECTION_STYLE_DEFAULT";

    protected static final String curveConnectionStyleOrganicOption = "CURVE_CONNECTION_STYLE_ORGANIC";

    /**
     * Creates a new instance of this <code>EdgeRouter</code>
     * implementation.
     */
    public PolylineEdgeRouter() {
        super(routerKey);
        setBuffered(true);
    }

    /**
     * Creates the internal options.
     */
    protected ho createOptions() {
        // Each default below comes from a new sd, so the option defaults follow that object's
        // current values.
        ho options = new ho(getModuleName());

        Hv gp = new Hv(options);

        sd d = new sd();
        sb pd = d.J_6();
        sU grid = d.J_15();

        String lk = layoutKey;

        options.J_23(lk);

        byte scope = d.J_7();
        String[] scopeValues = new String[] {
                scopeAllEdgesOption, scopeSelectedEdgesOption, scopeEdgesAtSelectedNodesOption
        };
        // Only two defaults can arise: a scope byte of 0 picks index 0 (all edges), and any other
        // byte picks index 1 (selected edges), so the edges-at-selected-nodes option is never the
        // default.
        int selectedScope = 1;
        if (scope == 0) {
            selectedScope = 0;
        }
        options.J(scopeKey, scopeValues, selectedScope);

        String[] policyValues = new String[] {
                policyAlwaysOption, policyPathAsNeededOption, policySegmentsAsNeededOption
        };

        options.J(policyKey, policyValues, 0);

        String[] strategyValues = new String[] {
                strategyBalancedOption, strategyMinimizeBendsOption, strategyMinimizeCrossingsOption
        };
        options.J(optimizationStrategyKey, strategyValues, 0);

        String[] edgeRoutings = new String[] {
                edgeRoutingOrthogonalOption, edgeRoutingOctilinearOption, edgeRoutingCurvedOption
        };
        String erk = edgeRoutingKey;
        ss erv = options.J(erk,edgeRoutings, 0);

        String[] busVals = { noBusOption, selectedEdgesBusOption, singleBusOption, byColorOption, byLabelOption };
        options.J(busRoutingKey, busVals, 0);

        String[] mrVals = { monotonicNoneOption,
                monotonicHorizontalOption,
                monotonicVerticalOption,
                monotonicBothOption
        };
        // The default index is whatever pd.h_4() returns, which must lie within the four monotonic
        // values.
        options.J(monotonicRestrictionKey, mrVals, pd.h_4());


        Y dg = new Y();
        dg.J("OptionGroup.title", minimalDistancesKey);

        // Each distance entry in this group gets the same sC.F setting of 0.0.
        s7 v = dg.J(options.J(minimalEdgeToEdgeDistanceKey, pd.H_3()));
        v.J(sC.F,new Double(0));


        v = dg.J(options.J(minimalNodeToEdgeDistanceKey, d.J_16()));
        v.J(sC.F,new Double(0));


        v = dg.J(options.J(minimalNodeCornerDistanceKey, pd.s_3()));
        v.J(sC.F,new Double(0));


        v = dg.J(options.J(minimalFirstSegmentLengthKey, pd.k_3()));
        v.J(sC.F,new Double(0));


        v = dg.J(options.J(minimalLastSegmentLengthKey, pd.J_4()));
        v.J(sC.F,new Double(0));

        // This literal is the same string as preferredPolylineSegmentLengthKey, which applyOptions
        // reads, so the two must stay equal.
        v = dg.J(options.J("PREFERRED_POLYLINE_SEGMENT_LENGTH",pd.Y()));
        v.J (sC.F,new Double(0));

        // Ties the preferred segment length entry to the octilinear routing value.
        gp.J(erv,edgeRoutingOctilinearOption, v);

        Y gsg = new Y();
        gsg.J("OptionGroup.title", gridSettingsKey);

        s7 geo =  gsg.J(options.J(gridEnabledKey,grid != null));
        // With no grid on the default sd, grid enabled starts as false and the spacing falls back
        // to 10.
        s7 go = gsg.J(options.J(gridSpacingKey,grid != null ? grid.J() : 10));
        gp.J(geo, Boolean.TRUE, go);

        ss curveStyle = options.J(curveConnectionStyleKey, new String[] {
                curveConnectionStyleDefaultOption,
                curveConnectionStyleOrganicOption}
            , 0);

        s7 slider =  options.J(curveUTurnSymmetryKey, 0.0, 0.0, 1.0);

        // The curve connection style and the U-turn symmetry slider are both tied to the curved
        // routing value.
        gp.J(erv, edgeRoutingCurvedOption, curveStyle);
        gp.J(erv, edgeRoutingCurvedOption, slider);

        options.J(considerNodeLabelsKey, d.k());
        options.J(considerEdgeLabelsKey, d.J_14());

        options.J(enableReroutingKey, d.h_4());

        options.J(useBendsAsIntermediatePointsKey, false);

        // A duration of 0 is the default, and applyOptions reads it as no time limit.
        s7 md = options.J(maximalDurationKey, 0);
        md.J(sP.v, new Integer(0));

        return options;
    }

    /**
     * Overridden to have the model data used to configure the internal layout algorithm.
     */
    protected void runLayout() {
        // A fresh sd is built on every run, so settings from an earlier run never carry over.
        sd layout = new sd();

        ho options = getOptionHandler();

        applyOptions(layout, options);

        Jr lg = getGraph();

        installHooks(lg,options);
        // The finally block removes the hooks and restores the backed-up providers even when the
        // layout throws.
        try {
            launchLayouter(layout);
        } finally {
            removeHooks(lg,options);
        }
    }

    protected void installHooks(final Jr g, ho options) {
        // A selection provider is installed only for the scope that needs it, and only when none
        // exists yet. When one already exists it is left in place and the method returns.
        if (scopeSelectedEdgesOption.equals(options.J_16(scopeKey))) {
            ownsSelectedEdgesHook = g.J(J.Y.v.s_2) == null;
            if (ownsSelectedEdgesHook) {
                g.J(J.Y.v.s_2, new SelectedEdgesProvider(this, g));
            } else {
                return;
            }
        }

        if (scopeEdgesAtSelectedNodesOption.equals(options.J_16(scopeKey))) {
            ownsSelectedNodesHook = g.J(J.Y.v.J_3) == null;
            if (ownsSelectedNodesHook) {
                g.J(J.Y.v.J_3, new SelectedNodesProvider(this, g));
            }
        }
    }

    protected void removeHooks(final Jr g, ho options) {
        if (scopeSelectedEdgesOption.equals(options.J_16(scopeKey))) {
            if (ownsSelectedEdgesHook) {
                ownsSelectedEdgesHook = false;
                g.s(J.Y.v.s_2);
            }
        }

        if (scopeEdgesAtSelectedNodesOption.equals(options.J_16(scopeKey))) {
            if (ownsSelectedNodesHook) {
                ownsSelectedNodesHook = false;
                g.s(J.Y.v.J_3);
            }
        }

        // These conditions must stay in step with applyOptions, which backs up the descriptor
        // provider under the same test and the bus provider only when a bus option is chosen.
        boolean busRoutingEnabled = !noBusOption.equals(options.J_16(busRoutingKey));
        boolean containsDescriptor = (options.J_14(useBendsAsIntermediatePointsKey)) || busRoutingEnabled;
        if(containsDescriptor) {
           restoreDataProvider(g,"y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        }

        if(busRoutingEnabled) {
          restoreDataProvider(g, sd.d);
        }
    }

    protected void applyOptions(sd d, ho options) {
        // Scope strings map to bytes: edges at selected nodes gives 4, all edges gives 0, and
        // anything else, including selected edges, gives 2.
        String scope = options.J_16(scopeKey);
        if (scopeEdgesAtSelectedNodesOption.equals(scope)) {
            d.J((byte) 4);
        } else if (scopeAllEdgesOption.equals(scope)) {
            d.J((byte) 0);
        } else {
            d.J((byte) 2);
        }

        sb pd = d.J_6();

        String policy = options.J_16(policyKey);
        if (policyPathAsNeededOption.equals(policy)) {
            pd.h((byte) 1);
        } else if (policySegmentsAsNeededOption.equals(policy)) {
            pd.h((byte) 2);

        } else {
            pd.h((byte) 0);


        }
        String strategy = options.J_16(optimizationStrategyKey);
        J.Y.h.J.JW weights = pd.J_6();
        // Each strategy sets three weights, and the first is always 3.0. Balanced uses 1.0 and
        // 7.0, minimize bends uses 0.0 and 0.0, and minimize crossings, as the fallback, uses 5.0
        // and 10.0.
        if (strategy.equals(strategyBalancedOption)) {
            weights.U(3.0);
            weights.f(1.0);
            weights.o(7.0);

        } else if (strategy.equals(strategyMinimizeBendsOption)) {
            weights.U(3.0);
            weights.f(0.0);
            weights.o(0.0);

        } else {
            weights.U(3.0);
            weights.f(5.0);
            weights.o(10.0);

        }

        
         // Octilinear sets byte 1, curved sets byte 2 and also passes the U-turn symmetry value,
         // and orthogonal falls through to 0.
         if(options.h_9(edgeRoutingKey) == edgeRoutingOctilinearOption) {
              pd.s((byte)1);
        } else if (options.h_9(edgeRoutingKey) == edgeRoutingCurvedOption) {
              pd.s((byte)2);
              pd.J(options.J_13(curveUTurnSymmetryKey));
        } else {
              pd.s((byte)0);

        }

         String monotonicRestriction = options.J_16(monotonicRestrictionKey);

        // Both gives 3, horizontal gives 2, vertical gives 1 and none gives 0.
        if (monotonicRestriction.equals(monotonicBothOption)) {
            pd.J((byte) 3);
        } else if (monotonicRestriction.equals(monotonicHorizontalOption)) {
            pd.J((byte)2);
        } else if(monotonicRestriction.equals(monotonicVerticalOption)) {
            pd.J((byte)1);
        } else {
            pd.J((byte)0);
        }

        pd.h(options.J_13(minimalEdgeToEdgeDistanceKey));
        d.s_4(options.J_13(minimalNodeToEdgeDistanceKey));

        pd.O(options.J_13(minimalNodeCornerDistanceKey));
        pd.H(options.J_13(minimalFirstSegmentLengthKey));
        pd.Y(options.J_13(minimalLastSegmentLengthKey));
        // When the grid is off, an explicit null is passed so that no grid is used.
        if (options.J_14(gridEnabledKey)) {
            double v = options.J_13(gridSpacingKey);
            d.J(new sU(0, 0, v));
        } else {
            d.J((sU)null);
        }

        d.J(options.J_14(considerNodeLabelsKey));
        // The consider-edge-labels option feeds two setters, d.k and d.s.
        d.k(options.J_14(considerEdgeLabelsKey));
        d.s(options.J_14(considerEdgeLabelsKey));
        d.H(options.J_14(enableReroutingKey));

        pd.k(options.J_13(preferredPolylineSegmentLengthKey));

        // The organic style sets both pd.H and pd.k to 1, and the default style sets both to 0.
        if (curveConnectionStyleOrganicOption.equals(options.h_9(curveConnectionStyleKey))) {
            pd.H((byte) 1);
            pd.k((byte) 1);
        } else {
            pd.H((byte)0);
            pd.k((byte)0);
        }




       Jr lg = getGraph();
       J.k.T lmap = J.a.h_2.J_9();

       // A per-edge descriptor map is needed both for bends used as intermediate points and for
       // bus routing. Each case below relies on lmap holding an entry for every edge.
       boolean containsDescriptor = (options.J_14(useBendsAsIntermediatePointsKey)) || (!noBusOption.equals(options.J_16(busRoutingKey)));
        if (containsDescriptor) {
            backupDataProvider(lg,"y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
            // The previous provider is read after its backup but before lmap replaces it, so the
            // old per-edge descriptors stay reachable.
            J.k.Y laOld = lg.J("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
            lg.J("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", lmap);
            for(J.k.K it = lg.J_19(); it.J_8(); it.s()) {
                J.k.q       e = it.J_7();
                sb ld;
                // An edge with a descriptor in the previous provider gets J() of that descriptor,
                // and any other edge gets pd.J(), so each edge has its own entry in lmap.
                if(laOld != null && laOld.get(e) != null) {
                    ld = ((sb)laOld.get(e)).J();
                } else {
                    ld = pd.J();
                }
                lmap.J(e, ld);
            }
        }

        if (options.J_14(useBendsAsIntermediatePointsKey)) {
            for(J.k.K it = lg.J_19(); it.J_8(); it.s()) {
                J.k.q       e = it.J_7();
                // This cast never meets a missing entry, because this option also makes
                // containsDescriptor true, which fills lmap for every edge above.
                sb ld = (sb)lmap.get(e);
                ld.J(lg.h(e));
            }
        }

        // The bus options exclude each other, so exactly one of the four blocks below fills emap.
        if(!noBusOption.equals(options.J_16(busRoutingKey))) {
            J.k.T emap = J.a.h_2.J_9();

            if (byLabelOption.equals(options.J_16(busRoutingKey))) {
                Map labelmap = new HashMap();

                for(J.k.K it = lg.J_19(); it.J_8(); it.s()) {
                    J.k.q e = it.J_7();
                    String label = lg.J_53(e);
                    // Edges with an empty label join no bus. Edges that share a label share one
                    // Jq, so the labels a, a and b give two bus objects.
                    if(label.length() > 0) {
                        J.Y.h.J.Jq b = (J.Y.h.J.Jq)labelmap.get(label);
                        if(b == null) {
                            labelmap.put(label,b = new J.Y.h.J.Jq());
                        }
                        emap.J(e,b);
                    }
                }
            }
            if(byColorOption.equals(options.J_16(busRoutingKey))) {
                Map labelmap = new HashMap();

                for(J.k.K it = lg.J_19(); it.J_8(); it.s()) {
                    J.k.q e = it.J_7();
                    Color color = lg.J_50(e).J_19();
                    // Grouping works as with labels, keyed by the edge color. Black edges get no
                    // entry.
                    if(!blackColor.equals(color)) {
                        J.Y.h.J.Jq b = (J.Y.h.J.Jq)labelmap.get(color);
                        if(b == null) {
                            labelmap.put(color,b = new J.Y.h.J.Jq());
                        }
                        emap.J(e,b);
                    }
                }
            }
            if (singleBusOption.equals(options.J_16(busRoutingKey))) {
                J.Y.h.J.Jq b = new J.Y.h.J.Jq();
                for(J.k.K it = lg.J_19(); it.J_8(); it.s()) {
                    J.k.q e = it.J_7();
                    emap.J(e,b);
                }
            }
             if(selectedEdgesBusOption.equals(options.J_16(busRoutingKey))) {
                J.Y.h.J.Jq b = new J.Y.h.J.Jq();
                // Only the edges returned by lg.h_18() are put on the single shared bus.
                for(J.k.K it = lg.h_18(); it.J_8(); it.s()) {
                    J.k.q e = it.J_7();
                    emap.J(e,b);
                }
            }

            // The existing provider under sd.d is backed up here and restored by removeHooks when
            // bus routing is on.
            backupDataProvider(lg, sd.d);

            lg.J(sd.d, emap);
        }

        int duration = options.J_11(maximalDurationKey);

        // Zero maps to Long.MAX_VALUE. Any other value goes through TimeLimits.fromDuration.
        if(duration == 0) {
            d.h(Long.MAX_VALUE);
        }
        else {
            d.h(TimeLimits.fromDuration(duration));
        }

    }

}
