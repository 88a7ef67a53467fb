package app.graph.edit;

/**
 * Pairs a value with a byte tag.
 */
final class TaggedValue {

	/**
	 * Immutable pair with no equals() or hashCode(), so instances compare by identity.
	 */
	final Object value;
	final byte tag;

	TaggedValue(final Object value, final byte tag) {
		this.value = value;
		this.tag = tag;
	}
}
