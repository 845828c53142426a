/*
 * Turns one track's cue points into a seek table for a media3 extractor. The constructor takes
 * that track's cues from the per-track array and builds a ChunkIndex in which each chunk runs from
 * one cue's cluster position to the next. Seeking queries that index. When the track has no cues,
 * seeking falls back to the stream start.
 */
package matroska;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

import androidx.media3.common.util.Log;
import androidx.media3.extractor.ChunkIndex;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

public final class CueSeekMap implements SeekMap {
    public final SparseArray cuesByTrack;
    public final ChunkIndex cueTable;
    public final long durationUs;
    public final int trackId;

    public CueSeekMap(SparseArray trackCues, long durationUs, int trackId, long segmentStartPosition, long segmentSize) {
        ChunkIndex cueIndex;
        this.cuesByTrack = trackCues;
        this.durationUs = durationUs;
        this.trackId = trackId;
        List cuesInTrack = (List) trackCues.get(trackId);
        if (cuesInTrack == null || cuesInTrack.isEmpty()) {
            cueIndex = null;
        } else {
            int totalCues = cuesInTrack.size();
            int[] sizes = new int[totalCues];
            long[] offsets = new long[totalCues];
            long[] durationsUs = new long[totalCues];
            long[] timesUs = new long[totalCues];
            for (int i = 0; i < totalCues; i++) {
                CuePoint cue = (CuePoint) cuesInTrack.get(i);
                timesUs[i] = cue.timeUs;
                offsets[i] = cue.clusterPosition;
            }
            int index = 0;
            int lastIndex;
            while (true) {
                lastIndex = totalCues - 1;
                if (index >= lastIndex) {
                    break;
                }
                // Chunk i runs from cue i to cue i+1. For example, offsets 100, 400 and 900 with
                // times 0, 2000 and 5000 give sizes 300 and 500 and durations 2000 and 3000.
                sizes[index] = (int) (offsets[index + 1] - offsets[index]);
                durationsUs[index] = timesUs[index + 1] - timesUs[index];
                index++;
            }
            int lastValidIndex = lastIndex;
            // Steps back over cues at or past the total duration, but stops at index 0, so at
            // least one chunk always remains.
            while (lastValidIndex > 0 && timesUs[lastValidIndex] >= durationUs) {
                lastValidIndex--;
            }
            // The last kept chunk ends at the segment end. With segment start 50, size 1000 and
            // last offset 900, its size is 150, and its duration runs up to durationUs.
            sizes[lastValidIndex] = (int) ((segmentStartPosition + segmentSize) - offsets[lastValidIndex]);
            durationsUs[lastValidIndex] = durationUs - timesUs[lastValidIndex];
            // When trailing cues were skipped, all four arrays are cut to lastValidIndex + 1 so
            // that the index never sees the skipped cues.
            if (lastValidIndex < lastIndex) {
                Log.w("MatroskaExtractor", "Discarding trailing cue points with timestamps greater than total duration.");
                int newSize = lastValidIndex + 1;
                sizes = Arrays.copyOf(sizes, newSize);
                offsets = Arrays.copyOf(offsets, newSize);
                durationsUs = Arrays.copyOf(durationsUs, newSize);
                timesUs = Arrays.copyOf(timesUs, newSize);
            }
            cueIndex = new ChunkIndex(sizes, offsets, durationsUs, timesUs);
        }
        this.cueTable = cueIndex;
    }

    @Override
    public boolean isSeekable() {
        List cuesInTrack = (List) this.cuesByTrack.get(this.trackId);
        return (cuesInTrack == null || cuesInTrack.isEmpty()) ? false : true;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        ChunkIndex table = this.cueTable;
        if (table != null) {
            return table.getSeekPoints(timeUs);
        }
        // With no cue table, any requested time maps to the stream start.
        return new SeekPoints(SeekPoint.START, SeekPoint.START);
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }
}
