package graphml.serialization.types;

import A.v.zy;

import org.w3c.dom.Node;

/**
 * Reads a dom node of the currently parsed graph.
 */
public interface DA {

  /**
   * Deserialize the given <code>xmlNode</code>.
   *
   * @param root The currently parsed graph.
   * @param xmlNode The current dom xml node.
   * @param caller The current parser context.
   */
  void readNode( zy root, Node xmlNode, A.C.A.A.Y caller );
}
