// Shim: androidx.fragment's FragmentPagerAdapter under the obfuscated names the app uses (b.j.a.o), handing on to androidx.fragment.app.FragmentPagerAdapter.
package b.j.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class o extends FragmentPagerAdapter {

    public o(i fm) {
        super(fm.manager);
    }

    public abstract Fragment t(int position);

    public abstract int d();

    public int e(Object object) {
        return super.getItemPosition(object);
    }

    public CharSequence f(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return t(position);
    }

    @Override
    public int getCount() {
        return d();
    }

    @Override
    public int getItemPosition(Object object) {
        return e(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return f(position);
    }
}
