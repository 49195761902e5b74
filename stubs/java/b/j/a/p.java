// Shim: androidx.fragment's FragmentTransaction under the obfuscated names the app uses (b.j.a.p), handing on to androidx.fragment.app.FragmentTransaction.
package b.j.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class p {
    private final FragmentTransaction transaction;

    public p(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public p c(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public p e(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int g() {
        return transaction.commit();
    }

    public p k(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public p m(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public p n(int containerId, Fragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }
}
