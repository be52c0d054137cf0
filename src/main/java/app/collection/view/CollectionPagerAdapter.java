/*
 * Builds one page per title for a ViewPager. Each page shows the bean list stored under its index
 * in the map, or an empty layout whose back view asks the listener to go back. Every page's list
 * adapter and back view report to the same action listener.
 */
package app.collection.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.naviguy.necc.R;
import com.evtevio.necc.data.CollectionBean;

import java.util.List;
import java.util.Map;

public class CollectionPagerAdapter extends PagerAdapter {

    /**
     * Keys are page positions; a key that is missing, maps to null or maps to an empty list gives
     * that page the empty layout.
     */
    Map<Integer, List<CollectionBean>> itemsByPage;
    Context context;
    String[] titles;
    CollectionAdapter.CollectionActionListener listener;

    public CollectionPagerAdapter(Context context, Map<Integer, List<CollectionBean>> map, String[] titles, CollectionAdapter.CollectionActionListener listener) {
        this.context = context;
        itemsByPage = map;
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count comes from titles alone, so map entries whose key is not below
        // titles.length are never shown.
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough here and
        // in destroyItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.adapter_collection_page_layout, null);
        LinearLayout emptyLayout = view.findViewById(R.id.idAdapterEmptyView);
        // All three empty cases are checked before any list is used. Example: titles of length 3
        // and map {0:[a], 1:[]} give page 0 a list and pages 1 and 2 the empty layout.
        if (!(itemsByPage.containsKey(position)) ||itemsByPage.get(position)==null|| itemsByPage.get(position).isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            View backView = view.findViewById(R.id.idAdapterEmptyViewBackText);
            backView.setOnClickListener(new BackClickListener(this));
        } else {
            RecyclerView recyclerView = view.findViewById(R.id.idAdapterRcView);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_inset));
            recyclerView.addItemDecoration(dividerItemDecoration);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // Each page gets its own adapter over the map's list, with the page position passed as
            // its index.
            CollectionAdapter adapter = new CollectionAdapter(context, itemsByPage.get(position), position, listener);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // The page is added to the container before it is returned, as PagerAdapter expects.
        container.addView(view);
        return view;
    }
}
