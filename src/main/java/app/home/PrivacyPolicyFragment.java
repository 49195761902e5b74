/*
 * Shows a WebView that loads the address held in the privacy_policy_url string resource each time
 * the view is created. Its settings are left at the WebView defaults, so JavaScript stays off.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.selnora.freefullmovies.R;

/**
 * The privacy policy page, the one the consent form links to.
 */
public class PrivacyPolicyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy, container, false);
        WebView webView = rootView.findViewById(R.id.webView);
        webView.loadUrl(getString(R.string.privacy_policy_url));
        return rootView;
    }
}
