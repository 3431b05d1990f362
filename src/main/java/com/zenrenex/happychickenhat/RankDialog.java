/*
 * Shows a ranking list in a titleless dialog, reading it from the bundled rank.json and feeding it
 * to RankAdapter, with the player's saved name shown on top. rankType chooses the data array
 * (total_rank for 0, miniter_rank for anything else) and decides whether the title is replaced.
 * Tapping the user area opens a text prompt. Its trimmed entry, if not blank, becomes the shown
 * name and is written to the "share_data" preferences under "user_name", the same key the dialog
 * reads when it is built.
 */
package com.zenrenex.happychickenhat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iooi.peppapig.happychicken2.R;
import com.analytics.tracking.EventTracker;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankDialog extends Dialog {

    Context context;
    private ImageView closeButton = null;
    TextView nameView;
    private ListView listView;
    private int rankType = 0;
    private RankAdapter adapter;
    private LinearLayout userCenter;

    public RankDialog(final Context context, int rankType) {
        super(context);
        this.context = context;
        this.rankType = rankType;
        // This must come before setContentView, since requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.setting_bg);
        setContentView(R.layout.rank_dialog);
        closeButton = this.findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankDialog.this.dismiss();
            }
        });
        nameView = this.findViewById(R.id.name);
        SharedPreferences preferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // "player" is shown until a name has been saved.
        nameView.setText(preferences.getString("user_name", "player"));
        TextView title = this.findViewById(R.id.title);
        // For rankType 0, the layout's own title text stays.
        if (this.rankType != 0) {
            title.setText(R.string.rank_title);
        }

        // A null result from any read or parse failure gives the adapter an empty list.
        JSONArray items = loadRankData();
        listView = this.findViewById(R.id.list);
        adapter = new RankAdapter(items, this.rankType, context);
        listView.setAdapter(adapter);

        userCenter = this.findViewById(R.id.user_center);
        userCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context, "show_nickname");
                final EditText editText = new EditText(context);
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(context.getResources().getString(R.string.user_name_dialog_title))
                        .setView(editText)
                        .setPositiveButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empty or whitespace-only input is ignored, so this prompt never
                                // stores a blank name.
                                String name = editText.getText().toString().trim();
                                if (!TextUtils.isEmpty(name)) {
                                    nameView.setText(name);
                                    SharedPreferences preferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("user_name", name);
                                    // commit writes synchronously, so the name is saved before the
                                    // prompt closes.
                                    editor.commit();
                                    dialog.dismiss();
                                    EventTracker.onEvent(context, "change_nickname");
                                }
                            }
                        }).setNegativeButton(context.getResources().getString(android.R.string.cancel), new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    private JSONArray loadRankData() {
        try {
            InputStream in = context.getAssets().open("rank.json");
            // The whole file is read into one buffer sized by available() and decoded with the
            // platform's default charset.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            String json = new String(buffer);
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                JSONObject data = root.getJSONObject("data");
                // Both arrays are fetched before one is chosen, so a file missing either of them
                // yields null for every rankType.
                JSONArray totalRank = data.getJSONArray("total_rank");
                JSONArray miniterRank = data.getJSONArray("miniter_rank");
                if (rankType == 0) {
                    return totalRank;
                } else {
                    return miniterRank;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
