/*
 * Pairs a value with a byte kind code, both fixed at construction.
 */
package app.editor;

final class TaggedValue
{
	final Object value;
	final byte kind;

	TaggedValue(Object value, byte kind)
	{
		this.value = value;
		this.kind = kind;
	}
}
