// Stand-in for the native listener objects of libmiroid-native behind MelleraCoreJNIListener: gives each wrapper its native pointer and keeps it reachable, as the core's global references do.
package stubs.mellera;

import com.mellera.softphone.core.MelleraCoreJNIListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MelleraCoreJNIListener.class)
public class ShadowMelleraCoreJNIListener {
    private static final Map<Long, MelleraCoreJNIListener> WRAPPERS = new ConcurrentHashMap<Long, MelleraCoreJNIListener>();
    private static final AtomicLong NEXT_PTR = new AtomicLong(0x1000);

    @RealObject
    private MelleraCoreJNIListener wrapper;

    @Implementation
    protected void native_initialize() {
        long ptr = NEXT_PTR.incrementAndGet();
        WRAPPERS.put(ptr, wrapper);
        ReflectionHelpers.callInstanceMethod(wrapper, "onInitializedNative", ClassParameter.from(long.class, ptr));
    }

    static MelleraCoreJNIListener wrapper(long ptr) {
        return WRAPPERS.get(ptr);
    }
}
