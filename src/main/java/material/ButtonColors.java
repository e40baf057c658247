/*
 * Immutable group of four colors stored as packed long values: container and content colors, each
 * for the enabled and the disabled state. copy builds a new instance in which any argument equal
 * to 16 keeps this instance's color. equals and hashCode both use all four values.
 */
package material;

public final class ButtonColors {
    public final long containerColor;
    public final long contentColor;
    public final long disabledContainerColor;
    public final long disabledContentColor;

    public ButtonColors(long containerColor, long contentColor, long disabledContainerColor, long disabledContentColor) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.disabledContainerColor = disabledContainerColor;
        this.disabledContentColor = disabledContentColor;
    }

    public final ButtonColors copy(long containerColor, long contentColor, long disabledContainerColor, long disabledContentColor) {
        // For example, copy(16, x, 16, 16) returns a copy in which only contentColor becomes x.
        long newContainerColor = containerColor == 16L ? this.containerColor : containerColor;
        long newContentColor = contentColor == 16L ? this.contentColor : contentColor;
        long newDisabledContainerColor = disabledContainerColor == 16L ? this.disabledContainerColor : disabledContainerColor;
        long newDisabledContentColor = disabledContentColor == 16L ? this.disabledContentColor : disabledContentColor;
        return new ButtonColors(newContainerColor, newContentColor, newDisabledContainerColor, newDisabledContentColor);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && object instanceof ButtonColors) {
            ButtonColors other = (ButtonColors) object;
            // Two instances are equal only when all four colors match (Color compares its packed long).
            return this.containerColor == other.containerColor && this.contentColor == other.contentColor && this.disabledContainerColor == other.disabledContainerColor && this.disabledContentColor == other.disabledContentColor;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the 31-multiplier chain in field order container, content, disabled container,
        // disabled content. This is the same set of fields that equals compares, so equal objects
        // hash alike.
        return Long.hashCode(this.disabledContentColor) + (((Long.hashCode(this.containerColor) * 31 + Long.hashCode(this.contentColor)) * 31) + Long.hashCode(this.disabledContainerColor)) * 31;
    }
}
