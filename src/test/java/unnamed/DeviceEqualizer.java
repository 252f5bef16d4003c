// Stand-in for the device's equalizer under Robolectric: a level range of -1500 to 1500 mB, and
// each band at 0 until set.
package unnamed;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Replaces only the default-parameter lookup of Robolectric's ShadowEqualizer: it reads the
 * parameter id from the request buffer, answers two ids with native-order short buffers and sends
 * every other id to the superclass.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // The id is the first int in native order, and setting the order on a duplicate leaves the
        // caller's buffer unchanged.
        int id = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
        if (id == Equalizer.PARAM_LEVEL_RANGE) {
            return Optional.of(shorts((short) -1500, (short) 1500));
        }
        if (id == Equalizer.PARAM_BAND_LEVEL) {
            return Optional.of(shorts((short) 0));
        }
        return super.getDefaultParameter(parameter);
    }

    private static ByteBuffer shorts(short... values) {
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (short value : values) {
            buffer.putShort(value);
        }
        // Rewinding puts the position back at 0, so a reader gets every short from the start.
        buffer.rewind();
        return buffer;
    }
}
