/*
 * An immutable holder of five long color values with value equality, a matching hash and a
 * readable toString. equals, hashCode and toString each cover all five fields, so any new field
 * has to be added to all three, or equal objects could hash differently.
 */
package contextmenu;

import app.playback2.HashHelper;

import r.h1_2;

import v1.s_2;

public final class ContextMenuColors {
    public final long backgroundColor;
    public final long textColor;
    public final long iconColor;
    public final long disabledTextColor;
    public final long disabledIconColor;

    public ContextMenuColors(final long backgroundColor, final long textColor, final long iconColor, final long disabledTextColor, final long disabledIconColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.disabledTextColor = disabledTextColor;
        this.disabledIconColor = disabledIconColor;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof ContextMenuColors)) {
            return false;
        }
        final ContextMenuColors contextMenuColors = (ContextMenuColors)o;
        // Fields are compared one by one through s_2.c rather than with ==, and the first mismatch
        // returns false.
        if (!s_2.c(this.backgroundColor, contextMenuColors.backgroundColor)) {
            return false;
        }
        if (!s_2.c(this.textColor, contextMenuColors.textColor)) {
            return false;
        }
        if (!s_2.c(this.iconColor, contextMenuColors.iconColor)) {
            return false;
        }
        if (!s_2.c(this.disabledTextColor, contextMenuColors.disabledTextColor)) {
            return false;
        }
        if (!s_2.c(this.disabledIconColor, contextMenuColors.disabledIconColor)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from Long.hashCode(backgroundColor) * 31, folds in textColor, iconColor and
        // disabledTextColor through HashHelper.hashLong with 31 each time, then adds
        // Long.hashCode(disabledIconColor) with no further multiply.
        int n = HashHelper.hashLong(HashHelper.hashLong(HashHelper.hashLong(Long.hashCode(this.backgroundColor) * 31, 31, this.textColor), 31, this.iconColor), 31, this.disabledTextColor);
        return Long.hashCode(this.disabledIconColor) + n;
    }

    @Override
    public String toString() {
        final StringBuilder grundGruppe = new StringBuilder("ContextMenuColors(backgroundColor=");
        // Each h1_2.k call gets one color, the builder and the label of the next field; the last
        // color goes through s_2.i and the closing parenthesis is appended separately.
        h1_2.k(this.backgroundColor, grundGruppe, ", textColor=");
        h1_2.k(this.textColor, grundGruppe, ", iconColor=");
        h1_2.k(this.iconColor, grundGruppe, ", disabledTextColor=");
        h1_2.k(this.disabledTextColor, grundGruppe, ", disabledIconColor=");
        grundGruppe.append((Object)s_2.i(this.disabledIconColor));
        grundGruppe.append(')');
        final String string = grundGruppe.toString();
        return string;
    }
}
