/*
 * Feeds a ListView one row per object in a JSON array of ranking entries. Each row shows the
 * score, read from "total" when rankType is 0 and from "miniter" otherwise, along with the name
 * and a country flag loaded from assets. The first three positions also get a medal image. Any
 * failure while filling a row is logged, and the row is returned as far as it got.
 */
package com.zenrenex.happychickenhat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iooi.peppapig.happychicken2.R;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankAdapter extends BaseAdapter {

    private int rankType = 0;
    private LayoutInflater inflater = null;
    private JSONArray items = null;
    private Context context = null;

    public RankAdapter(JSONArray arr, int rankType, Context context) {
        this.items = arr;
        this.rankType = rankType;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array shows as an empty list.
        if (items == null) {
            return 0;
        }
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        return getRankItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.rank_item, null);
        ImageView rankPos = view.findViewById(R.id.rank_position);
        TextView name = view.findViewById(R.id.name);
        TextView value = view.findViewById(R.id.score);
        ImageView country = view.findViewById(R.id.country);
        try {
            JSONObject obj = getRankItem(position);
            int score = obj.getInt(rankType == 0 ? "total" : "miniter");
            value.setText(score + "");

            String nameValue = obj.getString("name");
            name.setText(nameValue);

            // The flag path is the entry's locale in lower case, so "CN" becomes country/cn.png. A
            // file that is missing or can't be decoded falls back to country/cn.png.
            Bitmap icon = loadBitmap("country/" + obj.getString("locale").toLowerCase() + ".png");
            if (icon == null) {
                icon = loadBitmap("country/cn.png");
            }
            country.setImageBitmap(icon);

            if (position == 0) {
                rankPos.setImageResource(R.drawable.rank1);
                rankPos.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                rankPos.setImageResource(R.drawable.rank2);
                rankPos.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                rankPos.setImageResource(R.drawable.rank3);
                rankPos.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the medal's space in the row.
                rankPos.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Returns null when the asset can't be opened or decoded.
     */
    private Bitmap loadBitmap(String name) {
        try {
            InputStream in = context.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Yields null for a null array or an out-of-range index. getView's catch then leaves that row
     * unfilled.
     */
    private JSONObject getRankItem(int position) {
        try {
            return items.getJSONObject(position);
        } catch (Exception e) {
        }
        return null;
    }
}
