/*
 * Presents eleven music category buttons that each open the main music activity with a genre
 * string and its index, and also pauses any playing track when the view is built. A category click
 * first plays a click animation unless the "anim_off" checkbox is checked; that checkbox state is
 * kept in shared preferences. The download, gift and back buttons route through full-screen ad
 * panels. adControllerPanel is created in onCreateView and used by every click handler set up in
 * onViewCreated, so that order of lifecycle calls is required.
 */
package com.spark.mp3music.Spark_player_Spark_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.spark.mp3music.MusicPlayer;
import com.spark.mp3music.R;
import com.spark.mp3music.Spark_player_activities.Spark_player_AdControllerPanel_test;
import com.spark.mp3music.Spark_player_activities.Spark_player_AnalyticPanel;
import com.spark.mp3music.Spark_player_activities.Spark_player_CAdControllerPanel;
import com.spark.mp3music.Spark_player_activities.Spark_player_Downloadfolder;
import com.spark.mp3music.Spark_player_activities.Spark_player_MMainActivity;
import com.spark.mp3music.Spark_player_activities.Spark_player_PMSharedPrefUtil;
import com.spark.mp3music.utils.ATEUtils;
import com.spark.mp3music.utils.Helpers;
import com.spark.mp3music.utils.PreferencesUtility;

public class Spark_player_Spark_fragments_MusicDrawerFragment extends Fragment {


    /**
     * mButtons and mMusicType are parallel arrays of eleven entries: the button at position i is
     * tagged with i, and that index picks the genre from mMusicType, so both must keep the same
     * length and order.
     */
    int[] mButtons = new int[]{R.id.img_item1, R.id.img_item2, R.id.img_item3, R.id.img_item4, R.id.img_item5, R.id.img_item6, R.id.img_item7, R.id.img_item8, R.id.img_item9, R.id.img_item10, R.id.img_item11};
    String[] mMusicType = new String[]{"pop", "jazz","metal","love","classic","country","folk","blue","melody","fun","rap"};
    PreferencesUtility mPreferences;
    /**
     * Held as a field so the ad-closed callback reads the category chosen when startMusicActivity
     * ran.
     */
    int mSelectedCate=0;
    Spark_player_AnalyticPanel mAnalyticControllerPanel;

