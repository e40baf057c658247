package material;

import com.google.android.gms.internal.ads.qi;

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
            ButtonColors btncolors = (ButtonColors) object;
            // Two instances are equal only when all four colors match under h1.l0_2.c.
            return !(h1.l0_2.c(this.containerColor, btncolors.containerColor) ^ true) && !(h1.l0_2.c(this.contentColor, btncolors.contentColor) ^ true) && !(h1.l0_2.c(this.disabledContainerColor, btncolors.disabledContainerColor) ^ true) && !(h1.l0_2.c(this.disabledContentColor, btncolors.disabledContentColor) ^ true);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = h1.l0_2.n;
        // The hash draws on all four colors, combined in field order.
        return Long.hashCode(this.disabledContentColor) + qi.b(qi.b(Long.hashCode(this.containerColor) * 31, 31, this.contentColor), 31, this.disabledContainerColor);
    }
}
