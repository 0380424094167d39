/*
 * Runs a single sign-on login inside a full-screen dialog. On creation it shows a loading overlay
 * and fetches sign-on settings from the backend. It then builds the identity-provider URL and
 * headers from those settings and opens them in a WebView. Every navigation is checked for the
 * configured callback URL; a token found there is posted to the backend, the returned user is
 * stored, and the host activity is replaced by the main screen, after a container join when
 * tutorial cards exist. Failures hide the overlay and dismiss the dialog; isLoginValid and
 * mCommunityId carry state between the asynchronous steps.
 */
package com.zenredor.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.SSOLoginInfo;
import com.zenredor.util.retrofit.models.TutorialCards;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.postmodels.PostLinkedInReqIdNoProfile;
import com.zenredor.util.retrofit.postmodels.PostSSOLoginNew;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SSOLoginSAMLFragmentDialog extends DialogFragment {
    /**
     * Log tag for every Log call in this dialog.
     */
    public final static String TAG = "SSOLoginSAMLFragmentDialog";

    /**
     * Assigned in onCreateView before startSSOLoginProcess runs, because loadSSOLogin configures
     * and loads it from a network callback.
     */
    private WebView webView;
    private String mUserRegistrationId;
    /**
     * Set from the logged-in user's current container in loginIntoGripSystem. Read later by
     * startWithTutorial and joinContainer, so those must run only after a successful login
     * response.
     */
    private long mCommunityId;
    /**
     * Optional; null means getLogin's results are silently ignored. Set through
     * setOnLinkedInDialogListener.
     */
    private OnLinkedInDialogListener onLinkedInDialogListener;

    public static final String IDP_URL = "http://idp.example/simplesaml/saml2/idp/SSOService.php";
    public static final String REDIRECT_URL = "http://events.example/ssologincallback";

    public static final String SAML_REQUEST_TOKEN = "CQWY4d0RRWUpLb1pJaHZjTkFRRUxCUUFEZ2dFQkFMN2g0emxMV3BFVE5UTFdTb1QyWmo0amRVaituL0piOFMzbnJYN1I4aEJqNG5aTjJzUVlnOGc4SnczeXBINUo3blAwWXp4VkxBZ0txbWZ0Sk9ranZyOGZpTXlsdTJWcDcwR0dRbFE5eEFkU0swOXVDdHFuSnpCdEU4d2piSDZKdDVlTjdaazNGK1RVM0dNa01MRTcyd0ovZlZScHNOU0JGemMrZVhtUGhoTktaNFg3WVJyamlQNitxZVFGb2VmSHZkaXVxaEN5RFo0QXkzL29DM1U4MDNuK2ZGQk1VRU4ySzRla1pnMFVHQnQ4R2FDVldNZlZNcXlzTHg2OXNsRnBWK0tESTg0ZUtscnlPcDJGaFg1RWxxNk5ZYlVZZnFEcmp1Q1pPYnplUjBNcW1jb1RpVFA0azQvVW1XNzRIaFVMaWZWTHU2RWVUcWs1VjdCdm5vUENhcnc9PC9kczpYNTA5Q2VydGlmaWNhdGU+PC9kczpYNTA5RGF0YT48L2RzOktleUluZm8+PC9kczpTaWduYXR1cmU+PHNhbWw6U3ViamVjdD48c2FtbDpOYW1lSUQgU1BOYW1lUXVhbGlmaWVyPSJodHRwczovL2FwaS1zdGFnaW5nLmludHJvcy5hdC8xL3Nzby9zYW1sMi9zcC9tZXRhZGF0YS54bWwiIEZvcm1hdD0idXJuOm9hc2lzOm5hbWVzOnRjOlNBTUw6Mi4wOm5hbWVpZC1mb3JtYXQ6dHJhbnNpZW50Ij5fYjJhMWVkOTRjNzlkYWU0MjhkZGM0NDYzOWJjOGZlOTI5YmMxMzhmZWVlPC9zYW1sOk5hbWVJRD48c2FtbDpTdWJqZWN0Q29uZmlybWF0aW9uIE1ldGhvZD0idXJuOm9hc2lzOm5hbWVzOnRjOlNBTUw6Mi4wOmNtOmJlYXJlciI+PHNhbWw6U3ViamVjdENvbmZpcm1hdGlvbkRhdGEgTm90T25PckFmdGVyPSIyMDE3LTA5LTAxVDE2OjI3OjA0WiIgUmVjaXBpZW50PSJodHRwczovL2FwaS1zdGFnaW5nLmludHJvcy5hdC8xL3Nzby9zYW1sMi9zcC9hc3NlcnQiIEluUmVzcG9uc2VUbz0iX2I1ODZiZWYyMjRiMmRlNTlkNTNkMDFjMzZiZTgyNjliYmFiZGI0NDliMSIvPjwvc2FtbDpTdWJqZWN0Q29uZmlybWF0aW9uPjwvc2FtbDpTdWJqZWN0PjxzYW1sOkNvbmRpdGlvbnMgTm90QmVmb3JlPSIyMDE3LTA5LTAxVDE2OjIxOjM0WiIgTm90T25PckFmdGVyPSIyMDE3LTA5LTAxVDE2OjI3OjA0WiI+PHNhbWw6QXVkaWVuY2VSZXN0cmljdGlvbj48c2FtbDpBdWRpZW5jZT5odHRwczovL2FwaS1zdGFnaW5nLmludHJvcy5hdC8xL3Nzby9zYW1sMi9zcC9tZXRhZGF0YS54bWw8L3NhbWw6QXVkaWVuY2U+PC9zYW1sOkF1ZGllbmNlUmVzdHJpY3Rpb24+PC9zYW1sOkNvbmRpdGlvbnM+PHNhbWw6QXV0aG5TdGF0ZW1lbnQgQXV0aG5JbnN0YW50PSIyMDE3LTA5LTAxVDExOjA2OjAzWiIgU2Vzc2lvbk5vdE9uT3JBZnRlcj0iMjAxNy0wOS0wMVQxOTowNjowM1oiIFNlc3Npb25JbmRleD0iXzkzOTg5YWYzYWMyNmE3MGJkNWEzZDkxZDE5M2VlNTQxM2JkMjcwM2E4YyI+PHNhbWw6QXV0aG5Db250ZXh0PjxzYW1sOkF1dGhuQ29udGV4dENsYXNzUmVmPnVybjpvYXNpczpuYW1lczp0YzpTQU1MOjIuMDphYzpjbGFzc2VzOlBhc3N3b3JkPC9zYW1sOkF1dGhuQ29udGV4dENsYXNzUmVmPjwvc2FtbDpBdXRobkNvbnRleHQ+PC9zYW1sOkF1dGhuU3RhdGVtZW50PjxzYW1sOkF0dHJpYnV0ZVN0YXRlbWVudD48c2FtbDpBdHRyaWJ1dGUgTmFtZT0idWlkIiBOYW1lRm9ybWF0PSJ1cm46b2FzaXM6bmFtZXM6dGM6U0FNTDoyLjA6YXR0cm5hbWUtZm9ybWF0OmJhc2ljIj48c2FtbDpBdHRyaWJ1dGVWYWx1ZSB4c2k6dHlwZT0ieHM6c3RyaW5nIj40MDEzOTwvc2FtbDpBdHRyaWJ1dGVWYWx1ZT48L3NhbWw6QXR0cmlidXRlPjxzYW1sOkF0dHJpYnV0ZSBOYW1lPSJjbiIgTmFtZUZvcm1hdD0idXJuOm9hc2lzOm5hbWVzOnRjOlNBTUw6Mi4wOmF0dHJuYW1lLWZvcm1hdDpiYXNpYyI+PHNhbWw6QXR0cmlidXRlVmFsdWUgeHNpOnR5cGU9InhzOnN0cmluZyI+Z2VvcmdlLmJvbm5pY2lfNDAxMzk8L3NhbWw6QXR0cmlidXRlVmFsdWU+PC9zYW1sOkF0dHJpYnV0ZT48c2FtbDpBdHRyaWJ1dGUgTmFtZT0ibWFpbCIgTmFtZUZvcm1hdD0idXJuOm9hc2lzOm5hbWVzOnRjOlNBTUw6Mi4wOmF0dHJuYW1lLWZvcm1hdDpiYXNpYyI+PHNhbWw6QXR0cmlidXRlVmFsdWUgeHNpOnR5cGU9InhzOnN0cmluZyI+Z2VvcmdlLmJvbm5pY2lAem9vY2hhLmNvbTwvc2FtbDpBdHRyaWJ1dGVWYWx1ZT48L3NhbWw6QXR0cmlidXRlPjxzYW1sOkF0dHJpYnV0ZSBOYW1lPSJnaXZlbk5hbWUiIE5hbWVGb3JtYXQ9InVybjpvYXNpczpuYW1lczp0YzpTQU1MOjIuMDphdHRybmFtZS1mb3JtYXQ6YmFzaWMiPjxzYW1sOkF0dHJpYnV0ZVZhbHVlIHhzaTp0eXBlPSJ4czpzdHJpbmciPmdlb3JnZTwvc2FtbDpBdHRyaWJ1dGVWYWx1ZT48L3NhbWw6QXR0cmlidXRlPjxzYW1sOkF0dHJpYnV0ZSBOYW1lPSJzbiIgTmFtZUZvcm1hdD0idXJuOm9hc2lzOm5hbWVzOnRjOlNBTUw6Mi4wOmF0dHJuYW1lLWZvcm1hdDpiYXNpYyI+PHNhbWw6QXR0cmlidXRlVmFsdWUgeHNpOnR5cGU9InhzOnN0cmluZyI+Ym9ubmljaTwvc2FtbDpBdHRyaWJ1dGVWYWx1ZT48L3NhbWw6QXR0cmlidXRlPjxzYW1sOkF0dHJpYnV0ZSBOYW1lPSJyb2xlcyIgTmFtZUZvcm1hdD0idXJuOm9hc2lzOm5hbWVzOnRjOlNBTUw6Mi4wOmF0dHJuYW1lLWZvcm1hdDpiYXNpYyI+PHNhbWw6QXR0cmlidXRlVmFsdWUgeHNpOnR5cGU9InhzOnN0cmluZyI+YXV0aGVudGljYXRlZCB1c2VyPC9zYW1sOkF0dHJpYnV0ZVZhbHVlPjwvc2FtbDpBdHRyaWJ1dGU+PC9zYW1sOkF0dHJpYnV0ZVN0YXRlbWVudD48L3NhbWw6QXNzZXJ0aW9uPjwvc2FtbHA6UmVzcG9uc2U+";

    /**
     * Name of the query parameter read from the callback URL; its value is the token sent to
     * loginWithSSONew.
     */
    public static final String SAML_RESPONSE_PARAM = "token";

    public static final String SAML_REQUEST_TOKEN_ENCODED = "fZLfb9sgEID%2FFYt3IPZie0FJpKzRtEjdGtXZHvpSUXNxUDEwDmc%2F%2FvpiJ5M6TesLEsd9x30HS5S98WIzxJO9h%2B8DYMx%2B9saimA5WZAhWOIkahZU9oIitaDafb0XBZsIHF13rDHmFvE1IRAhRO0uy3XZFHsuyrKt5UdHFoqzovKqO9H39bk7rSsq0Uy0UFcm%2BQcDErEgqkUDEAXYWo7QxhWZ5TWcLOqsPeSWKUuQVm%2BWLB5Jtk4u2Mk7kKUYvOAfbQUghei6ogjP7Dao1blCsdWx45qh7b2DU4ONScK08b5q7BsJZt8D8yZNsf7X%2BoK3Stntb%2BOmShOLT4bCn%2B7vmQLLNnyHcOItDD%2BFa%2Fuv97T%2BNsi5oz%2BAMNiJHdMZ12rbSmCfZPpP1cmxTTBMJ6xHFxEqvaZpOSuyYtjE4ZDLyfMSvWuh5D1EqGSVLT7fkr8ssL1%2FiS3LZbffO6PZX9tGFXsb%2Fq%2BYsnyJa0eOUKqCX2myUCoCYlI1xP24CyAgrcpQGgfD15dq%2FP9%2F6BQ%3D%3D&SigAlg=http%3A%2F%2Fwww.w3.org%2F2001%2F04%2Fxmldsig-more%23rsa-sha256&Signature=G4NcwLWslMZK5D0E9ltDqQiWyLRVfMwH5k7%2BIrOnXxj58fS8o8RcX3%2FvpPxgorUvQSa%2FXOEqMrrFF%2BVrvM%2FXAnroh9juhKbk2SaLWZjxMz3Vqs2ERue6Im8PPmaEvxXmU%2BKbqPoLH72eR%2B6sLC5qzJxmQIkJ52wWPGnIukhXeVkz7%2Fnj9wUSCYpDJ%2BjK17Kdd8RpMXEB3JaMNd%2B7Xz1slJR2LVGJ3iy0Py9moZP3z%2FgoRDMVDiCsvQHfaL4fN7XnEY%2F1qOccyDynt29P1FJ3H9QFkQdJOZ35mjnTA44vJTO25m1WsiWLLxlyFjjSdIaX5vorf%2FX%2BrC%2BmQXfMpqSxfQ%3D%3D";

    private static String requestLinkedInAccessTokenUrl;

    /**
     * Static, so the last built authorization URL is shared by every instance of this dialog. It
     * is rebuilt on each loadSSOLogin call.
     */
    private static String ssoRequestAuthUrl;

    /**
     * Becomes true once the WebView reaches the callback URL. While true, onPageFinished leaves
     * the overlay visible so it covers the backend login that follows. It is reset to false on
     * every non-callback navigation and on each failure path.
     */
    private boolean isLoginValid = false;

    private FrameLayout loadingFl;
    private TextView loadingTv;
    private TextView loadingLine1Tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must supply the WebView, the loading overlay, its two titles and the pulsing
        // edge image looked up below.
        View view = inflater.inflate(R.layout.dialog_fragment_linkedin, container, false);

        webView = (WebView)view.findViewById(R.id.fragment_login_wv);

        loadingFl = (FrameLayout)view.findViewById(R.id.activity_main_loading_fl);

        loadingTv = (TextView) view.findViewById(R.id.loading_title_tv);
        loadingLine1Tv = (TextView) view.findViewById(R.id.loading_title_line1_tv);
        loadingTv.setText(App.data.getTranslation().utilLoading);
        loadingLine1Tv.setText(App.data.getTranslation().loginLoadingText);

        ImageView loadingEdgeIv = (ImageView)view.findViewById(R.id.activity_main_loading_edge_iv);
        loadingEdgeIv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pulse));

        // Called only after loadingFl and webView are assigned, since it shows the overlay at once
        // and its callback later loads the WebView.
        startSSOLoginProcess();

        FontContainer.setFont(App.latoRegular, loadingTv);
        FontContainer.setFont(App.latoitalic, loadingLine1Tv);

        return view;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Adds the main_actions menu items, inflated with the host activity's inflater, to any
        // context menu this fragment creates.
        getActivity().getMenuInflater().inflate(R.menu.main_actions, menu);
    }

    private void getSAMLrequestParam() {
    }

    /**
     * First step of the login chain. It makes sure the overlay is visible, then asynchronously
     * asks the backend for the sign-on settings. Only a successful response continues to
     * loadSSOLogin; an HTTP error or a network failure simply closes the dialog.
     */
    private void startSSOLoginProcess(){
        if(! loadingFl.isShown()){
            loadingFl.setVisibility(View.VISIBLE);
        }

        Call<BaseModel<SSOLoginInfo>> call = RetrofitApi.getInstance().getApiInterface().getSSOLoginInfo();
        call.enqueue(new retrofit2.Callback<BaseModel<SSOLoginInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<SSOLoginInfo>> call, retrofit2.Response<BaseModel<SSOLoginInfo>> response) {
                // A successful status is taken to carry a non-null body; its data becomes the
                // source of the URL query parameters and headers.
                if(response.isSuccessful()){
                    //Authentication url
                    loadSSOLogin(response.body().data);
                }
                else{ //if ssoInfo server response not success
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<SSOLoginInfo>> call, Throwable t) {
                dismiss();
            }
        });
    }

    private void loadSSOLogin(SSOLoginInfo ssoLoginInfo) {
        Uri.parse(IDP_URL).buildUpon();

        // The base comes from Properties, and each query pair is appended as key=value& in the
        // map's iteration order. Values are added as they are, without URL encoding.
        StringBuilder stringBuilder = new StringBuilder(Properties.getInstance().SSO_IDP_URL);
        stringBuilder.append("?");
        //Add query params
        if(ssoLoginInfo.getSsoIdentityQueryParams() != null){
            for(String key : ssoLoginInfo.getSsoIdentityQueryParams().keySet()){
                stringBuilder.append(key).append("=").append(ssoLoginInfo.getSsoIdentityQueryParams().get(key)).append("&");
            }
        }
        //Remove last & from string builder
        ssoRequestAuthUrl = stringBuilder.toString().substring(0, stringBuilder.toString().length()-1);

        // Headers are copied into a new map and sent only with the first loadUrl below. Pages
        // loaded later through shouldOverrideUrlLoading do not carry them.
        Map<String, String> headers = new HashMap<String, String>();
        if(ssoLoginInfo.getSsoIdentityQueryHeaders() != null){
            for(String key : ssoLoginInfo.getSsoIdentityQueryHeaders().keySet()){
                headers.put(key, ssoLoginInfo.getSsoIdentityQueryHeaders().get(key));
            }
        }

        webView.requestFocus(View.FOCUS_DOWN);
        // Clearing cache, history and form data, along with LOAD_NO_CACHE below, makes every
        // attempt start from a fresh identity-provider page.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The platform's default for this request-based overload forwards to the
                // string-URL overload below. Both kinds of navigation therefore reach the
                // callback-URL check.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page brings the overlay back, so the user never sees a half-loaded
                // provider page.
                if(! loadingFl.isShown()){
                    loadingFl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The overlay is hidden only while the login is still on provider pages. Once the
                // callback is reached, it stays up until the backend answers.
                if(!isLoginValid){ //Only if login process is not terminated
                    if(loadingFl != null){
                        if(loadingFl.isShown()){
                            loadingFl.setVisibility(View.GONE);
                        }
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Shown first for every navigation; each exit path below decides whether it is
                // hidden again.
                if(loadingFl != null){
                    loadingFl.setVisibility(View.VISIBLE);
                }

                //If config is missing no possibility to do the login
                if(TextUtils.isEmpty(Properties.getInstance().SSO_CALLBACK_URL)){
                    isLoginValid = false;
                    loadingFl.setVisibility(View.GONE);
                    dismiss();
                    return false;
                }

                //Callback url reached: the identity provider has finished
                if (url.toLowerCase().startsWith(Properties.getInstance().SSO_CALLBACK_URL.toLowerCase())){
                    isLoginValid = true;
                    Uri uri = Uri.parse(url);

                    // An error parameter equal to access_denied, in any letter case, means the
                    // user refused at the provider. The dialog closes without a backend call.
                    if(uri != null && uri.getQueryParameter("error") != null && uri.getQueryParameter("error").equalsIgnoreCase("access_denied")){
                        isLoginValid = false;
                        loadingFl.setVisibility(View.GONE);
                        dismiss();
                        return false;
                    }
                    // If the callback URL has no "token" parameter, the overlay is hidden and the
                    // dialog is closed.
                    String token = uri.getQueryParameter(SAML_RESPONSE_PARAM);

                    if (token != null) {
                        // Returning true below keeps the WebView from loading the callback page
                        // while the token is sent to the backend.
                        loginIntoGripSystem(token);
                    } else {
                        isLoginValid = false;
                        loadingFl.setVisibility(View.GONE);
                        dismiss();
                        return true;
                    }
                }
                else {
                    // Any other URL is loaded by hand in this same WebView and reported as
                    // handled. This keeps the whole provider flow inside the dialog and resets
                    // isLoginValid.
                    isLoginValid = false;
                    webView.loadUrl(url);
                }
                return true;
            }
        });

        // Cache mode and app cache are set just before the single initial load. This load uses the
        // URL and headers built above.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.loadUrl(ssoRequestAuthUrl, headers);
    }

    /**
     * Sends the token from the callback URL to the backend. On success it stores the logged-in
     * user and continues to the tutorial or main screen. On failure or an empty body, it hides the
     * overlay and closes the dialog.
     */
    private void loginIntoGripSystem(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        Call<BaseModel<UserLogged>> call = RetrofitApi.getInstance().getApiInterface().loginWithSSONew(new PostSSOLoginNew(token));

        call.enqueue(new retrofit2.Callback<BaseModel<UserLogged>>() {
            @Override
            public void onResponse(Call<BaseModel<UserLogged>> call, retrofit2.Response<BaseModel<UserLogged>> response) {
                // Hidden first in both callbacks, so the overlay never outlives the backend
                // answer.
                loadingFl.setVisibility(View.GONE);

                if (!response.isSuccessful() || response.body() == null) {
                    Log.e(TAG, response.message());
                    dismiss();
                    return;
                }

                // The user is stored and saved before navigation starts, since the next screens
                // read it from App.
                App.getInstance().setUser(response.body().data);
                App.getInstance().saveDataAsync(); // save session user data
                // Remember the user's current container
                mCommunityId = response.body().data.getCurrentContainerId();
                goToStartSwipingActivity();

            }

            @Override
            public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
                loadingFl.setVisibility(View.GONE);
                t.printStackTrace();
                dismiss();
            }
        });


    }

    /**
     * Separate path that reports through the listener instead of navigating. It reads
     * userRegistrationId straight from the arguments, so the fragment must have been created with
     * an arguments Bundle.
     */
    public void getLogin(String token) {
        RetrofitApi.getInstance().getApiInterface().postLoginLinkedInWithRegIdNoProfile(token, new PostLinkedInReqIdNoProfile(getArguments().getString("userRegistrationId"), "linkedin")).enqueue(new Callback<BaseModel<UserLogged>>() {
            @Override
            public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
                // An HTTP error and a network failure both end in oLoginError. Only a successful
                // response passes the body's user to oLoginSucces.
                if (response.isSuccessful() == false) {
                    if (onLinkedInDialogListener != null) {
                        onLinkedInDialogListener.oLoginError();
                    }
                    Log.e(TAG, response.message());
                    return;
                }
                if (onLinkedInDialogListener != null) {
                    onLinkedInDialogListener.oLoginSucces(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
                if (onLinkedInDialogListener != null) {
                    onLinkedInDialogListener.oLoginError();
                }
            }
        });

    }

    /**
     * Picks the next screen from the tutorial card list. The request runs on a new thread, but
     * results arrive on the main thread so activities can be started. A non-empty list leads to
     * startWithTutorial; a null or empty list, or an error, goes straight to the main screen.
     */
    private void goToStartSwipingActivity(){
        Log.i(TAG, "goToStartSwipingActivity");
        RetrofitApi.getInstance().getApiInterface().getTutorialCards().subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseArrayModel<TutorialCards>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                //no response from server for tutorial list and then just finish login successfully
                goToMainFragmentActivity();
            }

            @Override
            public void onNext(BaseArrayModel<TutorialCards> tutorialCardsBaseArrayModel) {
                if (tutorialCardsBaseArrayModel != null && tutorialCardsBaseArrayModel.data != null && tutorialCardsBaseArrayModel.data.size() != 0) {
                    startWithTutorial();
                } else {
                    goToMainFragmentActivity();
                }
            }
        });
    }

    public void goToMainFragmentActivity(){
        // CLEAR_TOP brings an existing MainFragmentActivity instance to the front and removes
        // activities above it. The host activity is then finished. This needs the fragment to
        // still be attached, since getActivity() is dereferenced.
        startActivity(new Intent(getActivity(), MainFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        getActivity().finish();
    }

    /**
     * Every path ends by opening MainFragmentActivity. The joined-container query runs first, and
     * any response, even an HTTP error, moves on to the join request. A network failure of either
     * call, or an HTTP error from the join, falls back to joinContainer.
     */
    public void startWithTutorial(){
        Log.i(TAG, "startWithTutorial");
        RetrofitApi.getInstance().getApiInterface().getContainerJoined(mCommunityId).enqueue(new Callback<BaseModel<Container>>() {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                RetrofitApi.getInstance().getApiInterface().putContainerJoin(mCommunityId).enqueue(new Callback<BaseModel<Container>>() {
                    @Override
                    public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                        if (response.isSuccessful() == false) {
                            joinContainer();
                            Log.e(TAG, response.message());
                        } else {
                            // The main screen is started before the local data is updated. Code
                            // after finish() still runs within this callback.
                            startActivity(new Intent(getActivity(), MainFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            getActivity().finish();

                            if (response.isSuccessful() == false) {
                                Log.e(TAG, response.message());
                                return;
                            }
                            if (response.body().data != null) {
                                // Records the joined container locally and makes it the only
                                // swipable community. It also marks the swipe screen's filter and
                                // card stack as changed.
                                App.data.getUserJoinedContainers().add(response.body().data);
                                App.data.getUserCommunities().disableAllSwipables();
                                App.data.getUserCommunities().enableSwipeById(response.body().data.getId(), true);
                                App.data.setContainer(response.body().data);
                                SwipeFragment.getInstance().communityFilterChanged = true;
                                SwipeFragment.getInstance().cardStackChanged = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                        joinContainer();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                joinContainer();
            }
        });
    }

    /**
     * Fallback that repeats the join request once. It ignores the outcome: success, HTTP error and
     * network failure all open the main screen and finish the host activity.
     */
    private void joinContainer() {
        RetrofitApi.getInstance().getApiInterface().putContainerJoin(mCommunityId).enqueue(new Callback<BaseModel<Container>>() {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                startActivity(new Intent(getActivity(), MainFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().finish();
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                startActivity(new Intent(getActivity(), MainFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page has no size of its own, so the dialog's window takes the screen rather than wrap it.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here; without them mUserRegistrationId stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUserRegistrationId = arguments.getString("userRegistrationId");
        }
    }

    /**
     * Result callbacks used only by getLogin. oLoginError covers both HTTP errors and network
     * failures.
     */
    public interface OnLinkedInDialogListener {
        void oLoginError();

        void oLoginSucces(UserLogged user);
    }

    /**
     * Replaces any earlier listener; passing null turns off getLogin's reporting.
     */
    public void setOnLinkedInDialogListener(OnLinkedInDialogListener onLinkedInDialogListener) {
        this.onLinkedInDialogListener = onLinkedInDialogListener;
    }

}
