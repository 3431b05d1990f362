/*
 * Checks the ranking dialog opened from the score image and the rows its RankAdapter builds. The
 * total ranking shows five rows led by Lili with 9821, medals on the first three and a flag bitmap
 * on every row. A nickname typed into the user-centre alert is trimmed, saved as user_name in the
 * share_data preferences and shown in the header, while a blank one changes neither. The adapter
 * takes a JSONArray plus a rank type, and type 1 lists the minute ranking, led by Tom with 298.
 */
package com.zenrenex.happychickenhat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iooi.peppapig.happychicken2.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RankDialogTest extends GameTestBase {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the saved nickname straight from the preferences, null while none is saved, so a test
     * can tell an ignored blank name from a saved one.
     */
    private String nickname() {
        return activity.getSharedPreferences("share_data", Context.MODE_PRIVATE).getString("user_name", null);
    }

    /**
     * Opens the nickname alert from the dialog, types into the alert's own EditText view and
     * confirms, then idles so that work posted by the confirm runs before the caller checks.
     */
    private void enterNickname(Dialog rank, String name) {
        rank.findViewById(R.id.user_center).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(alert).getView()).setText(name);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void scoreImageOpensRankingWhoseNicknameIsSavedUnlessBlank() {
        start();
        activity.findViewById(R.id.score_image).performClick();
        Dialog rank = ShadowDialog.getLatestDialog();
        assertTrue(rank.isShowing());
        // "player" is what the header shows while no nickname is saved.
        assertEquals("player", text(rank.getWindow().getDecorView(), R.id.name));

        ListView list = rank.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(5, adapter.getCount());
        int[] medals = {R.drawable.rank1, R.drawable.rank2, R.drawable.rank3};
        for (int position = 0; position < 5; position++) {
            View row = adapter.getView(position, null, list);
            ImageView medal = row.findViewById(R.id.rank_position);
            // Only the first three positions get a medal image; later rows keep the view INVISIBLE
            // rather than GONE, so it still takes its space in the row.
            if (position < 3) {
                assertEquals(View.VISIBLE, medal.getVisibility());
                // getCreatedFromResId checks which resource the drawable was loaded from, not just
                // that one is set.
                assertEquals(medals[position], shadowOf(medal.getDrawable()).getCreatedFromResId());
            } else {
                assertEquals(View.INVISIBLE, medal.getVisibility());
            }
            // The last entry's locale has no flag of its own and shows cn.png.
            assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.country)).getDrawable()).getBitmap());
        }
        View first = adapter.getView(0, null, list);
        assertEquals("Lili", text(first, R.id.name));
        assertEquals("9821", text(first, R.id.score));

        // Three spaces trim to nothing, so the header stays "player" and no preference is written;
        // " Hen " is then trimmed to "Hen" both on screen and in storage.
        enterNickname(rank, "   ");
        assertEquals("player", text(rank.getWindow().getDecorView(), R.id.name));
        assertEquals(null, nickname());
        enterNickname(rank, " Hen ");
        assertEquals("Hen", text(rank.getWindow().getDecorView(), R.id.name));
        assertEquals("Hen", nickname());

        rank.findViewById(R.id.dialog_close).performClick();
        assertFalse(rank.isShowing());
        activity.findViewById(R.id.score_image).performClick();
        // The dialog opened again after closing still shows "Hen", so the saved name outlives the
        // first dialog.
        assertEquals("Hen", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.name));
    }

    @Test
    public void rowOfEntryWithMissingKeyIsStillShownPartlyFilled() throws Exception {
        start();
        JSONArray entries = new JSONArray("[{\"name\": \"Ann\", \"miniter\": 12, \"locale\": \"US\"}]");
        // With type 0 this entry gives empty name and score, even though it has a name, while type
        // 1 reads name and miniter and shows 12 as "12".
        View totalRow = new RankAdapter(entries, 0, activity).getView(0, null, null);
        assertEquals("", text(totalRow, R.id.name));
        assertEquals("", text(totalRow, R.id.score));
        View minuteRow = new RankAdapter(entries, 1, activity).getView(0, null, null);
        assertEquals("Ann", text(minuteRow, R.id.name));
        assertEquals("12", text(minuteRow, R.id.score));
        // A null array yields zero rows instead of failing.
        assertEquals(0, new RankAdapter(null, 0, activity).getCount());
    }

    @Test
    public void otherRankTypeListsMinuteRanking() {
        start();
        // Building RankDialog with type 1 is enough to fill its list; the dialog is never shown
        // here.
        ListView list = new RankDialog(activity, 1).findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Tom", text(first, R.id.name));
        assertEquals("298", text(first, R.id.score));
    }
}
