/*
 * Carries a weight adjustment that the typeface loader adds to requested font weights; equality
 * and hashing depend only on that value.
 */
package font;

public final class FontWeightInterceptor implements FontResolveInterceptor {
    /**
     * The loader treats both 0 and Integer.MAX_VALUE as no adjustment.
     */
    public final int fontWeightAdjustment;

    public FontWeightInterceptor(int fontWeightAdjustment) {
        this.fontWeightAdjustment = fontWeightAdjustment;
    }

    public final boolean equals(Object other) {
        return this == other || (other instanceof FontWeightInterceptor && this.fontWeightAdjustment == ((FontWeightInterceptor) other).fontWeightAdjustment);
    }

    public final int hashCode() {
        return Integer.hashCode(this.fontWeightAdjustment);
    }

    public final String toString() {
        return "AndroidFontResolveInterceptor(fontWeightAdjustment=" + this.fontWeightAdjustment + ')';
    }
}
