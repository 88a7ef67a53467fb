/*
 * Concrete subclass of EdgeStyleBase that adds no members of its own.
 */
package diagram.style;

public class DefaultEdgeStyle extends EdgeStyleBase {
}
