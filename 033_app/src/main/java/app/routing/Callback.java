/*
 * Callback interface that takes a NodeFilter through its single accept method.
 */
package app.routing;

interface Callback {
  void accept(NodeFilter nodeFilter);
}
