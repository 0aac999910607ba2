// Stand-in for androidx.viewbinding (the Android Gradle plugin's view-binding runtime, which no
// registry here serves): the interface the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
