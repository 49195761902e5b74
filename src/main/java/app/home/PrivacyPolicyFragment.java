package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import b.j.a.d;

import com.selnora.freefullmovies.R;

/**
 * The privacy policy page, the one the consent form links to.
 */
public class PrivacyPolicyFragment extends d {

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy, container, false);
        WebView webView = rootView.findViewById(R.id.webView);
        webView.loadUrl(D(R.string.privacy_policy_url));
        return rootView;
    }
}
