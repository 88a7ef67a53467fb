/*
 * An empty package-private class with no members.
 */
package app.overview;

class Placeholder {}
