package app.input;

import app.playback.ProfileDataAction;

import java.util.LinkedHashMap;
import java.util.List;

import kb.x_2;

import m2.p0_2;

import o1.q_2;

import o2.z_2;

import v1.c0_2;
import v1.s_2;
import v1.y_2;

import w2.o_2;

import x.e0_2;
import x.i1_2;

import y0.g0_2;
import y0.j1_2;
import y0.o1_2;

public abstract class FamilyAvatar {
    /**
     * Insertion order is kept, so iteration gives family, man, woman, child.
     */
    public static final LinkedHashMap<String, String> labels;

    static {
        kotlin.Pair[] pairs = {new kotlin.Pair("family", "Famille"), new kotlin.Pair("man", "Homme"), new kotlin.Pair("woman", "Femme"),
                new kotlin.Pair("child", "Enfant")};
        LinkedHashMap<String, String> map = new LinkedHashMap<>(x_2.M(4));
        x_2.Q(map, pairs);
        labels = map;
    }

    public static final void Avatar(String str, q_2 composedModifiers, g0_2 composer, int i) {
        String stringValue = str;
        composer.c0(-93449927);
        // Bit 4 marks str as changed and bit 2 as unchanged; the caller's flags are merged in.
        int changed = (composer.f(str) ? 4 : 2) | i;
        // The body runs only when something changed or skipping isn't allowed; otherwise the
        // previous output is reused.
        if (composer.T(changed & 1, (changed & 0x13) != 18)) {
            // Missing or unknown types fall back to "family"
            if (str != null) {
                if (!labels.containsKey(str)) {
                    stringValue = null;
                }
                if (stringValue == null) {
                    stringValue = "family";
                }
            } else {
                stringValue = "family";
            }
            // The hash switch picks a start colour per type; a hash match is still checked with
            // equals, and any other value, including "family", falls back to the default colour.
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
            q_2 clipped = s1.h_2.b(composedModifiers, f0.e_2.a);
            s_2[] colors = new s_2[2];
            colors[0] = new s_2(d);
            // Every avatar fades into the same end colour of its two-stop gradient.
            long endColor = y_2.d(4279705905L);
            colors[1] = new s_2(endColor);
            List list = kb.l_2.r(colors);
            q_2 withBackground = r.m_2.e(clipped, new c0_2(list, null, 0L, 9187343241974906880L));
            boolean typeChanged = composer.f(stringValue);
            Object semantics = composer.Q();
            y0.d_2 empty = y0.k_2.a;
            // The semantics action is remembered and rebuilt only when the type string changes.
            if (typeChanged || semantics == empty) {
                semantics = new ProfileDataAction(stringValue, 2);
                composer.l0(semantics);
            }
            q_2 modifier = o_2.a(withBackground, false, (kotlin.jvm.functions.Function1) semantics);
            p0_2 measurePolicy = x.o_2.d(o1.b_2.j, false);
            int compoundKey = Long.hashCode(composer.T);
            j1_2 locals = composer.l();
            q_2 materialized = o1.a_2.c(modifier, composer);
            o2.g_2.e.getClass();
            z_2 factory = o2.f_2.b;
            composer.e0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.o0();
            }
            y0.q_2.L(measurePolicy, composer, o2.f_2.e);
            y0.q_2.L(locals, composer, o2.f_2.d);
            y0.q_2.L(compoundKey, composer, o2.f_2.f);
            y0.q_2.H(composer, o2.f_2.g);
            y0.q_2.L(materialized, composer, o2.f_2.c);
            e0_2 fillModifier = i1_2.c;
            // The painter depends on both the type and the colour, so a change in either rebuilds
            // it.
            boolean drawChanged = composer.f(stringValue) | composer.e(d);
            Object painter = composer.Q();
            if (drawChanged || painter == empty) {
                painter = new AvatarPainter(0, d, stringValue);
                composer.l0(painter);
            }
            r.m_2.b(fillModifier, (kotlin.jvm.functions.Function1) painter, composer, 6);
            composer.p(true);
        } else {
            composer.W();
        }
        // Registers a restart lambda so recomposition can call Avatar again with the same
        // arguments.
        o1_2 t = composer.t();
        if (t != null) {
            t.d = new ComposableActionLambda(i, 0, composedModifiers, str);
        }
    }
}
