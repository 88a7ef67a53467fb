package app.graphml.labels;

// Empty marker type.
class UnusedSerializerMarker {
}
