/*
 * Describes an audio format with the channel masks it supports and the largest channel count among
 * them. The set-based constructor derives that count from the masks, while the count-based
 * constructor takes it directly and leaves the mask set null. DEFAULT picks one form by SDK level.
 */
package media;

import android.os.Build;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableSet;

public final class AudioProfile {
    public final int format;
    public final int maxChannelCount;
    public final ImmutableSet channelMasks;
    public static final AudioProfile DEFAULT;

    public AudioProfile(int n, Set set) {
        Object object;
        this.format = n;
        this.channelMasks = ImmutableSet.copyOf(set);
        int n2 = 0;
        // A mask's channel count is its number of set bits, and the maximum over all masks is
        // kept; masks with 2 and 6 bits set give 6, and an empty set gives 0.
        for (Iterator iterator2 = this.channelMasks.iterator(); iterator2.hasNext(); n2 = Math.max(n2, Integer.bitCount((int)(Integer)object))) {
            object = iterator2.next();
        }
        this.maxChannelCount = n2;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AudioProfile)) {
            return false;
        }
        AudioProfile audioProfile = (AudioProfile)object;
        // Objects.equals accepts the null mask set of count-based profiles, so two such profiles
        // with equal format and count compare equal.
        if (this.format == audioProfile.format && this.maxChannelCount == audioProfile.maxChannelCount && Objects.equals((Object)this.channelMasks, (Object)audioProfile.channelMasks)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int n = this.format * 31 + this.maxChannelCount;
        int n2 = n * 31;
        ImmutableSet immutableIntSet = this.channelMasks;
        // A null mask set contributes 0, so count-based profiles hash without error.
        return n2 + (immutableIntSet == null ? 0 : immutableIntSet.hashCode());
    }

    public final String toString() {
        return "AudioProfile[format=" + this.format + ", " + "maxChannelCount=" + this.maxChannelCount + ", " + "channelMasks=" + this.channelMasks + "]";
    }

    public AudioProfile(int n, int n2) {
        this.format = n;
        this.maxChannelCount = n2;
        this.channelMasks = null;
    }

    static {
        AudioProfile audioProfile;
        // On SDK 33 and later the default lists explicit channel configurations; earlier versions
        // record only a maximum of 10 channels.
        if (Build.VERSION.SDK_INT >= 33) {
            // Channel masks for one to ten channels.
            ImmutableSet.Builder immutableIntSetBuilder = new ImmutableSet.Builder();
            for (int i = 1; i <= 10; i++) {
                immutableIntSetBuilder.add(Util.getAudioTrackChannelConfig(i));
            }
            audioProfile = new AudioProfile(2, immutableIntSetBuilder.build());
        } else {
            audioProfile = new AudioProfile(2, 10);
        }
        DEFAULT = audioProfile;
    }
}
