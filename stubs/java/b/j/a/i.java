// Shim: androidx.fragment's FragmentManager under the obfuscated names the app uses (b.j.a.i), handing on to androidx.fragment.app.FragmentManager.
package b.j.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class i {
    final FragmentManager manager;

    public i(FragmentManager manager) {
        this.manager = manager;
    }

    public p a() {
        return new p(manager.beginTransaction());
    }

    public int d() {
        return manager.getBackStackEntryCount();
    }

    public void h() {
        manager.popBackStack();
    }

    public List<Fragment> f() {
        return manager.getFragments();
    }
}
