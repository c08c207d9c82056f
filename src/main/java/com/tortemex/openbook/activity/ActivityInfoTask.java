/*
 * Fetches one activity's details on a background thread and fills the owning
 * Activity_info_activity's views with them. doInBackground builds the request from the activity's
 * activityId and hands it to its activityService. onPostExecute runs on the UI thread: it casts
 * the result to Activitiew_info, starts the cover image load, sets the text views and decides
 * whether the participate button shows. The progress dialog is dismissed whether or not the fetch
 * returned data.
 */
package com.tortemex.openbook.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.tortemex.openbook.entity.Activitiew_info;
import com.renmevik.loader.LoadTask;

final class ActivityInfoTask extends AsyncTask<Object, Integer, Object>{
    final Activity_info_activity activity;
    
    private ActivityInfoTask(Activity_info_activity activity) {
        this.activity = activity;
    }

    ActivityInfoTask(Activity_info_activity activity, byte b) {
        this(activity);
    }

    protected final Object doInBackground(Object ... params) {
        String url = "http://mobile.book.example/RC/book/activity.htm?id=" + activity.activityId ;
        return activity.activityService.fetch(url);
   }

    protected final void onPostExecute(Object activity_info) {
        // The cast expects fetch to return an Activitiew_info or null; null takes the logging
        // branch.
        Activitiew_info ai = (Activitiew_info) activity_info;
       if (ai != null){
            //update UI
            String url = ai.getActivity().getImageUrl();
            activity.dataLoader.startLoading(new LoadTask(url,activity.coverImage)); 
            activity.dateView.setText(ai.getActivity().getTime());
           activity.statusView.setText((ai.getActivity().getContent()));
            activity.addressView.setText(ai.getActivity().getTitle());
            // A send-coins value of exactly "0" shows the button with its server-supplied label
            // and sends clicks to the activity; any other value hides it.
            if(ai.getActivity().getSendcoins().equals("0")){
                activity.participateButton.setVisibility(View.VISIBLE);
                activity.participateButton.setText(ai.getActivity().getWordonbutton());
                activity.participateButton.setOnClickListener(activity);
            }else {
                activity.participateButton.setVisibility(View.GONE);
            }
            
       }else{
           Log.i("info", "Error");
       } 
       activity.getDefaultProgressDialog().dismiss();
    }

}
