/*
 * Captures a composable call's arguments and two flag masks so the runtime can replay the call.
 * Each invoke casts the composer, converts both masks with ComposableFactory.updateChangedFlags,
 * and passes the captured values unchanged to b_2.a.
 */
package app.compose;

import app.coroutine.CacheKey;

import kotlin.Unit;

import layout.ContentScale;

import ui.Alignment;
import ui.ModifierChain;

import runtime.Composer;
import runtime.ComposableFactory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {

  public final CacheKey theme;
  public final String label;
  public final ModifierChain shape;
  public final Function1 colors;
  public final Alignment typography;
  public final ContentScale icon;
  public final float elevation;
  public final int changedFlags;
  public final int defaultFlags;

  public ContentLambda(CacheKey theme, String label, ModifierChain shape, Function1 colors, Alignment typography, ContentScale icon, float elevation, int changedFlags, int defaultFlags) {
    this.theme = theme;
    this.label = label;
    this.shape = shape;
    this.colors = colors;
    this.typography = typography;
    this.icon = icon;
    this.elevation = elevation;
    this.changedFlags = changedFlags;
    this.defaultFlags = defaultFlags;
  }

  @Override
  public final Object invoke(Object composerObj, Object changedObj) {
    Composer composer = (Composer) composerObj;
    ((Integer) changedObj).getClass();
    // The lowest bit is always set on the captured mask before conversion, while the default mask
    // is converted as captured; changedFlags 6 is passed on as 7.
    int changed = ComposableFactory.updateChangedFlags(changedFlags | 1);
    int defaultChanged = ComposableFactory.updateChangedFlags(defaultFlags);
    android.support.v4.media.session.b_2.a(theme, label, shape, colors, typography, icon, elevation, composer, changed, defaultChanged);
    return Unit.INSTANCE;
  }
}
