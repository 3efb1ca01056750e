/*
 * Lists music tracks for a genre or a typed search and opens the tapped track in the player
 * screen. onCreate reads a genre index and a starting query from the intent, wires the buttons and
 * starts a search. searchForMusics runs Spark_player_MusicApi, whose result comes back through
 * processFinish, which stores it in allMusicDetails and calls showMusicList to bind UsersAdapter
 * or show the empty view. Several actions go through the same ad gate: if a full-screen ad is
 * loaded, it is shown, the next one is loaded, and the action runs when the ad closes; otherwise
 * the action runs at once.
 */
package com.spark.mp3music.Spark_player_activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.mp3music.R;

import java.io.File;
import java.util.ArrayList;

public class Spark_player_MMainActivity extends Spark_player_BaseActivity implements Spark_player_MusicApi.AsyncResponse{
    ListView listview;
    Spark_player_AnalyticPanel mAnalyticControllerPanel;
    /**
     * Genre icons, picked by selectedItem for every row thumbnail; there are 11 entries, so valid
     * indices are 0 to 10.
     */
    int[] iconsRes = {R.drawable.pop,R.drawable.jazz,R.drawable.metal,R.drawable.alternative_rock,R.drawable.classic,R.drawable.country,R.drawable.folk,R.drawable.blues,R.drawable.melody,R.drawable.rock,R.drawable.rap};
    /**
     * Index into iconsRes; onCreate overwrites it from the intent before any row is drawn.
     */
    int selectedItem = 3;
    boolean listsdcard = false;
    protected void openFile(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(url)),
                "MIME-TYPE");
         startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
/**
 * Tracks currently shown; processFinish replaces it, and a row tap sends the whole list to the
 * player.
 */
