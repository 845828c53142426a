/*
 * Holds a boolean that answers EnabledCheck for any size; it is either given directly or derived
 * from the start of an ObuUnit payload. The parsing constructor reads at most four bytes with a
 * BitReader. It throws UnsupportedStreamException when the SequenceHeader sets an option the
 * parser does not handle, and otherwise sets the flag from the bits read.
 */
package app.playback;

import java.nio.ByteBuffer;

import bitstream.ObuUnit;
import bitstream.SequenceHeader;
import bitstream.UnsupportedStreamException;

import common.BitReader;

import filters.EnabledCheck;

import app.size.Size;

import v4.EmptyStateMessage;

public final class AlphaFlag implements EnabledCheck {
  public boolean enabled;

  public AlphaFlag(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public boolean isEnabledFor(Size size) {
    return this.enabled;
  }

  public void setEnabled(boolean value) {
    if (enabled == value) return;
    enabled = value;
  }

  // Reads the first header bits of the unit; unsupported header settings are rejected
  public AlphaFlag(SequenceHeader config, ObuUnit info) throws UnsupportedStreamException {
    int type = info.type;
    ByteBuffer payload = info.payload;
    boolean result = false;
    // checkArgument is given whether the unit type is 6 or 3.
    EmptyStateMessage.checkArgument(type == 6 || type == 3);
    int length = Math.min(4, payload.remaining());
    byte[] bytes = new byte[length];
    // Copying through asReadOnlyBuffer leaves the payload's own position where it was.
    payload.asReadOnlyBuffer().get(bytes);
    BitReader reader = new BitReader(length, bytes);
    if (config.stillPictureOnly) {
      throw new UnsupportedStreamException();
    }
    if (reader.readBit()) {
      this.enabled = false;
      return;
    }
    int frameType = reader.readBits(2);
    boolean showFrame = reader.readBit();
    if (config.timingInfoPresent) {
      throw new UnsupportedStreamException();
    }
    if (!showFrame) {
      this.enabled = true;
      return;
    }
    boolean headerFlag = frameType != 3 && frameType != 0 ? reader.readBit() : true;
    reader.skipBit();
    if (!config.headerCompatible) {
      throw new UnsupportedStreamException();
    }
    if (reader.readBit()) {
      if (!config.extendedCompatible) {
        throw new UnsupportedStreamException();
      }
      reader.skipBit();
    }
    if (config.frameIdsPresent) {
      throw new UnsupportedStreamException();
    }
    if (frameType != 3) {
      reader.skipBit();
    }
    reader.skipBits(config.hintBits);
    if (frameType != 2 && frameType != 0 && !headerFlag) {
      reader.skipBits(3);
    }
    // Frame types 0 and 3 read no byte and use 255, so they always end enabled; other types are
    // enabled only when the 8-bit value is nonzero.
    int refreshValue = frameType != 3 && frameType != 0 ? reader.readBits(8) : 255;
    if (refreshValue != 0) {
      result = true;
    }
    this.enabled = result;
  }

  public AlphaFlag() {}
}
