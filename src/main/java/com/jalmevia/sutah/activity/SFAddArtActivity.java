/*
 * Shows a pinned-header list of art choices built from a JSON object passed in the "art" extra,
 * and hands the chosen art back to the caller. The adapter signals a pick through the
 * "art_adapter_selected" broadcast. A receiver registered in onCreate copies the ID and category
 * into the result intent and finishes. onDestroy unregisters that receiver. Back and the toolbar
 * home button close the screen without setting a result.
 */
package com.jalmevia.sutah.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalmevia.sutah.R;
import com.jalmevia.sutah.adapters.SFArtAdapter;
import com.jalmevia.sutah.views.PinnedHeaderListView;

import org.json.JSONException;
import org.json.JSONObject;

public class SFAddArtActivity extends AppCompatActivity {
  /**
   * Assigned in onCreate; the receiver and onDestroy both call through it.
   */
  private Activity mActivity;
  /**
   * Parsed from the "art" extra; stays null when the extra is absent or is not valid JSON.
   */
  private JSONObject _fanCamArtObject;

  // Returns the art picked in the adapter to the calling activity.
  private final BroadcastReceiver artSelectedBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Both extras are copied as they are, so a missing one comes back to the caller as null.
      String artID = intent.getStringExtra("selectedArtID");
      String category = intent.getStringExtra("selectedArtCategory");
      Intent i = new Intent();
      i.putExtra("selectedArtID", artID);
      i.putExtra("selectedArtCategory", category);
      mActivity.setResult(RESULT_OK, i);
      mActivity.finish();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_art);
    mActivity = this;
    Context context = mActivity.getBaseContext();

    PinnedHeaderListView listView = (PinnedHeaderListView) findViewById(android.R.id.list);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

    if (getIntent().hasExtra("art")) {
      try {
        _fanCamArtObject = new JSONObject(getIntent().getStringExtra("art"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // Covers both a missing extra and a parse failure.
    if (_fanCamArtObject == null) {
      Toast.makeText(context, "A problem occurred loading your art. Please try again.", Toast.LENGTH_SHORT).show();
      finish();
      setResult(RESULT_CANCELED);
    }

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Listens for the action whose extras carry the selected art's ID and category.
    final IntentFilter artSelectedIntFilt = new IntentFilter();
    artSelectedIntFilt.addAction("art_adapter_selected");
    registerReceiver(artSelectedBroadcastReceiver, artSelectedIntFilt);

    // The adapter gets the activity and the parsed art object to build its list.
    SFArtAdapter artAdapter = new SFArtAdapter(mActivity, _fanCamArtObject);
    listView.setAdapter(artAdapter);
  }

  @Override
  public void onBackPressed(){
    // The default result is RESULT_CANCELED, so backing out reports no selection.
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow enabled in onCreate closes the picker the same way as back.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onDestroy(){
    // Pairs with the registerReceiver call in onCreate.
    mActivity.unregisterReceiver(artSelectedBroadcastReceiver);
    super.onDestroy();
  }
}
