// Stand-in for androidx.databinding:viewbinding's ViewBinding, which no registry here serves:
// the type that the generated bindings in com.example.fullaccess.databinding implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
