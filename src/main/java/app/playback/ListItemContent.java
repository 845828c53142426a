/*
 * Item content for a lazy list, in two forms chosen by the constructor. Kind 0 renders a
 * MediaEntry through FlowHelper.mediaItem with a HomeViewModel. Kind 1 renders an Episode through
 * PlayerUtilsKt.episodeItem with a PlaybackSession. Both forms read the item at the given index,
 * fold the provider and index into the changed mask, and skip the group when the composer allows
 * it. Click lambdas live in remembered slots and are rebuilt only when their inputs change.
 */
package app.playback;

import java.util.List;

import app.catalog.screen.ClickLambda;

import app.iptv.Episode;
import app.iptv.MediaEntry;
import app.iptv.PlaybackSession;

import player.PlayerUtilsKt;

import kotlin.Unit;

import widgets.FlowHelper;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import lazy.ItemProvider;

public final class ListItemContent implements Function4 {

    /**
     * The HomeViewModel constructor sets 0 and the PlaybackSession constructor sets 1; invoke
     * treats any value other than 0 as the episode form.
     */
    public final int kind;
    public final List items;
    public final Object state;
    public final boolean enabled;
    public final Function1 onClick;
    /**
     * Typed Object because kind 0 stores a Function1 and kind 1 a Function0; invoke casts it back
     * per kind.
     */
    public final Object content;

    public ListItemContent(List items, HomeViewModel state, boolean enabled, Function1 onClick, Function1 content) {
        this.kind = 0;
        this.items = items;
        this.state = state;
        this.enabled = enabled;
        this.onClick = onClick;
        this.content = content;
    }

    public ListItemContent(List items, PlaybackSession state, boolean enabled, Function0 content, Function1 onClick) {
        this.kind = 1;
        this.items = items;
        this.state = state;
        this.enabled = enabled;
        this.content = content;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3) {
        switch (this.kind) {
            case 0: {
                ItemProvider provider = (ItemProvider) o;
                int index = ((Number) o1).intValue();
                Composer composer = (Composer) o2;
                int changed = ((Number) o3).intValue();
                Function1 contentCallback = (Function1) this.content;
                // When the caller left the provider's bits empty, they become 4 if the composer
                // reports a change and 2 if not; the index fills the next slot with 32 or 16.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(provider) ? 4 : 2;
                }
                int dirty = changed;
                if ((changed & 0x30) == 0) {
                    dirty = changed | (composer.changed(index) ? 32 : 16);
                }
                // Mask 147 keeps the bits 1, 2, 16 and 128, and the first argument is false only
                // for 146; dirty 18, with both inputs unchanged and bit 128 clear, gives 18 and
                // still runs the body.
                if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
                    MediaEntry entry = (MediaEntry) this.items.get(index);
                    composer.startReplaceGroup(1323670159);
                    HomeViewModel homeViewModel = (HomeViewModel) this.state;
                    Function1 onClickCallback = this.onClick;
                    // Remembered values are read slot by slot, so the click lambda and the content
                    // lambda must keep this order on every pass. Each is rebuilt when its callback
                    // or the entry changes, or when its slot is empty.
                    boolean callbackChanged = composer.changed(onClickCallback) | composer.changed(entry);
                    Object cachedOnClick = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (callbackChanged || cachedOnClick == empty) {
                        cachedOnClick = new RetryPredicate(onClickCallback, entry, 2);
                        composer.updateRememberedValue(cachedOnClick);
                    }
                    Function0 onClickAction = (Function0) cachedOnClick;
                    boolean contentChanged = composer.changed(contentCallback) | composer.changed(entry);
                    Object cachedOnContent = composer.rememberedValue();
                    if (contentChanged || cachedOnContent == empty) {
                        cachedOnContent = new RetryPredicate(contentCallback, entry, 3);
                        composer.updateRememberedValue(cachedOnContent);
                    }
                    Function0 onContentAction = (Function0) cachedOnContent;
                    FlowHelper.mediaItem(entry, homeViewModel, this.enabled, onClickAction, onContentAction, composer, 0);
                    // Must pair with the startReplaceGroup above on every executed pass.
                    composer.endReplaceGroup();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                ItemProvider provider = (ItemProvider) o;
                int index = ((Number) o1).intValue();
                Composer composer = (Composer) o2;
                int changed = ((Number) o3).intValue();
                Function0 contentAction = (Function0) this.content;
                PlaybackSession playback = (PlaybackSession) this.state;
                if ((changed & 6) == 0) {
                    changed |= composer.changed(provider) ? 4 : 2;
                }
                int dirty = changed;
                if ((changed & 0x30) == 0) {
                    dirty = changed | (composer.changed(index) ? 32 : 16);
                }
                if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
                    Episode episode = (Episode) this.items.get(index);
                    composer.startReplaceGroup(245844006);
                    String id = episode.id;
                    Episode current = playback.episode;
                    // The row is current when its id equals the playing episode's id; with no
                    // episode playing, the id is compared with null and gives false.
                    boolean sameEpisode = id.equals(current != null ? current.id : null);
                    boolean episodeChanged = composer.changed(episode) | composer.changedInstance(playback) | composer.changed(contentAction);
                    Function1 onClickCallback = this.onClick;
                    // The single ClickLambda is rebuilt when the episode, session, content action
                    // or click callback changes.
                    boolean allChanged = episodeChanged | composer.changed(onClickCallback);
                    Object cached = composer.rememberedValue();
                    if (allChanged || cached == Composer.Companion.getEmpty()) {
                        ClickLambda action = new ClickLambda(episode, playback, contentAction, onClickCallback, 1);
                        composer.updateRememberedValue(action);
                        cached = action;
                    }
                    Function0 clickAction = (Function0) cached;
                    PlayerUtilsKt.episodeItem(episode, sameEpisode, this.enabled, clickAction, composer, 0);
                    composer.endReplaceGroup();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
