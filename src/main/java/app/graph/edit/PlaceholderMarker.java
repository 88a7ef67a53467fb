package app.graph.edit;

/**
 * The "class" object used as a marker value in method arguments.
 */
class PlaceholderMarker {}
