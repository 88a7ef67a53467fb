/*
 * Declares a folded flag plus minimum and preferred sizes for a group.
 */
package graph.render.hit;

import graph.geom.Size;

public interface GroupSizeState {

  void setFolded(boolean b);

  boolean isFolded();

  void setMinimumSize(Size size);

  Size getMinimumSize();

  void setPreferredSize(Size size);

  Size getPreferredSize();
}
