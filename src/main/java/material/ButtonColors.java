package material;

/**
 * Immutable set of enabled and disabled colors. Every change goes through copy, which returns a
 * new instance.
 */
public final class ButtonColors {
    public final long containerColor;
    public final long contentColor;
    public final long disabledContainerColor;
    public final long disabledContentColor;

    public ButtonColors(long containerColorParam, long contentColorParam, long disabledContainerColorParam, long disabledContentColorParam) {
        this.containerColor = containerColorParam;
        this.contentColor = contentColorParam;
        this.disabledContainerColor = disabledContainerColorParam;
        this.disabledContentColor = disabledContentColorParam;
    }

    public final ButtonColors copy(long containerColorParam, long contentColorParam, long disabledContainerColorParam, long disabledContentColorParam) {
        // Passing 16L keeps the current value. For example, copy(16L, c, 16L, 16L) changes only
        // contentColor.
        long containerColor1 = containerColorParam == 16L ? this.containerColor : containerColorParam;
        long contentColor1 = contentColorParam == 16L ? this.contentColor : contentColorParam;
        long disabledContainerColor1 = disabledContainerColorParam == 16L ? this.disabledContainerColor : disabledContainerColorParam;
        long disabledContentColor1 = disabledContentColorParam == 16L ? this.disabledContentColor : disabledContentColorParam;
        return new ButtonColors(containerColor1, contentColor1, disabledContainerColor1, disabledContentColor1);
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
        // The hash draws on all four colors, combined in field order.
        return Long.hashCode(this.disabledContentColor) + (((Long.hashCode(this.containerColor) * 31 + Long.hashCode(this.contentColor)) * 31) + Long.hashCode(this.disabledContainerColor)) * 31;
    }
}
