/*
 * Declares a public class with no fields or methods.
 */
package app.diagram;

public class EmptyMarker {
}
