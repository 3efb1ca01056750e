/*
 * Fetches up to 100 tracks for one tag from a web JSON API on a background thread and hands them
 * to an AsyncResponse. onPreExecute shows a progress dialog that cannot be cancelled on the UI
 * thread. doInBackground then downloads the response and parses it into Video_Spark_player_ items.
 * onPostExecute dismisses the dialog and passes the list, or null on failure, to the delegate.
 * Start it with execute and one tag; as an AsyncTask, each instance runs only once.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Spark_player_MusicApi extends AsyncTask<String, Void,ArrayList<Video_Spark_player_>>
{

	ProgressDialog httpprogressDialog;

	// you may separate this or combined to caller class.
	public interface AsyncResponse {
		void processFinish(ArrayList<Video_Spark_player_> output);
	}

	Context context=null;
	public AsyncResponse delegate = null;
	/**
	 * The listener comes first and the context second; the context must be able to show a dialog,
	 * such as an Activity.
	 */
	public Spark_player_MusicApi(AsyncResponse listener , Context context) {
		this.delegate = listener;
		this.context = context;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		httpprogressDialog = new ProgressDialog(context);
		// The user cannot cancel the dialog, and onPostExecute only dismisses it, so this listener
		// does not fire after a request.
		httpprogressDialog.setCancelable(false);

		httpprogressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (delegate != null) {
					delegate.processFinish(null);
				}
			}
		});
		httpprogressDialog.setMessage("Receiving data for music...");
		httpprogressDialog.show();

	}
	@Override
	protected ArrayList<Video_Spark_player_> doInBackground(final String... tags) {

		URLConnection urlConnection;
		URL url;
		ArrayList<Video_Spark_player_> allMusics = new ArrayList<>();

		try {
			// Only tags[0] is used; it is URL-encoded so spaces and symbols survive, and n=100
			// caps the number of tracks.
			url = new URL("http://api.jamendo.com/get2/album_name+id+numalbum+name+duration+rating+url+stream/track/json/?n=100&tag_idstr="+URLEncoder.encode(tags[0], "UTF-8"));
			urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(10000); //10 seconds..
			urlConnection.setReadTimeout(10000); //10 seconds..
			// The whole body is read, and its lines are joined without separators, which JSON
			// parsing tolerates.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			StringBuilder stringBuilder = new StringBuilder();

			String line;
			try {
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line);
				}
			} finally {
				bufferedReader.close();
			}

			// The body must be a top-level JSON array; anything else throws JSONException, and the
			// task returns null.
			JSONArray jsonArray = new JSONArray(stringBuilder.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// The value is discarded, but an entry without "id" still throws and fails the
				// whole fetch, as do missing name, album_name or stream fields.
				jsonObject.getString("id");

				String name = jsonObject.getString("name");
				String album_name = jsonObject.getString("album_name");
				String streaming_url = jsonObject.getString("stream");


					Video_Spark_player_ detData = new Video_Spark_player_();
					detData.setLinkMp4(streaming_url);
					detData.setName(name);

					// Duration is optional: if it is missing or not an int, the duration stays
					// unset and the track is still added.
					try {
						int duration = jsonObject.getInt("duration");
						// Produces minutes:seconds with hours dropped and no zero padding: 245
						// gives "4:5", and 3725 gives "2:5".
						detData.setDuration(duration % 3600 / 60 + ":" + duration % 60);
					}catch (Exception ex)
					{

					}
                    detData.setDescription(album_name);
					Spark_player_Util.printLog("music_url",streaming_url);
					allMusics.add(detData);



			}

			return allMusics;
		}
		catch (IOException | JSONException e) {



		}

		// processFinish treats null as a failed request and keeps the list it already shows.
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<Video_Spark_player_> result) {

		// The dialog is dismissed before the delegate runs, so the results appear without the
		// dialog over them.
		if (httpprogressDialog != null)
			httpprogressDialog.dismiss();
		if (delegate != null) {
			delegate.processFinish(result);
		}
		super.onPostExecute(result);
	}

}
