package codepro;

public class EncoderSettings {
    // The Speex quality, 0 to 10.
    public final int nativeValue;

    public EncoderSettings(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}
