/*
 * Holds parsing state (depth, element size, a stack of master elements and a varint reader) and
 * reads fixed-width unsigned integers in big-endian order.
 */
package matroska;

import java.io.IOException;
import java.util.ArrayDeque;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.mkv.EbmlProcessor;

public final class MatroskaReader {
    public int depth;
    public long elementSize;
    public EbmlProcessor output;
    public int state;
    public final byte[] scratch = new byte[8];
    public final ArrayDeque masterStack = new ArrayDeque();
    public final VarintReader varintReader = new VarintReader();

    public final long readUnsignedBigEndian(ExtractorInput input, int byteLength) throws IOException {
        // byteLength must be at most 8 to fit scratch. Bytes are folded most significant first, so
        // 0x01 0x02 gives 258.
        input.readFully(this.scratch, 0, byteLength);
        long value = 0;
        for (int i = 0; i < byteLength; i++) {
            value = (value << 8) | (this.scratch[i] & 0xFF);
        }
        return value;
    }
}
