/*
 * Declares an empty package-private class with no members.
 */
package app.routing.config;

class RouteStub {
}