    Spark_player_AdControllerPanel_test adControllerPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = PreferencesUtility.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_mpd, container, false);

        //// FULL SCREEN ADD CLASS CALLING
        adControllerPanel=new Spark_player_AdControllerPanel_test();
        // The banner container is looked up in the hosting activity's layout, not in rootView.
        adControllerPanel.LoadBanner(getActivity(),getActivity().findViewById(R.id.addview));
        // Starts loading the full-screen ad early so later clicks can check isLoaded and show it
        // without waiting.
        adControllerPanel.LoadFullScreenAddClass(getActivity());

        // playOrPause toggles, so the isPlaying check keeps this from starting playback when
        // nothing is playing.
        if (MusicPlayer.isPlaying()) {
            MusicPlayer.playOrPause();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The theme comes from the default shared preference "dark_theme", which falls back to
        // light when unset.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("dark_theme", false)) {
            ATE.apply(this, "dark_theme");
        } else {
            ATE.apply(this, "light_theme");
        }

        mAnalyticControllerPanel=new Spark_player_AnalyticPanel(getActivity());


        ///CHECK BOX SETTING
        ((CheckBox)view.findViewById(R.id.chk_menu_wrong)).setChecked(Spark_player_PMSharedPrefUtil.getBooleanSetting(Spark_player_Spark_fragments_MusicDrawerFragment.this.getActivity(),"anim_off",false));
        ((CheckBox)view.findViewById(R.id.chk_menu_wrong)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Spark_player_PMSharedPrefUtil.setSetting(Spark_player_Spark_fragments_MusicDrawerFragment.this.getActivity(),"anim_off",isChecked);
            }
        });

        // Each button's tag is its array position, e.g. img_item5 gets tag 4, which later maps to
        // "classic".
        int index=0;
        for(final int id:mButtons)
        {
            view.findViewById(id).setTag(index);
            index++;
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View btnview) {

                       // The checkbox is read at click time, so toggling it affects the very next
                       // click without rebuilding the listeners.
                       if(((CheckBox)view.findViewById(R.id.chk_menu_wrong)).isChecked()){
                        startMusicActivity(btnview);}
                else{
                    Animation clickEffect = AnimationUtils.loadAnimation(Spark_player_Spark_fragments_MusicDrawerFragment.this.getActivity(), R.anim.custom_click_effect);

                    clickEffect.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Navigation waits until the click effect finishes, so the animation
                            // is visible before the activity opens.
                            startMusicActivity(btnview);
                        }
                    });
                    btnview.startAnimation(clickEffect);
                }
                }
            });
        }
        // Any exception from loading or starting the shake animation is printed and ignored so the
        // click handlers below are still attached.
        try {
            view.findViewById(R.id.gift_ad).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shaake_anim));
        }catch (Exception e){e.printStackTrace();}

        view.findViewById(R.id.gift_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ///////// AD CONTROLLER
                adControllerPanel.getTriggerAdsController().showOnAdLoad(new Spark_player_CAdControllerPanel.CustomAdListener() {
                    @Override
                    public void onAdClosed() {

                    }
                }, true);
            }
        });

        view.findViewById(R.id.downloaded_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an interstitial is ready it is shown, the next one starts loading, and the
                // download folder opens only after the ad closes; otherwise it opens at once.
                if (adControllerPanel.isLoaded()) {
                    adControllerPanel.show();
                    adControllerPanel.LoadFullScreenAddClass(getActivity());
                    adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(getActivity(), Spark_player_Downloadfolder.class));
                        }
                    });
                }else {
                    startActivity(new Intent(getActivity(), Spark_player_Downloadfolder.class));
                }
            }
        });

        /////////// big add
        view.findViewById(R.id.btn_back_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one only shows a ready ad and starts no activity
                // afterwards.
                if (adControllerPanel.isLoaded()) {
                    adControllerPanel.show();
                    adControllerPanel.LoadFullScreenAddClass(getActivity());
                    adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {

                        }
                    });
                }
            }
        });
    }

    private void startMusicActivity(View view){

        try
        {
            // A missing tag makes the cast throw, and the catch falls back to index 3 ("love");
            // the range check below applies the same fallback to any index outside 0 to 10.
            mSelectedCate= (int)view.getTag();
        } catch (Exception e) {
            mSelectedCate=3;
        }
        if(mSelectedCate>=mButtons.length || mSelectedCate<0){mSelectedCate=3;}

        // The analytics event carries fixed values, so the chosen category is not included in it.
        if(mAnalyticControllerPanel!=null){mAnalyticControllerPanel.pushToAnalytic("music_cat_clicked","m_cat","222");}

        // Same pattern as the download button: with an ad ready, the activity launches from
        // onAdClosed, reading mSelectedCate at that moment.
        if (adControllerPanel.isLoaded()) {
            adControllerPanel.show();
            adControllerPanel.LoadFullScreenAddClass(getActivity());
            adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                @Override
                public void onAdClosed() {

                    startActivity(new Intent(getActivity(), Spark_player_MMainActivity.class).putExtra("mType", mMusicType[mSelectedCate]).putExtra("indx", mSelectedCate));
                }
            });
        } else {
            // The extras pass both the genre string and its numeric index, e.g. index 0 sends
            // "pop" with indx 0.
            startActivity(new Intent(getActivity(), Spark_player_MMainActivity.class).putExtra("mType", mMusicType[mSelectedCate]).putExtra("indx", mSelectedCate));
        }
    }


    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar colour is reapplied on every resume from the current theme key's primary
        // colour, so a theme changed in another screen shows up when returning here.
        final String key = Helpers.getATEKey(getActivity());
        ATEUtils.setStatusBarColor(getActivity(), key, Config.primaryColor(getActivity(), key));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
