/*
 * Lists the plain files in the app's save folder and lets the user play one, delete one or delete
 * them all. Back navigation, the gift button and Play show a full-screen ad first when one is
 * loaded. getListFiles rebuilds allMusicDetails from the folder, and showMusicList binds it to the
 * ListView or shows a linked empty view. Every deletion reruns getListFiles, so the list follows
 * what is on disk. A row tap opens a dialog whose Play button passes the whole list and the tapped
 * index to the player screen.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.mp3music.R;

import java.io.File;
import java.util.ArrayList;

public class Spark_player_Downloadfolder extends Spark_player_BaseActivity {


    ListView listview;
    /**
     * Shared by the adapter and the dialogs. It is cleared and refilled in place, so a clicked row
     * position indexes the same entry the adapter shows.
     */
    ArrayList<Video_Spark_player_> allMusicDetails = new ArrayList<Video_Spark_player_>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloaded_list);
        // adControllerPanel comes from the base activity. The banner goes into the addview
        // container.
        adControllerPanel.LoadBanner(this, findViewById(R.id.addview));


        getListFiles();
        // Opens a fixed web page through ACTION_VIEW, which is handled by whatever app claims the
        // link, usually a browser.
        findViewById(R.id.ringtonebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.toneshub.com/?cid=2987"));
                startActivity(myIntent);
            }
        });
        findViewById(R.id.back_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAllFiles();
            }
        });
        // A failure to start the shake animation is only logged, so onCreate goes on.
        try {
            findViewById(R.id.gift_ad).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shaake_anim));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        findViewById(R.id.gift_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial shows only when loaded, and then the next one is requested. The
                // empty onAdClosed keeps the user on this screen, and with no ad a toast says so.
                if (adControllerPanel.isLoaded()) {
                    adControllerPanel.show();
                    adControllerPanel.LoadFullScreenAddClass(Spark_player_Downloadfolder.this);
                    adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {

                        }
                    });

                } else {
                    Toast.makeText(getApplicationContext(), "Not Available", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // With a loaded ad, the screen finishes only once the ad closes. Without one it finishes
        // at once.
        if (adControllerPanel.isLoaded()) {
            adControllerPanel.show();
            adControllerPanel.LoadFullScreenAddClass(Spark_player_Downloadfolder.this);
            adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Only plain files are listed and subdirectories are skipped. listFiles returns null when the
     * folder is missing or unreadable, which leaves the list empty and brings up the empty view.
     * The file name serves as both name and description, and the order is whatever listFiles
     * returns.
     */
    private void getListFiles() {
        allMusicDetails.clear();
        File parentDir = new File(SUtil.PATH_TO_SAVE + "/");
        File[] files = parentDir.listFiles();
        if (files != null) {

            for (File file : files) {
                if (!file.isDirectory()) {
                    Video_Spark_player_ detData = new Video_Spark_player_();
                    detData.setLinkMp4(parentDir.getAbsolutePath() + "/" + file.getName());
                    detData.setName(file.getName());
                    detData.setDescription(file.getName());
                    allMusicDetails.add(detData);
                }
            }
        }
        showMusicList();
    }

    private void showMusicList() {
        // Looked up on every call because each deletion calls this again through getListFiles.
        listview = findViewById(R.id.listview);
        if (allMusicDetails.size() == 0) {
            // The adapter of an earlier call still holds the emptied list, so it is dropped.
            listview.setAdapter(null);
            // The empty view carries an HTML anchor, and LinkMovementMethod is what makes the
            // tapped link open.
            listview.setEmptyView(findViewById(R.id.no_data));
            final TextView tvtunes = ((TextView) findViewById(R.id.no_data));
            tvtunes.setBackgroundColor(Color.BLUE);
            tvtunes.setText("Get Ringtones");
            tvtunes.setText(Html.fromHtml("<a href=http://app.toneshub.com/?cid=2987>" + "No Data Found (Get Ringtones)"
                    + "</a>"));

            tvtunes.setMovementMethod(LinkMovementMethod.getInstance());
            tvtunes.setLinksClickable(true);
            tvtunes.setAutoLinkMask(Linkify.WEB_URLS);


        } else {
            // Create the adapter to convert the array to views
            UsersAdapter adapter = new UsersAdapter(this, allMusicDetails);
            // Attach the adapter to a ListView
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes allMusicDetails directly. This holds because the
                    // adapter wraps that same list object.
                    showUpdateDialog(position);
                }
            });
        }
    }

    /*******************************************************
     * This adapter shows the names of the downloaded files
     */
    public class UsersAdapter extends ArrayAdapter<Video_Spark_player_> {


        public UsersAdapter(Context context, ArrayList<Video_Spark_player_> users) {
            // The resource id is 0 because getView inflates its own row layout.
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
            // Lookup view for data population
            TextView tvName = convertView.findViewById(R.id.file_name);
            TextView tvHome = convertView.findViewById(R.id.added_date);
            // Populate the data into the template view using the data object
            tvName.setText(user.getName());
            // File entries carry only a name, so the date field of the row layout is hidden.
            tvHome.setVisibility(View.GONE);
            // Return the completed view to render on screen
            return convertView;
        }
    }

    /**
     * Works depth-first. Files are deleted, subdirectories are handled recursively, and the
     * directory itself is deleted last because File.delete removes only empty directories. A plain
     * file passed in skips the loop and is deleted directly.
     */
    void DeleteRecursive(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File temp = new File(dir, children[i]);
                if (temp.isDirectory()) {
                    Spark_player_Util.printLog("DeleteRecursive", "Recursive Call" + temp.getPath());
                    DeleteRecursive(temp);
                } else {
                    Spark_player_Util.printLog("DeleteRecursive", "Delete File" + temp.getPath());
                    temp.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * The title is the file name. The positive button opens the web page, the negative button
     * deletes and the neutral button plays.
     */
    private void showUpdateDialog(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(allMusicDetails.get(pos).getName());
        builder.setMessage("Delete or play.\nFile Will Be Deleted from your Device permenently.\nAre you sure want to delete?");
        builder.setPositiveButton("Ringtone", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.toneshub.com/?cid=2987"));
                startActivity(myIntent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by the stored absolute path, then rereads the folder instead of removing
                // one entry, so the list shows what is really left on disk.
                File file = new File(allMusicDetails.get(pos).getLinkMp4());

                if (file.exists()) {
                    file.delete();
                }
                getListFiles();
                dialog.dismiss();


            }
        });
        builder.setNeutralButton("Play", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The whole list goes as a Serializable extra together with the index and the dwn
                // flag set to true. With a loaded ad, the player screen starts only after the ad
                // closes, otherwise at once.
                if (adControllerPanel.isLoaded()) {
                    adControllerPanel.show();
                    adControllerPanel.LoadFullScreenAddClass(Spark_player_Downloadfolder.this);
                    adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {

                            startActivity(new Intent(getApplicationContext(),
                                    Spark_player_ScreenPlayerActivity.class).
                                    putExtra("alldata", allMusicDetails).putExtra("pos", pos).putExtra("dwn", true));


                        }
                    });
                } else {
                    startActivity(new Intent(getApplicationContext(),
                            Spark_player_ScreenPlayerActivity.class).
                            putExtra("alldata", allMusicDetails).putExtra("pos", pos).putExtra("dwn", true));
                }

                dialog.dismiss();


            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Cancel sits on the positive button and Delete All on the negative one. Delete All removes
     * the save folder itself, so the following getListFiles gets null from listFiles and shows the
     * empty view.
     */
    private void DeleteAllFiles() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Warning!!!");
        builder.setMessage("Delete All Files From Your Storage!!!!");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Delete All", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                File mFolder = new File(SUtil.PATH_TO_SAVE);
                DeleteRecursive(mFolder);
                getListFiles();
                dialog.dismiss();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
