/*
 * Declares a public shape type that adds nothing to BaseShape.
 */
package app.diagram;

public class DefaultNodeShape extends BaseShape
{
}
