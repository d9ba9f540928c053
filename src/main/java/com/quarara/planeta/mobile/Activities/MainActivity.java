/*
 * Hosts the analytics screen: a drawer with a navigation list, a row of tabs and a WebView that
 * shows the chosen page. MainPresenter is created in initElements, and all user actions are routed
 * to it (list taps, back, tab taps and closes, page loads). The presenter calls back through the
 * public methods to set the header, load URLs, add tabs, restyle them and swap list adapters. When
 * a page starts on the same origin as the URL last passed to loadUrl, the stored auth token is
 * written into the page's localStorage. The full-screen button hands the current page URL to
 * FullScreenActivity.
 */
package com.quarara.planeta.mobile.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.quarara.planeta.mobile.Models.NavigationsItem;
import com.quarara.planeta.mobile.Models.StackItem;
import com.quarara.planeta.mobile.Models.TabItem;
import com.quarara.planeta.mobile.Presenters.MainPresenter;
import com.quarara.planeta.mobile.R;
import com.quarara.planeta.mobile.Services.ListAdapter;
import com.quarara.planeta.mobile.Services.ListRootAdapter;
import com.quarara.planeta.mobile.Services.UserData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ProgressBar progressBar;
    private TextView header;
    private ConstraintLayout contentView;
    private ListView listView;
    private WebView webView;
    private Button fullButton;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private GridLayout tabsView;
    private HorizontalScrollView scrollView;
    /**
     * Last URL reported by onPageStarted; the full-screen button passes it on.
     */
    private String currentUrl;
    /**
     * Origin of the URL last given to loadUrl. Links followed inside the WebView do not change it,
     * so only pages on that origin receive the token.
     */
    private String appOrigin;
    private MainPresenter mPresenter;
    private Button backButton;
    private TextView textToolBar;
    /**
     * Width of one tab, read from resources and used directly as a horizontal scroll offset per
     * tab.
     */
    private int widthTab = 0;
    private int countChar = 0;

    View.OnClickListener onClickFull = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stores this activity in a static field of UserData before FullScreenActivity starts.
            UserData.main = MainActivity.this;
            Intent fullScreenIntent = new Intent(MainActivity.this, FullScreenActivity.class);
            fullScreenIntent.putExtra("url", MainActivity.this.currentUrl);
            startActivity(fullScreenIntent);
        }
    };
    View.OnClickListener onClickListenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The StackItem from the presenter decides where back goes: the id "root" returns to
            // the main menu and hides the back button, and any other id reloads that navigation
            // list.
            StackItem stackItem = mPresenter.getStackItem();
            header.setText(stackItem.getCurrentHeader());
            if (stackItem.getCurrentId().equals("root")) {
                mPresenter.setMainMenu();
                backButton.setVisibility(View.GONE);
                // Overrides the header just set from the stack item with the fixed main-menu
                // title.
                header.setText(R.string.main_menu);
            }
            else{
                mPresenter.setNavigationsList(stackItem.getCurrentId());
            }


        }
    };
    WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link, on any host, is loaded in this same WebView and never handed to
                // another app; returning true tells WebView not to load it a second time.
                view.loadUrl(request.getUrl().toString());
                return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            MainActivity.this.currentUrl = url;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            // originOf returns null for URLs without a scheme or host, and null never equals a
            // string, so such pages get no token.
            if (appOrigin == null || !appOrigin.equals(originOf(url))) {
                return;
            }
            // Builds the auth fields from UserData into one JSON object; put only throws
            // JSONException for non-finite numbers, and in that case the fields added so far are
            // still used.
            JSONObject object = new JSONObject();
            try {
                object.put("access_token", UserData.getAuth().getToken());
                object.put("token_type", UserData.getAuth().getToken_type());
                object.put("refresh_token", UserData.getAuth().getRefresh_token());
                object.put("expires_in", UserData.getAuth().getExpires_in());
                object.put("scope", UserData.getAuth().getScope());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON text is placed inside a single-quoted JavaScript string and stored under
            // the key tokenInfo.
            final String script = "localStorage.setItem('tokenInfo', '" + object + "')";
            // evaluateJavascript exists from KitKat on; older versions run the same script through
            // a javascript: URL.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, null);
            }else{
                webView.loadUrl("javascript:" + script);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Reports the WebView's own current URL, which can differ from url after a redirect.
            mPresenter.pageWasLoaded(webView.getUrl());
        }
       };

    AdapterView.OnItemClickListener onClickListenerList = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                                int position, long id) {
            // Offline taps are refused before the back button is shown, so the list and back state
            // stay unchanged.
            if (!isOnline()) {
                showAlert("Нет подключения к интернету");
                return;
            }
            backButton.setVisibility(View.VISIBLE);
            mPresenter.navigationItemWasClicked(position);

        }
    };
    View.OnClickListener clickTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab root is a direct child of the grid, so its child index is the tab's
            // position for the presenter.
            int position = MainActivity.this.tabsView.indexOfChild(v);
            mPresenter.tabWasTapped(position);

        }
    };
    View.OnClickListener clickCloseTab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close button sits two levels below the tab root in the tab layout, so the
            // grandparent is the view that was added to the grid.
            LinearLayout tabBack = (LinearLayout) v.getParent().getParent();
            // The index is read before removal, and the presenter gets the same index so its list
            // stays aligned with the grid children.
            int position = MainActivity.this.tabsView.indexOfChild(tabBack);
            MainActivity.this.tabsView.removeViewAt(position);
            MainActivity.this.tabsView.invalidate();
            mPresenter.tabWasClosed(position);


        }
    };



    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initElements();
        // Read after initElements but before the first tab can be created, since createTab and
        // onConfigurationChanged multiply by widthTab.
        widthTab = getResources().getInteger(R.integer.tab_width);
        countChar = getResources().getInteger(R.integer.count_char_in_tab);
        // Needs mPresenter, which initElements creates as its last step.
        mPresenter.setMainMenu();


    }

    private void initElements() {
        progressBar = findViewById(R.id.progressBar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        listView = findViewById(R.id.lisView);
        listView.setOnItemClickListener(onClickListenerList);
        contentView = findViewById(R.id.content_view);
        textToolBar = findViewById(R.id.toolbar_title);
        textToolBar.setText("Планета.Аналитика");
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        fullButton = findViewById(R.id.fullButton);
        fullButton.setOnClickListener(onClickFull);
        drawer = findViewById(R.id.drawer_layout);
        tabsView = findViewById(R.id.gridTabs);
        scrollView = findViewById(R.id.tabs);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The back button and menu header live in the drawer's first header view, not in the
        // activity layout.
        View header = navigationView.getHeaderView(0);
        backButton = header.findViewById(R.id.back_button);
        backButton.setClickable(true);
        backButton.setOnClickListener(onClickListenerBack);
        backButton.setVisibility(View.GONE);
        this.header = header.findViewById(R.id.header);


        webView = findViewById(R.id.webView);

        // Clears the memory cache and, with true, the disk cache on every creation, so
        // LOAD_CACHE_ELSE_NETWORK below only reuses what this instance has loaded.
        webView.clearCache(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setAppCacheEnabled(true);
        // Uses a cached copy even if it is stale and goes to the network only when nothing is
        // cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCachePath(this.getCacheDir().getAbsolutePath());
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware layer from KitKat on; older versions draw in software and cap the app cache at
        // 8 × 1048576 = 8388608 bytes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setAppCacheMaxSize(8 * 1048576);
        }

        // Created after every view exists, so the presenter can call back into this activity right
        // away.
        mPresenter = new MainPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
       else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        tabsView.invalidate();
        // Posted so the scroll runs after the grid is laid out again; with selected tab 3 and
        // widthTab 120 the offset is 360.
        tabsView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(mPresenter.getSelectedItem() * widthTab, 0);
            }
        });

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Consumes every drawer menu selection without doing anything; navigation goes through the
        // list view instead.
        return true;
    }

    public void setHeader(String text) {

       header.setText(text);

    }

    public void loadUrl(String url) {
        // Records this URL's origin before loading, so onPageStarted for the same load already
        // sees the new value.
        appOrigin = originOf(url);
        webView.loadUrl(url);
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase() + ":" + uri.getPort();
    }


    public void closeDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    public void scrolledScrollView( int length) {
        scrollView.scrollTo(length, 0);
    }

    public void createTab(int index) {
        // Inflated with no parent; the grid supplies its layout params when the view is added.
        View tabLayout = getLayoutInflater().inflate(R.layout.tab_layout, null);
        tabLayout.setOnClickListener(clickTabListener);
        Button closeTab = tabLayout.findViewById(R.id.closeTab);
        closeTab.setOnClickListener(clickCloseTab);

        TextView textTab = tabLayout.findViewById(R.id.textTab);
        // The title comes from the presenter's tab at index, so the presenter must add that tab
        // before calling this.
        String titleTab = mPresenter.getTitleTab(index);
        textTab.setText(titleTab);
        tabsView.addView(tabLayout);
        tabsView.invalidate();
        tabsView.post(new Runnable() {
            public void run() {
                // Posted until after layout; childCount × widthTab points to the end of the row,
                // so the new tab is scrolled into view.
                scrolledScrollView(tabsView.getChildCount() * widthTab);
            }
        });
    }

    /**
     * The content area and the full-screen button are always shown or hidden together.
     */
    public void setVisibleContent(boolean visible) {
        if (visible) {
            contentView.setVisibility(View.VISIBLE);
            fullButton.setVisibility(View.VISIBLE);
        }
        else {
            contentView.setVisibility(View.GONE);
            fullButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the adapter, so the list shows only the latest menu.
     */
    public void setMainMenu(List<String> menu) {
        listView.setAdapter(new ListRootAdapter(this, menu));
    }

    public void setNavigationsMenu(List<NavigationsItem> items) {
        listView.setAdapter(new ListAdapter(this, items));
    }

    public void updateTabs(List<TabItem> tabs) {
        // Tab i is styled through grid child i, so the list must be in the same order as the
        // children and no longer than the child count.
        for (int i = 0; i<tabs.size(); i++) {
            LinearLayout tab_background = tabsView.getChildAt(i).findViewById(R.id.tab_background);
            TextView textTab = tabsView.getChildAt(i).findViewById(R.id.textTab);
            Button closeTab = tabsView.getChildAt(i).findViewById(R.id.closeTab);
            if (tabs.get(i).isSelect()) {
                tab_background.setBackgroundColor(getResources().getColor(R.color.accentColor));
                textTab.setTextColor(getResources().getColor(R.color.white));
                closeTab.setBackgroundResource(R.drawable.im_close_white);
            }
            else {
                tab_background.setBackgroundColor(getResources().getColor(R.color.white));
                textTab.setTextColor(getResources().getColor(R.color.black));
                closeTab.setBackgroundResource(R.drawable.im_close);
            }
            // Every tab gets 10 dp top, right and bottom margins except the last one, which gets
            // no right margin so the row ends flush.
            if (i<tabs.size() - 1) {
                setTabLayoutParam(0, 10, 10, 10, tab_background);
            }
            else {
                setTabLayoutParam(0, 10, 0, 10, tab_background);
            }
        }

    }

    private void setTabLayoutParam(int leftMargin, int topMargin, int rightMargin, int bottomMargin, LinearLayout linearLayout) {
        Resources r = getResources();
        // Converts each dp margin to pixels with the display density; at density 2, 10 dp becomes
        // 20 px.
        float pxLeftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftMargin, r.getDisplayMetrics());
        float pxTopMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                topMargin, r.getDisplayMetrics());
        float pxRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightMargin, r.getDisplayMetrics());
        float pxBottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                bottomMargin, r.getDisplayMetrics());
        // Replaces the background's params with fresh MATCH_PARENT ones, so any margins or size
        // from the inflated layout are dropped.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        params.setMargins(Math.round(pxLeftMargin), Math.round(pxTopMargin), Math.round(pxRightMargin), Math.round(pxBottomMargin));
        linearLayout.setLayoutParams(params);
    }

    public void showAlert(String message) {
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();

    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Gives true while the active network is connected or still connecting, and false when
        // there is no active network.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
