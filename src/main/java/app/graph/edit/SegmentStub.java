/*
 * Empty package-private class with no members.
 */
package app.graph.edit;

class SegmentStub {
}
