/*
 * Wraps a fixed string, which toString returns unchanged.
 */
package diagram.style;

final class NamedToken {
	NamedToken( String text ) {
		this.text = text;
	}

	public String toString() {
		return text;
	}

	private final String text;
}
