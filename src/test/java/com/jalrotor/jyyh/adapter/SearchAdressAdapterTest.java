/*
 * Binds three PoiItems into a RecyclerView through the adapter and lays it out at a fixed 480 by
 * 800 size, so that every row has a bound holder. The test checks each row's title, detail line
 * and check mark. It then moves the selection with upPosition and notifyDataSetChanged and checks
 * that the mark follows.
 */
package com.jalrotor.jyyh.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.jalrotor.jyyh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAdressAdapterTest {

    @Test
    public void rowsShowTheAddressesAndTheCheckMarkFollowsTheSelection() {
        List<PoiItem> list = new ArrayList<>();
        // Distances 350, 0 and -1: only the 350 row gets the "350米 | " prefix, while the 0 and -1
        // rows show just province, city and snippet.
        list.add(poi("万达广场", "建设路1号", 350));
        list.add(poi("火车站", "站前路", 0));
        list.add(poi("物流园", "港口大道8号", -1));
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // The last argument 1 is the selected row, as the first marks check shows.
        SearchAdressAdapter adapter = new SearchAdressAdapter(rv.getContext(), list, 1);
        rv.setAdapter(adapter);
        // Without measure and layout no holders are bound, and findViewHolderForAdapterPosition
        // returns null.
        layout(rv);

        assertEquals("万达广场", text(rv, 0, R.id.tv_weizhi));
        assertEquals("350米 | 山东省青岛市建设路1号", text(rv, 0, R.id.tv_xiangxi_adress));
        assertEquals("山东省青岛市站前路", text(rv, 1, R.id.tv_xiangxi_adress));
        assertEquals("山东省青岛市港口大道8号", text(rv, 2, R.id.tv_xiangxi_adress));
        assertEquals("GONE VISIBLE GONE", marks(rv));

        adapter.upPosition(2);
        // The rows are rebound by notifyDataSetChanged and a new layout pass before the marks are
        // read again.
        adapter.notifyDataSetChanged();
        layout(rv);
        assertEquals("GONE GONE VISIBLE", marks(rv));
    }

    private static PoiItem poi(String title, String snippet, int distance) {
        PoiItem item = new PoiItem(title, snippet);
        item.setProvinceName("山东省");
        item.setCityName("青岛市");
        item.setDistance(distance);
        return item;
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    private static String text(RecyclerView rv, int position, int id) {
        TextView view = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        return view.getText().toString();
    }

    private static String marks(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        // Reads exactly three rows, matching the list built in the test.
        for (int i = 0; i < 3; i++) {
            int v = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_blue_ok).getVisibility();
            sb.append(i > 0 ? " " : "").append(v == View.VISIBLE ? "VISIBLE" : "GONE");
        }
        return sb.toString();
    }
}
