/*
 * Shows an information screen for the app. It fetches a JSON document in the background, collects
 * the entries of its "HD_VIDEO" array, and displays the first entry's name, version, author,
 * contact fields, logo and HTML description. onCreateView binds the views and starts the load only
 * when a network is available; otherwise the layout keeps its defaults. AppInfoLoadTask shows a
 * progress bar while loading. It then parses on the main thread and either calls showAppInfo or
 * shows a no-data toast.
 */
package app.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.home.models.VideoEntry;
import androidx.fragment.app.Fragment;
import com.squareup.picasso.Picasso;

import com.selnora.freefullmovies.R;
import com.example.util.AdHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutFragment extends Fragment {
    ArrayList<VideoEntry> apps;
    TextView appName, version, company, email, website, contact;
    WebView webView;
    ImageView logo;
    ScrollView scrollView;
    ProgressBar progressBar;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes items that the host activity added, so this screen shows no menu
        // entries. This callback runs only because onCreateView calls setHasOptionsMenu(true).
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        appName = rootView.findViewById(R.id.text_app_name);
        version = rootView.findViewById(R.id.text_version);
        company = rootView.findViewById(R.id.text_company);
        email = rootView.findViewById(R.id.text_email);
        website = rootView.findViewById(R.id.text_website);
        contact = rootView.findViewById(R.id.text_contact);
        logo = rootView.findViewById(R.id.app_logo_about_us);
        webView = rootView.findViewById(R.id.webView);
        // Colour 0 is fully transparent, so the layout's background shows behind the HTML.
        webView.setBackgroundColor(0);
        webView.getSettings().setDefaultFontSize(14);
        scrollView = rootView.findViewById(R.id.scrollView);
        progressBar = rootView.findViewById(R.id.progressBar);

        // A fresh list for each created view keeps entries from an earlier view from piling up.
        apps = new ArrayList<>();

        if (AdHelper.isNetworkAvailable(requireActivity())) {
            new AppInfoLoadTask().execute("https://api.example/movies//api.php");
        }

        return rootView;
    }

    private void showAppInfo() {
        // Only the first entry is shown, so apps must not be empty; onPostExecute checks this
        // before calling.
        VideoEntry app = apps.get(0);
        appName.setText(app.getAppName());
        version.setText(app.getAppVersion());
        company.setText(app.getAppAuthor());
        email.setText(app.getAppEmail());
        website.setText(app.getAppWebsite());
        contact.setText(app.getAppContact());
        // The logo URL is a fixed image path followed by the file name taken from the response.
        String image = "https://api.example/movies//images/" + app.getAppLogo();
        Picasso.with(requireActivity()).load(image).into(logo);
        // The CSS header loads a font from the app's assets and sets grey, left-aligned text; the
        // description is placed inside this body.
        String style="<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/myfonts/Poppins-Regular_0.ttf\")}body{font-family: MyFont;color: #8D8D8D;text-align:left}</style></head><body>";
        String mimeType = "text/html;charset=UTF-8";
        String encoding = "utf-8";
        // The description is inserted as it arrives, so any markup it holds is rendered as HTML.
        String desc = style+app.getAppDescription()+"</body></html>";

        webView.loadDataWithBaseURL(null, desc, mimeType, encoding, null);
    }

    private class AppInfoLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the raw response text is handed to onPostExecute.
            return AdHelper.getJSONString(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The content stays hidden until onPostExecute swaps the progress bar back out.
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (getActivity() == null) {
                return; // the screen was left before the load returned
            }
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            JSONObject result = null;
            String response = "";

            // A null or empty response is treated as no data and never reaches the parser.
            if(json!=null && json.length() != 0){
                try {
                    result = new JSONObject(json);
                    // Each object needs all eight keys. A missing key throws JSONException, which
                    // ends the loop, so only the entries parsed before it stay in apps.
                    JSONArray jArray = result.getJSONArray("HD_VIDEO");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = jArray.getJSONObject(i);
                        VideoEntry video = new VideoEntry();
                        video.setAppName(object.getString("app_name"));
                        video.setAppLogo(object.getString("app_logo"));
                        video.setAppVersion(object.getString("app_version"));
                        video.setAppAuthor(object.getString("app_author"));
                        video.setAppEmail(object.getString("app_email"));
                        video.setAppWebsite(object.getString("app_website"));
                        video.setAppContact(object.getString("app_contact"));
                        video.setAppDescription(object.getString("app_description"));
                        apps.add(video);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both when the array was empty and when parsing failed before the first
                // entry.
                if (apps.isEmpty()) {
                    showToast(getString(R.string.no_data));
                } else {
                    showAppInfo();
                }
            } else {
                response = getString(R.string.no_data);
                showToast(response);
            }
        }
    }

    public void showToast(String msg) {
        // requireActivity throws when detached; onPostExecute checks getActivity before reaching
        // here.
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG).show();
    }
}
