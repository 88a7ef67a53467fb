/*
 * Empty public class with no state or behaviour.
 */
package app.graph.edit;

public class EdgeMarker {

}
