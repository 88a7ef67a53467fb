/*
 * Layout element whose kind and style are fixed at construction; a null style falls back to
 * Style.DEFAULT.
 */
package app.layout.place;

class TypedNode extends LayoutElement implements Typed {
    final byte kind;
    final Style style;

    TypedNode(byte kind, Shape shape, Context context, Style style) {
        super(shape, context);
        this.kind = kind;
        this.style = style == null ? Style.DEFAULT : style;
    }

    public Style getStyle() {
        return style;
    }

    public byte getKind() {
        return kind;
    }
}
