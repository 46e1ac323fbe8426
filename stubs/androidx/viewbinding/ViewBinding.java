// Stand-in for androidx.viewbinding:viewbinding, which is published only as an AAR on Google's
// repository, out of reach here. A game app brings the real one; this copy is left out of the jar.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
