/*
 * Reads EBML variable-length integers, where the position of the first set bit in the lead byte
 * gives the total byte count. State 1 records that the lead byte was already read and the length
 * is known, so a call that resumes reads only the remaining bytes.
 */
package matroska;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

public final class VarintReader {
    /**
     * Entry i is the lead-byte bit that marks a varint of i+1 bytes.
     */
    public static final long[] LENGTH_MASKS = {128, 64, 32, 16, 8, 4, 2, 1};
    public int length;
    public int state;
    public final byte[] buffer = new byte[8];

    public static long decodeVarint(int length, boolean removeLengthMask, byte[] dataBuffer) {
        long result = dataBuffer[0] & 255;
        if (removeLengthMask) {
            // Clears the length-marker bit. Lead byte 0x81 with length 1 yields 1 when the bit is
            // cleared and 129 when it is kept.
            result &= ~LENGTH_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            result = (result << 8) | (dataBuffer[i] & 255);
        }
        return result;
    }

    // Returns -1 at the end of input and -2 when the varint is longer than maxLength.
    public final long readVarint(ExtractorInput input, boolean lengthOnly, boolean removeLengthMask, int maxLength) throws IOException {
        if (this.state == 0) {
            // With lengthOnly true, end of input here makes readFully return false instead of
            // throwing, which yields -1.
            if (!input.readFully(this.buffer, 0, 1, lengthOnly)) {
                return -1;
            }
            int firstByte = this.buffer[0] & 255;
            this.length = -1;
            for (int i = 0; i < LENGTH_MASKS.length; i++) {
                // Stops at the highest set bit, so lead byte 0x40 gives length 2. A zero lead byte
                // matches no mask and throws.
                if ((LENGTH_MASKS[i] & ((long) firstByte)) != 0) {
                    this.length = i + 1;
                    break;
                }
            }
            if (this.length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.state = 1;
        }
        if (this.length <= maxLength) {
            if (this.length != 1) {
                input.readFully(this.buffer, 1, this.length - 1);
            }
            this.state = 0;
            return decodeVarint(this.length, removeLengthMask, this.buffer);
        }
        // The remaining bytes of an oversized varint stay unread; only the state is reset.
        this.state = 0;
        return -2;
    }
}
