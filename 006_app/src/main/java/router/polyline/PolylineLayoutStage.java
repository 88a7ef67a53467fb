/*
 * Runs the parent preparation, lays out a graph derived from the current one with a P built around
 * two R objects, and adopts hg.J_5() as the new graph.
 */
package router.polyline;

class PolylineLayoutStage extends LayoutStageBase {


    protected void prepareLayout() {
        super.prepareLayout();
        
        J.k.E hg = J.J.d.J_8(graph);

        J.Y.T.R frBat = new J.Y.T.R(J.Y.T.A.h);
        frBat.J(J.Y.T.Jm.J_3);
        J.Y.T.R seBat = new J.Y.T.R();
        seBat.J(J.Y.T.Jm.J_3);

        applyLayout(hg, new J.Y.T.P(J.Y.T.A.k, frBat, seBat));
        // The nodes of hg are split in their iteration order. For example, if hg.H() is 5, half is
        // 2, so the first two nodes go to frBat and the other three go to seBat.
        int half = hg.H() / 2;
        graph = (J.Y.g)hg.J_5();

        int i = 0;
              
        for(J.k.q v = hg.s_3(); v != null; v = v.J_9()) {
            J.k.E xx = v.h_4();

          if(i < half) {
            layoutSubgraph(xx, frBat);
          }
          else {
            layoutSubgraph(xx, seBat);
          }

          i++;
        }


    }
}
