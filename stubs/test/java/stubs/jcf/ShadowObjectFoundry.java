// Stand-in for the native ObjectFoundry of the JCF library: the Java object of an engine handle, null for 0.
package stubs.jcf;

import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.UnifiedBusinessObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ObjectFoundry.class)
public class ShadowObjectFoundry {

    @Implementation
    protected UnifiedBusinessObject forge(long cPtr) {
        return GuestEngine.forge(cPtr);
    }
}
