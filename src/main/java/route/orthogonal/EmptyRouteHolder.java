/*
 * Declares an empty package-private class with no fields or methods.
 */
package route.orthogonal;

class EmptyRouteHolder {
}
