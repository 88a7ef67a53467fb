/*
 * Wraps a value, a flag byte and a mirrored marker. Each flag bit is decoded by its own test, and
 * a single rank is derived once in the constructor.
 */
package mesh.solver;

class ElementFlags
{
    static final byte FLAG_BIT_32 = 32;
    static final byte FLAG_BIT_1 = 1;
    static final byte FLAG_BIT_2 = 2;
    static final byte FLAG_BIT_4 = 4;
    static final byte FLAG_BIT_8 = 8;
    static final byte FLAG_BIT_16 = 16;
    private final double value;
    private final byte flags;
    private final int rank;
    private final boolean mirrored;
    
    ElementFlags(final double value, final byte flags, final boolean mirrored) {
        this.value = value;
        this.flags = flags;
        // Precedence runs hidden, corner, quaternary, tertiary. Flags 0x0C give 15, flags 0x21
        // give -1000, and primary or secondary bits alone give 0.
        this.rank = (this.isHidden() ? -1000 : (this.isCorner() ? 16 : (this.isQuaternary() ? 15 : (this.isTertiary() ? 10 : 0))));
        this.mirrored = mirrored;
    }
    
    public boolean isHidden() {
        return (this.flags & 0x20) != 0x0;
    }
    
    public boolean isPrimary() {
        return (this.flags & 0x1) != 0x0;
    }
    
    public boolean isSecondary() {
        return (this.flags & 0x2) != 0x0;
    }
    
    public boolean isTertiary() {
        return (this.flags & 0x4) != 0x0;
    }
    
    public boolean isQuaternary() {
        return (this.flags & 0x8) != 0x0;
    }
    
    public boolean isCorner() {
        return (this.flags & 0x10) != 0x0;
    }
    
    public int getRank() {
        return this.rank;
    }
    
    public boolean isMirrored() {
        return this.mirrored;
    }
    
    public double getValue() {
        return this.value;
    }
}
