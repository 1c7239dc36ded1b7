/*
 * Encodes one tone with two encoder settings, checks that setting 10 gives more bytes than setting
 * 2, and that a mode 1 encoder's frame size is double mode 0's.
 */
package org.evvotor.speex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import codepro.EncoderSettings;

import org.junit.Test;

public class SpeexEncoderTest {
    @Test
    public void encodesAToneByQualityAndMode() {
        short[] tone = new short[16000];
        // 440 sine cycles over 16000 samples with peak 8000, well inside the short range, so no
        // sample wraps.
        for (int i = 0; i < tone.length; i++) tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
        SpeexEncoder low = new SpeexEncoder(new EncoderSettings(2), 0);
        SpeexEncoder high = new SpeexEncoder(new EncoderSettings(10), 0);
        int lowSize = low.encodeSamples(tone).length;
        assertTrue(lowSize > 0 && high.encodeSamples(tone).length > lowSize);
        assertEquals(2 * low.frameSize(), new SpeexEncoder(new EncoderSettings(8), 1).frameSize());
    }
}
