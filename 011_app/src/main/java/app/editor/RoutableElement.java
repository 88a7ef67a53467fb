package app.editor;

import app.util.ValueSink;
import app.util.ValueSource;

/**
 * Combines {@link ValueSource} and {@link ValueSink}.
 */
interface RoutableElement extends ValueSource, ValueSink {
}
