/*
 * Declares an empty package-private class with no members.
 */
package app.history;

class EmptyHolder {
}