ArrayList<Video_Spark_player_> allMusicDetails = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdn_main);
        // A missing "indx" extra gives 0, the first icon.
        selectedItem =getIntent().getIntExtra("indx",0);
        // An out-of-range index such as 11 or -1 falls back to 3, so iconsRes[selectedItem] in
        // getView stays in bounds.
        if (selectedItem>= iconsRes.length || selectedItem<0){
            selectedItem = 3;
        }
        mAnalyticControllerPanel = new Spark_player_AnalyticPanel(this);
        if (mAnalyticControllerPanel !=null){
            mAnalyticControllerPanel.pushToAnalytic("music_select","start");
        }
        // The back arrow goes through onBackPressed, so it passes the same ad gate as the system
        // back key.
        findViewById(R.id.back_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Any exception from starting the animation is ignored so it cannot stop the rest of
        // onCreate.
        try {
            findViewById(R.id.gift_ad).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shaake_anim));
        }catch (Exception ex)
        {
        }
        findViewById(R.id.gift_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The gift button asks the trigger ad controller to show an ad; the close callback
                // does nothing, so the tap only shows the ad.
                adControllerPanel.getTriggerAdsController().showOnAdLoad(new Spark_player_CAdControllerPanel.CustomAdListener()
                {
                    @Override
                    public void onAdClosed ()
                    {
                    }
                },true);
            }
        });


        ImageView img  = findViewById(R.id.file_list);
        // The banner and the first full-screen ad are loaded here so isLoaded can already be true
        // on the first tap.
        adControllerPanel.LoadBanner(Spark_player_MMainActivity.this, findViewById(R.id.addview));
        adControllerPanel.LoadFullScreenAddClass(Spark_player_MMainActivity.this);
        listview = findViewById(R.id.listview);
        findViewById(R.id.ringtonebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adControllerPanel.isLoaded()){
                    adControllerPanel.show();
                    // The next ad is loaded right after this one is shown, so the gate can have
                    // one ready for the following tap.
                    adControllerPanel.LoadFullScreenAddClass(Spark_player_MMainActivity.this);
                    // The action is moved into onAdClosed, so it runs only after the user
                    // dismisses the ad.
                    adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {adControllerPanel.callForToneshub(Spark_player_MMainActivity.this);

                        }
                    });
                }else {
                    adControllerPanel.callForToneshub(Spark_player_MMainActivity.this);
                }
            }
        });
        findViewById(R.id.downloaded_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (adControllerPanel.isLoaded()){
                    adControllerPanel.show();
                    adControllerPanel.LoadFullScreenAddClass(Spark_player_MMainActivity.this);
                    adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(getApplicationContext(), Spark_player_Downloadfolder.class));
                        }
                    });
                }else {
                    startActivity(new Intent(getApplicationContext(), Spark_player_Downloadfolder.class));
                }

            }
        });
        // Tapping the file list icon does nothing.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The "mType" extra is the first search term; if it is absent, searchForMusics falls back
        // to "music".
        String item = getIntent().getStringExtra("mType");
        searchForMusics(item);
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adControllerPanel.isLoaded()){
                    adControllerPanel.show();
                    adControllerPanel.LoadFullScreenAddClass(Spark_player_MMainActivity.this);
                    adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {
                            // The keyboard is hidden before searching; when nothing has focus, a
                            // null token is passed.
                            InputMethodManager inputManager = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                                            getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            // The search text is read when the ad closes, not at the moment of the
                            // tap.
                            searchForMusics( ((EditText)findViewById(R.id.search_text)).getText().toString());
                        }
                    });
                }else {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                                    getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    searchForMusics( ((EditText)findViewById(R.id.search_text)).getText().toString());
                    }
            }
        });
    }

    /**
     * Each call starts a new background task with its own progress dialog; this activity is passed
     * as both the listener and the context, and the result arrives later in processFinish. A null
     * or empty query becomes "music".
     */
    private void searchForMusics(String query) {
        if (query == null){
            query = "music";
        }
        if (query.length() == 0){
            query = "music";
        }
        new Spark_player_MusicApi(this,this).execute(query);
    }

    private void showMusicList() {
        // An empty result, including a first search that failed, clears the adapter and shows the
        // no_data view instead.
        if(allMusicDetails.size()==0) {
            listview.setAdapter(null);
            listview.setEmptyView(findViewById(R.id.no_data));
            TextView tvtunes = findViewById(R.id.no_data);
            tvtunes.setText("No Data Found (Get Ringtones)");
            // This replaces the plain text set just above with an HTML link; the movement method
            // below makes the link tappable.
            tvtunes.setText(Html.fromHtml("<a href=" + "http://app.toneshub.com/?cid=CAMPAIGN_ID" + ">" + "No Data Found (Get Ringtones)"+ "</a>"));
            tvtunes.setMovementMethod(LinkMovementMethod.getInstance());
            tvtunes.setLinksClickable(true);
            tvtunes.setAutoLinkMask(android.text.util.Linkify.WEB_URLS);

        }else {

            // A new adapter is bound on every result, so the rows always reflect the current
            // allMusicDetails.
            UsersAdapter adapter = new UsersAdapter(this, allMusicDetails);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    if (mAnalyticControllerPanel !=null){
                        mAnalyticControllerPanel.pushToAnalytic("music_select","music_list");
                    }
                    if (adControllerPanel.isLoaded()){
                        adControllerPanel.show();
                        adControllerPanel.LoadFullScreenAddClass(Spark_player_MMainActivity.this);
                        adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                            @Override
                            public void onAdClosed() {
                                // The whole list and the tapped position go to the player; the
                                // ArrayList is sent as a Serializable extra, so its items must be
                                // serializable.
                                startActivity(new Intent(getApplicationContext(), Spark_player_ScreenPlayerActivity.class).putExtra("alldata", allMusicDetails).putExtra("pos", i));

                            }
                        });
                    }else {
                        startActivity(new Intent(getApplicationContext(), Spark_player_ScreenPlayerActivity.class).putExtra("alldata", allMusicDetails).putExtra("pos", i));
                    }
                }
            });

        }


    }
    @Override
    protected void onDestroy() {
        // Releases the shared player instance, if one exists, when this screen is destroyed.
        if (Spark_player_CMideaPlayer.getInstance()!=null) {
            Spark_player_CMideaPlayer.getInstance().destroyObj();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // When an ad is ready, the screen closes only after that ad is dismissed; otherwise it
        // closes immediately.
        if (adControllerPanel.isLoaded()){
            adControllerPanel.show();
            adControllerPanel.LoadFullScreenAddClass(Spark_player_MMainActivity.this);
            adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        }else
      finish();
    }

    @Override
    public void processFinish(ArrayList<Video_Spark_player_> output) {
        // Null means the request failed. The current list is then kept and the view is rebuilt
        // from it.
        if (output!=null) {
            // The old list object is emptied before the reference is swapped. showMusicList then
            // binds a new adapter, or drops the one still bound to the emptied list.
            allMusicDetails.clear();
            allMusicDetails = output;
        }
        showMusicList();
    }


    /**
     * Passes 0 as the layout resource because getView inflates video_preview itself. Each row
     * shows the same genre icon, the track name and its description.
     */
    public class UsersAdapter extends ArrayAdapter<Video_Spark_player_> {

        public UsersAdapter(Context context, ArrayList<Video_Spark_player_> users) {
            super(context, 0, users);
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Get the data item for this position
            Video_Spark_player_ user = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.video_preview, parent, false);
            }
            ImageView thumb = convertView.findViewById(R.id.image_preview);
            // The icon depends on the chosen genre, not on the track, so every row gets the same
            // image.
            thumb.setImageResource(iconsRes[selectedItem]);
            // Lookup view for data population
            TextView tvName = convertView.findViewById(R.id.file_name);
            TextView tvHome = convertView.findViewById(R.id.added_date);
            // Populate the data into the template view using the data object
            tvName.setText(user.getName());
            // The description holds the album name set by Spark_player_MusicApi.
            tvHome.setText(user.getDescription());
            // Return the completed view to render on screen
            return convertView;
        }
    }
}
