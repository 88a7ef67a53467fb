package app.graph.edit;

/**
 * A simple marker object whose string representation is the given text.
 */
final class Label {

	private final String text;

	/**
	 * toString() returns the text exactly as given, including null.
	 */
	Label(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
