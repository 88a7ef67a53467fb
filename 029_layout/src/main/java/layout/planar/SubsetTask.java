/*
 * Runs one placement attempt for a SubsetPlacer on its own Workspace. Depending on the mode, it
 * places, arranges and optionally refines first, then selects and optimizes a subset, and reports
 * the total score to the placer. The random seed is drawn from the placer when the task is built,
 * and each run builds a fresh generator from it.
 */
package layout.planar;

import graph.util.SeededRandom;

class SubsetTask implements Runnable {

    public SubsetTask(SubsetPlacer placer, Workspace workspace) {
        super();
        outer = placer;
        helper = new Score();
        this.workspace = workspace;
        // The seed is fixed here, so repeated runs of the same task start their generator from the
        // same value.
        seed = SubsetPlacer.getRandom(placer)
            .nextInt();
    }

    public void setWorkspace(Workspace workspace1) {
        workspace = workspace1;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public double getResult() {
        return result;
    }

    public void run() {
        // One flag per node of the placer's graph, freshly allocated for every run.
        boolean flags[] = new boolean[SubsetPlacer.getGraph(outer)
            .nodeCount()];
        SeededRandom rng = new SeededRandom(seed);
        runSubset(flags, rng);
    }

    public void runSubset(boolean flags[], SeededRandom rng) {
        // The workspace score is zeroed before each run; helper is a separate Score that is passed
        // only to the optimizing steps.
        workspace.score.distance = 0.0D;
        workspace.score.overlap = 0.0D;
        workspace.score.spread = 0.0D;
        Score score = workspace.score;
        // Placement, arrangement and optional refinement always run unless the mode is 1 or 3; in
        // those two modes they run only when the workspace asks for placement.
        if(SubsetPlacer.getMode(outer) != 1 && SubsetPlacer.getMode(outer) != 3 || workspace.needsPlacement) {
            SubsetPlacer.placeRandomly(outer, workspace, score, rng);
            SubsetPlacer.arrange(outer, workspace, score);
            if(!SubsetPlacer.isRefinementDisabled(outer))
                SubsetPlacer.refine(outer, workspace, score);
        }
        if(SubsetPlacer.isSubsetMode(outer)) {
            SubsetPlacer.selectSubset(outer, workspace, score, flags);
            SubsetPlacer.optimizeSubset(outer, workspace, score, flags, helper);
            if(SubsetLayouter.flag) {
                SubsetPlacer.selectSubsetFrom(outer, SubsetPlacer.getPrimarySubset(outer), workspace, score, flags);
                SubsetPlacer.optimizeSubsetFrom(outer, SubsetPlacer.getSecondarySubset(outer), workspace, score, flags, helper);
            }
        }
        else
        {
        	
        SubsetPlacer.selectSubsetFrom(outer, SubsetPlacer.getPrimarySubset(outer), workspace, score, flags);
      SubsetPlacer.optimizeSubsetFrom(outer, SubsetPlacer.getSecondarySubset(outer), workspace, score, flags, helper);
        }
        // The total is kept for getResult and handed to the placer together with the workspace and
        // score.
        result = score.total();
        outer.reportResult(workspace, score, result);
    }

    private Workspace workspace;

    private final SubsetPlacer outer;

    private Score helper;

    private double result;

    private int seed;
}
