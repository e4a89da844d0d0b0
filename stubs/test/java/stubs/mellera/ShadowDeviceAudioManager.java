// Stand-in for a device's AudioManager.getParameters: "key=value" for a parameter that is set and "" otherwise, where Robolectric's shadow answers null.
package stubs.mellera;

import android.media.AudioManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class ShadowDeviceAudioManager extends ShadowAudioManager {
    @Implementation
    @Override
    protected String getParameters(String keys) {
        String value = getParameter(keys);
        return value == null ? "" : keys + "=" + value;
    }
}
