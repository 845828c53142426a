/*
 * Draws a profile avatar from a type string. The type is narrowed to a key of labels, that key
 * picks a start color, and the node gets a shape clip, a two-stop gradient background, semantics
 * built from the type and a painter that draws on top. labels also maps each type key to a French
 * display name, in insertion order. Avatar is a restartable composable: it skips its body when its
 * input is unchanged, and it registers itself to rerun with the same arguments when recomposed.
 */
package app.input;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.node.ComposeUiNode;
import app.playback.ProfileDataAction;

import java.util.LinkedHashMap;
import java.util.List;

import kb.x_2;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import v1.c0_2;
import v1.s_2;
import v1.y_2;

import w2.o_2;

import androidx.compose.ui.Modifier;
import x.i1_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;

public abstract class FamilyAvatar {
    /**
     * Its keys are the accepted avatar types; Avatar treats any other string, or null, as
     * "family".
     */
    public static final LinkedHashMap<String, String> labels;

    static {
        kotlin.Pair[] pairs = {new kotlin.Pair("family", "Famille"), new kotlin.Pair("man", "Homme"), new kotlin.Pair("woman", "Femme"),
                new kotlin.Pair("child", "Enfant")};
        LinkedHashMap<String, String> map = new LinkedHashMap<>(x_2.M(4));
        x_2.Q(map, pairs);
        labels = map;
    }

    public static final void Avatar(String str, Modifier composedModifiers, Composer composer, int i) {
        String stringValue = str;
        composer.startRestartGroup(-93449927);
        // The low bits get 4 when str differs from the last composition and 2 when it is the same.
        // The caller's own bits in i are then OR-ed in.
        int changed = (composer.changed(str) ? 4 : 2) | i;
        // The body is skipped only when the masked bits equal 18. For example, i = 16 with an
        // unchanged str gives 2 | 16 = 18. Bit 1 of the mask is passed separately to
        // shouldExecute.
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            // Missing or unknown types fall back to "family"
            if (str != null) {
                // After this block stringValue is never null, so the hashCode call below cannot
                // throw.
                if (!labels.containsKey(str)) {
                    stringValue = null;
                }
                if (stringValue == null) {
                    stringValue = "family";
                }
            } else {
                stringValue = "family";
            }
            // The switch tests the hash first and then confirms with equals, so a string whose
            // hash collides falls to the default color. Only man, woman and child get their own
            // start color; family gets the shared default.
            int hashCode = stringValue.hashCode();
            long d;
            if (hashCode != 107866) {
                if (hashCode != 94631196) {
                    if (hashCode == 113313666 && stringValue.equals("woman")) {
                        d = y_2.d(4287188623L);
                    } else {
                        d = y_2.d(4290213426L);
                    }
                } else if (stringValue.equals("child")) {
                    d = y_2.d(4280784270L);
                } else {
                    d = y_2.d(4290213426L);
                }
            } else if (stringValue.equals("man")) {
                d = y_2.d(4280772253L);
            } else {
                d = y_2.d(4290213426L);
            }
            Modifier clipped = s1.h_2.b(composedModifiers, f0.e_2.a);
            Color[] colors = new Color[2];
            colors[0] = s_2.boxed(d);
            // The second gradient stop is the same for every type; only the first stop varies.
            long endColor = y_2.d(4279705905L);
            colors[1] = s_2.boxed(endColor);
            List list = kb.l_2.r(colors);
            Modifier withBackground = r.m_2.e(clipped, c0_2.c0_2(list, null, 0L, 9187343241974906880L));
            // The semantics lambda is cached in the composition. It is rebuilt only when the type
            // changes or when the slot still holds the empty sentinel y0.k_2.a, so recompositions
            // with the same type reuse one instance.
            boolean typeChanged = composer.changed(stringValue);
            Object semantics = composer.rememberedValue();
            Object empty = y0.k_2.a;
            if (typeChanged || semantics == empty) {
                semantics = new ProfileDataAction(stringValue, 2);
                composer.updateRememberedValue(semantics);
            }
            Modifier modifier = o_2.a(withBackground, false, (kotlin.jvm.functions.Function1) semantics);
            MeasurePolicy measurePolicy = x.o_2.d(o1.b_2.j, false);
            int compoundKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = o1.a_2.c(modifier, composer);
            ComposeUiNode.Companion.getClass();
            Function0 factory = o2.f_2.b;
            // The node is created on first insertion and reused on later passes. The setters that
            // follow then push the measure policy, locals, key hash and materialized modifier into
            // it before its children are composed.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            y0.q_2.L(measurePolicy, composer, o2.f_2.e);
            y0.q_2.L(locals, composer, o2.f_2.d);
            y0.q_2.L(compoundKey, composer, o2.f_2.f);
            y0.q_2.H(composer, o2.f_2.g);
            y0.q_2.L(materialized, composer, o2.f_2.c);
            Modifier fillModifier = i1_2.c;
            // The painter is keyed on both the type and its color. Because d is derived from the
            // type, a type change invalidates both keys.
            boolean drawChanged = composer.changed(stringValue) | composer.changed(d);
            Object painter = composer.rememberedValue();
            if (drawChanged || painter == empty) {
                painter = new AvatarPainter(0, d, stringValue);
                composer.updateRememberedValue(painter);
            }
            r.m_2.b(fillModifier, (kotlin.jvm.functions.Function1) painter, composer, 6);
            composer.endNode();
        } else {
            // When skipped, the content composed earlier is kept as it is.
            composer.skipToGroupEnd();
        }
        // A non-null scope means this group can be recomposed later. The registered lambda reruns
        // Avatar with the same str and modifier, with bit 1 OR-ed into the mask.
        ScopeUpdateScope t = composer.endRestartGroup();
        if (t != null) {
            // ComposableActionLambda kind 0 (Headers.Header) is this restart; that class does not build yet.
            t.updateScope((c, ch) -> { Avatar(str, composedModifiers, c, y0.q_2.M(i | 1)); return kotlin.Unit.INSTANCE; });
        }
    }
}
