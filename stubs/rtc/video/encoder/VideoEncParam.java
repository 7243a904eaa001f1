// Stand-in for the native RTC engine's encoder settings (rtc.video.encoder.VideoEncParam):
// the values that one video level hands to the encoder.
package rtc.video.encoder;

public class VideoEncParam {
    public int maxFramerate;
    public int minBitrate;
    public int videoLevel;
}
