// Shim: androidx.fragment's Fragment under the obfuscated names the app uses (b.j.a.d), handing on to androidx.fragment.app.Fragment.
package b.j.a;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class d extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return b0(inflater, container, savedInstanceState);
    }

    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        r0();
    }

    public void r0() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a0(menu, inflater);
    }

    public void a0(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void a1(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public FragmentActivity T0() {
        return requireActivity();
    }

    public FragmentActivity f() {
        return getActivity();
    }

    public String D(int resId) {
        return getString(resId);
    }

    public i s() {
        return new i(getFragmentManager());
    }

    public Bundle l() {
        return getArguments();
    }

    public void Z0(Bundle args) {
        setArguments(args);
    }

    public Resources y() {
        return getResources();
    }

    public void k1(Intent intent) {
        startActivity(intent);
    }

    public String E() {
        return getTag();
    }
}
